/*
 * Runs the app's main screen. It shows a table of pending orders, account amounts, a scrolling
 * marquee and two tabs, and offers order actions behind confirmation dialogs. onCreate binds the
 * views into static fields, sends the first orders request through RequestSender and starts a
 * thread that posts a notification sync every five minutes. Static load methods split
 * comma-separated records into string tables, held in AppData or in orderIds and orderRows,
 * growing each table by one row per record, and redraw the views that show them. Each confirmed
 * order action shows a loading row, sets RequestSender.command and detail, and appends a message
 * row when send returns false.
 */
package com.pelterel.hanekmobily;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The static view fields and tables are shared by every instance, so they point at the views bound
 * by the most recent onCreate. The static methods below reach the screen only through them, so
 * that onCreate must have bound them before any of those methods runs.
 */
public class MainActivity extends AppCompatActivity {


    /**
     * Public and static so that static code can pass it to RequestSender.send as the view
     * argument. The background sync and every dialog action use it in place of a clicked view.
     */
    public static FloatingActionButton refreshButton;

    private static Button lastAmountButton;
    /**
     * Shows the placeholder and no-connection text set by refreshLastAmount; updateAmounts
     * overwrites it with the received last amount.
     */
    private static EditText lastAmountField;
    private static TextView openAmountView;
    private static TextView cashAmountView;
    private static TextView orderAmountView;
    private static TextView autoBonusView;
    private static TextView manualBonusView;
    /**
     * Bound first in onCreate, before the try block, so it is set even when later lookups in that
     * block fail.
     */
    public static TextView lastAmountView;
    private TextView customerNameView;
    /**
     * Holds the marquee page. loadMarquee reloads it once per record, so it must be bound before
     * any marquee data is loaded.
     */
    private static WebView webView;
    WebSettings webSettings;
    /**
     * Set in onCreate and used as the Context for every view, dialog, intent and notification
     * built by the static methods, which therefore need onCreate to have run first.
     */
    public static Activity activity;
    /**
     * One row per shown order, holding its field 0. A row button's id is its index here, so this
     * table and the drawn rows must stay in step while those buttons are on screen.
     */
    public static String[][] orderIds = new String[0][1];
    /**
     * The 13 fields of each shown order, in record order. buildOrders("PENDING_ORDERS") reads it,
     * and showLoadingRow and showOrderRows reset it to zero rows.
     */
    public static String[][] orderRows = new String[0][13];


    /**
     * True for two seconds after the first back press; a second press within that window closes
     * the screen.
     */
    boolean backPressedOnce = false;
    /**
     * Set by startPolling and interrupted by onDestroy to stop the five-minute loop.
     */
    Thread pollingThread;

    /**
     * Value holder for one order in the details list. It has only getters, so the values given to
     * the constructor do not change. buildOrders fills it from either the pending table or
     * OldOrdersParametersActivity.orderRows.
     */
    public static class OrderRow {

        private String source;
        private int iconRes;
        private String orderId, requestedFrom, lastUpdate, serviceName, status, programCode, father,
                phone, price, orderType, orderRef, description, orderDate;

        /**
         * The parameter order differs both from the field order and from the column order of the
         * source tables. buildOrders lines them up, so any change to this signature must be
         * matched in both of its loops.
         */
        public OrderRow(int iconRes, String orderId, String orderRef, String orderDate
                , String orderType, String price, String phone, String father, String programCode
                , String serviceName, String status, String lastUpdate, String requestedFrom
                , String description, String source) {
            this.iconRes = iconRes;
            this.orderId = orderId;
            this.orderRef = orderRef;
            this.orderDate = orderDate;
            this.orderType = orderType;
            this.price = price;
            this.phone = phone;
            this.father = father;
            this.programCode = programCode;
            this.status = status;
            this.serviceName = serviceName;
            this.lastUpdate = lastUpdate;
            this.requestedFrom = requestedFrom;
            this.description = description;
            this.source = source;
        }

        /**
         * "0" for rows built from pending orders and "1" for old orders, as set by buildOrders.
         */
        public String getSource() {
            return this.source;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public String getOrderDate() {
            return this.orderDate;
        }

        public String getOrderType() {
            return this.orderType;
        }

        public String getPrice() {
            return this.price;
        }

        public String getPhone() {
            return this.phone;
        }

        public String getProgramCode() {
            return this.programCode;
        }

        public String getStatus() {
            return this.status;
        }

        public String getFather() {
            return this.father;
        }

        public String getLastUpdate() {
            return this.lastUpdate;
        }

        public String getRequestedFrom() {
            return this.requestedFrom;
        }

        public String getOrderId() {
            return this.orderId;
        }

        public String getOrderRef() {
            return this.orderRef;
        }

        public String getDescription() {
            return this.description;
        }

    }

    /**
     * Renders text onto a bitmap just large enough to hold it; onCreate uses it for the labels of
     * the three floating buttons. The width is the measured text width and the height is ascent
     * plus descent, so drawing at the baseline fits the tallest and lowest glyphs. An empty string
     * measures 0 wide, and Bitmap.createBitmap rejects a zero width with IllegalArgumentException.
     */
    public static Bitmap createTextBitmap(String text, float textSize,
                                          int textColor) {
        // Create bitmap
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = -textPaint.ascent(); // ascent() is negative
        // The int cast truncates: a measured width of 80.7 becomes 80, so up to a pixel at the
        // right edge can be cut off.
        int width = (int) textPaint.measureText(text);
        int height = (int) (baseline + textPaint.descent());
        // ARGB_8888 starts fully transparent, so only the painted glyphs show over the button.
        Bitmap image = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0.0f, baseline, textPaint);
        return image;
    }

    /**
     * Bound at the very end of onCreate; showPendingOrders sets its adapter.
     */
    static RecyclerView detailsList;
    /** Tab 1's table: the rows of showOrderRows, showLoadingRow and addMessageRow. */
    static TableLayout ordersTable;
    /**
     * Turns a stored order table into OrderRow objects. "PENDING_ORDERS" reads orderRows and marks
     * each row with source "0". "OLD_ORDERS" reads OldOrdersParametersActivity.orderRows and marks
     * source "1". Any other type gives an empty list, and a null type throws NullPointerException
     * at the first equals.
     */
    public static List<OrderRow> buildOrders(String type) {

        List<OrderRow> orderList = new ArrayList<OrderRow>();

        if (type.equals("PENDING_ORDERS")) {

            for (int o = 0; o < orderRows.length; o++) {
                // Mapping: column 0 gives both id and ref, 1 date, 2 type, 5 price, 3 phone, 6
                // father, 7 programCode, 9 serviceName, 4 status, 12 lastUpdate, 10 requestedFrom
                // and 8 description. toString is called on every cell, so all 13 cells of each row
                // must be non-null.
                orderList.add(new OrderRow(R.drawable.ic_launcher, orderRows[o][0].toString(),orderRows[o][0].toString()
                              ,orderRows[o][1].toString(),orderRows[o][2].toString(),orderRows[o][5].toString()
                              ,orderRows[o][3].toString(),orderRows[o][6].toString(),orderRows[o][7].toString()
                              ,orderRows[o][9].toString(),orderRows[o][4].toString(),orderRows[o][12].toString()
                              ,orderRows[o][10].toString(), orderRows[o][8].toString(),"0" ));
            }
        }
        else if (type.equals("OLD_ORDERS")) {

            for (int o = 0; o < OldOrdersParametersActivity.orderRows.length; o++) {

                // Same mapping as pending rows, except lastUpdate comes from column 14. Every row
                // of OldOrdersParametersActivity.orderRows therefore needs at least 15 columns.
                orderList.add(new OrderRow(R.drawable.ic_launcher, OldOrdersParametersActivity.orderRows[o][0].toString(), OldOrdersParametersActivity.orderRows[o][0].toString()
                        ,OldOrdersParametersActivity.orderRows[o][1].toString(),OldOrdersParametersActivity.orderRows[o][2].toString(), OldOrdersParametersActivity.orderRows[o][5].toString()
                        ,OldOrdersParametersActivity.orderRows[o][3].toString(), OldOrdersParametersActivity.orderRows[o][6].toString(), OldOrdersParametersActivity.orderRows[o][7].toString()
                        , OldOrdersParametersActivity.orderRows[o][9].toString(), OldOrdersParametersActivity.orderRows[o][4].toString(), OldOrdersParametersActivity.orderRows[o][14].toString()
                        ,OldOrdersParametersActivity.orderRows[o][10].toString(), OldOrdersParametersActivity.orderRows[o][8].toString(),"1" ));
            }

        }

        return orderList;

    }

    /**
     * Opens BaqatActivity with request code 50. onActivityResult ignores every result, so the code
     * only labels the request. Exceptions such as ActivityNotFoundException are printed, and the
     * screen stays as it is.
     */
    private void openBaqatActivity(View view) {
        try {
            Intent intent = new Intent(this, BaqatActivity.class);
            startActivityForResult(intent, 50);
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Posts a system notification that opens ShowNotificationActivity with the title, details and
     * timestamp as extras. It needs activity to be set by onCreate. Any exception, including one
     * from a null activity, is printed and swallowed, so loadNotifications keeps going when a
     * notification fails.
     */
    public static void showNotification(String title, String details, String timestamp, int id) {

        try {
            Intent intent = new Intent(activity, ShowNotificationActivity.class);
            intent.putExtra("V_TITLE", title);
            intent.putExtra("V_DETAILS", details);
            intent.putExtra("V_DATE", timestamp);
            // If ShowNotificationActivity is already in the task, CLEAR_TOP closes the activities
            // above it and delivers this intent to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("V_UPDATE", "NO");

            // Using the notification id as the request code gives each id its own pending intent.
            // FLAG_CANCEL_CURRENT replaces an earlier one with the same id, so a tap opens the
            // activity with this call's extras rather than older ones.
            PendingIntent contentIntent = PendingIntent.getActivity(activity,
                    id, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);




            Notification n = new NotificationCompat.Builder(activity)

                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.hanekmobily)
                    .setLargeIcon(AppData.largeIcon)
                    .setContentText(details)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build();
            NotificationManager notificationManager =
                    (NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
            // Posting with an id that is already showing replaces that notification instead of
            // adding a second one.
            notificationManager.notify(id, n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores all six amounts in RequestSender's static fields and shows the ones refreshLastAmount
     * reset. lastAmountView must already be bound by onCreate, or setText throws.
     */
    public static void updateAmounts(String lastAmount, String openAmount, String cashAmount,
                                     String orderAmount, String autoBonus, String manualBonus) {

        // The values are stored before any view is touched, so they are kept even when one of the
        // setText calls below throws.
        RequestSender.lastAmount = lastAmount;
        RequestSender.openAmount = openAmount;
        RequestSender.cashAmount = cashAmount;
        RequestSender.orderAmount = orderAmount;
        RequestSender.autoBonus = autoBonus;
        RequestSender.manualBonus = manualBonus;

        lastAmountView.setText(lastAmount);
        lastAmountField.setText(lastAmount);
        openAmountView.setText(openAmount);
        cashAmountView.setText(cashAmount);
        orderAmountView.setText(orderAmount);
    }

    /**
     * Rebuilds AppData.notifications from comma-separated records of at least six fields. It
     * notifies for every record whose field 5 parses below 1. A non-numeric field 5 throws
     * NumberFormatException out of this method and leaves AppData.notifications partly filled.
     * Notification ids are the base id plus the record index: a base id of 1000 gives 1000, 1001
     * and 1002 for three records. A later load reuses the same ids and so replaces those
     * notifications.
     */
    public static void loadNotifications(String records[]) {

        AppData.notifications = new String[0][5];
        AppData.notificationCount = 0;
        // One Session serves the whole load, and its base id is read again for every notification
        // posted.
        Session session = new Session();
        for (int a = 0; a < records.length; a++) {
            // Grows by exactly one row per record, so the new row is always index a and
            // notificationCount stays equal to the number of rows.
            AppData.notifications = expandRows6(AppData.notifications, 1);
            AppData.notificationCount++;
            // split drops trailing empty strings, so a record ending in empty fields yields fewer
            // than six entries and the index reads below throw ArrayIndexOutOfBoundsException.
            String record[] = records[a].toString().split("\\,");
            AppData.notifications[a][0] = record[0].toString();
            AppData.notifications[a][1] = record[1].toString();
            AppData.notifications[a][2] = record[2].toString();
            AppData.notifications[a][3] = record[3].toString();
            AppData.notifications[a][4] = record[4].toString();
            AppData.notifications[a][5] = record[5].toString();
            if (Integer.parseInt(record[5].toString()) < 1) {
                showNotification(record[2].toString(), record[3].toString(), record[4].toString(), Integer.parseInt(session.getBaseId().toString()) + a);
            }
            System.out.println(session.getCounter().intValue());

        }
    }

    /**
     * Returns a copy of arr with one more row, each row six columns wide. The new last row is all
     * null for the caller to fill. Loading four records calls this four times and copies 0+1+2+3 =
     * 6 rows in all. Cells are copied by index, so every source row must have at least six
     * columns.
     */
    public static String[][] expandRows6(String[][] arr, int add) {

        int r = arr.length + 1;
        String[][] newArr;
        newArr = new String[r][6];
        for (int i = 0; i < arr.length; i++) {
            newArr[i][0] = arr[i][0];
            newArr[i][1] = arr[i][1];
            newArr[i][2] = arr[i][2];
            newArr[i][3] = arr[i][3];
            newArr[i][4] = arr[i][4];
            newArr[i][5] = arr[i][5];
        }
        return newArr;
    }


    /**
     * Builds a fresh adapter from the current orderRows on each call, so it shows an empty list
     * after showLoadingRow has reset that table. detailsList is bound only at the end of onCreate
     * and must be set before this runs.
     */
    public static void showPendingOrders() {

        detailsList.setAdapter(new OrdersAdapter(buildOrders("PENDING_ORDERS"), MainActivity.activity));
    }
    /**
     * Runs on the main thread through startPolling's handler. It uses refreshButton as the view
     * because a timed post has no clicked view, and it takes no action on the boolean result.
     */
    public static void syncNotifications() {
        RequestSender.command = "CMD0000000022";
        RequestSender.detail = "get notifications Sync";
        if (!RequestSender.send(refreshButton, RequestSender.command, RequestSender.detail)) {
            // Failures are ignored for the background sync.
        }
    }

    /**
     * Clears the table to a single loading row, then requests orders with CMD0000000017. If send
     * returns false, the no-connection row is appended below the loading row, and both stay
     * visible. Exceptions are printed only.
     */
    private void refreshOrders(View view) {
        try {
            showLoadingRow();


            RequestSender.command = "CMD0000000017";
            RequestSender.detail = "get Orders ";

            if (!RequestSender.send(view, RequestSender.command, RequestSender.detail)) {
                addMessageRow("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
            }

        } catch (Exception e) {
            System.err.println(e);

        }
    }

    /**
     * Rebuilds AppData.items from the first two fields of each record and drops any further
     * fields. itemCount is set only after the loop, so if a record with fewer than two fields
     * throws, items is left partly rebuilt while itemCount keeps its earlier value.
     */
    public static void loadItems(String records[]) {

        AppData.items = new String[0][1];
        int count = 0;
        for (int a = 0; a < records.length; a++) {
            AppData.items = expandRows2(AppData.items, 1);
            String record[] = records[a].toString().split("\\,");
            AppData.items[count][0] = record[0].toString();
            AppData.items[count][1] = record[1].toString();
            count++;
        }

        AppData.itemCount = count;
    }

    /**
     * Same as expandRows6 but with 13 columns per row; used for orderRows and AppData.marqueeRows.
     */
    public static String[][] expandRows13(String[][] arr, int add) {

        int r = arr.length + 1;
        String[][] newArr;
        newArr = new String[r][13];
        for (int i = 0; i < arr.length; i++) {
            newArr[i][0] = arr[i][0];
            newArr[i][1] = arr[i][1];
            newArr[i][2] = arr[i][2];
            newArr[i][3] = arr[i][3];
            newArr[i][4] = arr[i][4];
            newArr[i][5] = arr[i][5];
            newArr[i][6] = arr[i][6];
            newArr[i][7] = arr[i][7];
            newArr[i][8] = arr[i][8];
            newArr[i][9] = arr[i][9];
            newArr[i][10] = arr[i][10];
            newArr[i][11] = arr[i][11];
            newArr[i][12] = arr[i][12];
        }
        return newArr;
    }

    /**
     * Each record needs 13 fields. Field 9 of each record becomes AppData.marqueeText and is
     * loaded into webView at once, so after the loop the page shows the last record's field 9. An
     * empty records array leaves marqueeRows empty and the page unchanged.
     */
    public static void loadMarquee(String records[]) {

        // The 12 has no effect because the array has no rows; expandRows13 makes every row 13
        // wide.
        AppData.marqueeRows = new String[0][12];
        int count = 0;
        for (int a = 0; a < records.length; a++) {
            AppData.marqueeRows = expandRows13(AppData.marqueeRows, 1);
            String record[] = records[a].toString().split("\\,");
            AppData.marqueeRows[count][0] = record[0].toString();
            AppData.marqueeRows[count][1] = record[1].toString();
            AppData.marqueeRows[count][2] = record[2].toString();
            AppData.marqueeRows[count][3] = record[3].toString();
            AppData.marqueeRows[count][4] = record[4].toString();
            AppData.marqueeRows[count][5] = record[5].toString();
            AppData.marqueeRows[count][6] = record[6].toString();
            AppData.marqueeRows[count][7] = record[7].toString();
            AppData.marqueeRows[count][8] = record[8].toString();
            AppData.marqueeRows[count][9] = record[9].toString();
            AppData.marqueeText = record[9];

            final String mimeType = "text/html; charset=utf-8";
            final String encoding = "utf-8";



            // htmlEncode escapes characters such as < and &, so the text is shown as written
            // instead of being read as markup inside the marquee element.
            String text = "<html><marquee direction='right' height='20' style='color:black' bgcolor='#80FFFFFF' scrollamount='3'>"+TextUtils.htmlEncode(AppData.marqueeText)+"</marquee></html>";
            webView.loadData(text, mimeType, encoding);
            // Fields 10 to 12 are read after the page load, so a record with only 10 or 11 fields
            // still updates the marquee before its index read throws.
            AppData.marqueeRows[count][10] = record[10].toString();
            AppData.marqueeRows[count][11] = record[11].toString();
            AppData.marqueeRows[count][12] = record[12].toString();
            count++;
        }

    }
    /**
     * Rebuilds AppData.details from records of 30 fields each and sets detailCount only after the
     * loop. A 29-field record throws at index 29 after its row was added, which leaves that row's
     * last cell null and detailCount at its earlier value.
     */
    public static void loadDetails(String records[]) {

        // A zero-row array, so the 29 does not matter; expandRows30 makes each row 30 wide.
        AppData.details = new String[0][29];
        int count = 0;
        for (int a = 0; a < records.length; a++) {
            AppData.details = expandRows30(AppData.details, 1);
            String record[] = records[a].toString().split("\\,");
            AppData.details[count][0] = record[0].toString();
            AppData.details[count][1] = record[1].toString();
            AppData.details[count][2] = record[2].toString();
            AppData.details[count][3] = record[3].toString();
            AppData.details[count][4] = record[4].toString();
            AppData.details[count][5] = record[5].toString();
            AppData.details[count][6] = record[6].toString();
            AppData.details[count][7] = record[7].toString();
            AppData.details[count][8] = record[8].toString();
            AppData.details[count][9] = record[9].toString();
            AppData.details[count][10] = record[10].toString();
            AppData.details[count][11] = record[11].toString();
            AppData.details[count][12] = record[12].toString();
            AppData.details[count][13] = record[13].toString();
            AppData.details[count][14] = record[14].toString();
            AppData.details[count][15] = record[15].toString();
            AppData.details[count][16] = record[16].toString();
            AppData.details[count][17] = record[17].toString();
            AppData.details[count][18] = record[18].toString();
            AppData.details[count][19] = record[19].toString();
            AppData.details[count][20] = record[20].toString();
            AppData.details[count][21] = record[21].toString();
            AppData.details[count][22] = record[22].toString();
            AppData.details[count][23] = record[23].toString();
            AppData.details[count][24] = record[24].toString();
            AppData.details[count][25] = record[25].toString();
            AppData.details[count][26] = record[26].toString();
            AppData.details[count][27] = record[27].toString();
            AppData.details[count][28] = record[28].toString();
            AppData.details[count][29] = record[29].toString();
            count++;
        }

        AppData.detailCount = count;
    }
    /**
     * Same growth as expandRows6 but with 30 columns; each call copies every earlier row cell by
     * cell.
     */
    public static String[][] expandRows30(String[][] arr, int add) {

        int r = arr.length + 1;
        String[][] newArr;
        newArr = new String[r][30];
        for (int i = 0; i < arr.length; i++) {
            newArr[i][0] = arr[i][0];
            newArr[i][1] = arr[i][1];
            newArr[i][2] = arr[i][2];
            newArr[i][3] = arr[i][3];
            newArr[i][4] = arr[i][4];
            newArr[i][5] = arr[i][5];
            newArr[i][6] = arr[i][6];
            newArr[i][7] = arr[i][7];
            newArr[i][8] = arr[i][8];
            newArr[i][9] = arr[i][9];
            newArr[i][10] = arr[i][10];
            newArr[i][11] = arr[i][11];
            newArr[i][12] = arr[i][12];
            newArr[i][13] = arr[i][13];
            newArr[i][14] = arr[i][14];
            newArr[i][15] = arr[i][15];
            newArr[i][16] = arr[i][16];
            newArr[i][17] = arr[i][17];
            newArr[i][18] = arr[i][18];
            newArr[i][19] = arr[i][19];
            newArr[i][20] = arr[i][20];
            newArr[i][21] = arr[i][21];
            newArr[i][22] = arr[i][22];
            newArr[i][23] = arr[i][23];
            newArr[i][24] = arr[i][24];
            newArr[i][25] = arr[i][25];
            newArr[i][26] = arr[i][26];
            newArr[i][27] = arr[i][27];
            newArr[i][28] = arr[i][28];
            newArr[i][29] = arr[i][29];

        }
        return newArr;
    }


    /**
     * Appends and never clears, so after showLoadingRow the message sits below the loading row
     * until the next showLoadingRow or showOrderRows empties the table. Needs activity and
     * ordersTable to be set.
     */
    public static void addMessageRow(String description) {
        TableRow r = new TableRow(MainActivity.activity);
        r.setMinimumHeight(30);
        r.setBackgroundColor(Color.parseColor("#FFFF8800"));


        TextView tv_4 = new TextView(MainActivity.activity);
        tv_4.setText(description);
        tv_4.setPadding(40, 0, 10, 40);
        tv_4.setTextColor(Color.BLACK);
        tv_4.setBackgroundColor(Color.parseColor("#FFFF8800"));
        tv_4.setGravity(Gravity.CENTER);
        r.addView(tv_4);
        ordersTable.addView(r);


    }

    /**
     * One-column growth used for orderIds, adding a null last row.
     */
    public static String[][] expandRows1(String[][] arr, int add) {

        int r = arr.length + 1;
        String[][] newArr;
        newArr = new String[r][1];
        for (int i = 0; i < arr.length; i++) {
            newArr[i][0] = arr[i][0];
        }
        return newArr;
    }

    /**
     * Two-column growth used for AppData.items.
     */
    public static String[][] expandRows2(String[][] arr, int add) {

        int r = arr.length + 1;
        String[][] newArr;
        newArr = new String[r][2];
        for (int i = 0; i < arr.length; i++) {
            newArr[i][0] = arr[i][0];
            newArr[i][1] = arr[i][1];
        }
        return newArr;
    }


    /**
     * Replaces the orders table with a header row and one row per record, and refills orderIds and
     * orderRows in the same order. Each record needs at least 13 comma-separated fields. Any
     * exception is caught at the end and only its message printed. Rows drawn before the failing
     * record stay on screen, and the arrays keep that record partly filled.
     */
    public static void showOrderRows(String records[]) {

        try {

            // The header has twelve cells, and the blank last one heads the action column. Data
            // rows add eleven field cells plus one action cell, except status 2 rows without
            // TRY_AGAIN, which get no action cell.
            TableRow r = new TableRow(MainActivity.activity);
            r.setMinimumHeight(50);
            r.setBackgroundColor(Color.parseColor("#FFFF8800"));


            TextView tv_1 = new TextView(MainActivity.activity);
            tv_1.setText("رقم الطلب");
            tv_1.setPadding(10, 0, 10, 0);
            tv_1.setTextColor(Color.BLACK);
            tv_1.setBackgroundColor(Color.parseColor("#FFFF8800"));
            tv_1.setGravity(Gravity.CENTER);
            r.addView(tv_1);

            TextView tv_2 = new TextView(MainActivity.activity);
            tv_2.setText("تاريخ الطلب");
            tv_2.setPadding(20, 0, 20, 0);
            tv_2.setTextColor(Color.BLACK);
            tv_2.setGravity(Gravity.CENTER);
            tv_2.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_2);

            TextView tv_3 = new TextView(MainActivity.activity);
            tv_3.setText("نوع الطلب");
            tv_3.setPadding(20, 0, 20, 0);
            tv_3.setTextColor(Color.BLACK);
            tv_3.setGravity(Gravity.CENTER);
            tv_3.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_3);

            TextView tv_4 = new TextView(MainActivity.activity);
            tv_4.setText("خدمة سلفني");
            tv_4.setPadding(20, 0, 20, 0);
            tv_4.setTextColor(Color.BLACK);
            tv_4.setGravity(Gravity.CENTER);
            tv_4.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_4);

            TextView tv_9 = new TextView(MainActivity.activity);
            tv_9.setText("سعر الطلب");
            tv_9.setPadding(20, 0, 20, 0);
            tv_9.setTextColor(Color.BLACK);
            tv_9.setGravity(Gravity.CENTER);
            tv_9.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_9);

            TextView tv_5 = new TextView(MainActivity.activity);
            tv_5.setText("رقم الهاتف");
            tv_5.setPadding(20, 0, 20, 0);
            tv_5.setTextColor(Color.BLACK);
            tv_5.setGravity(Gravity.CENTER);
            tv_5.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_5);


            TextView tv_6 = new TextView(MainActivity.activity);
            tv_6.setText("الرقم البرمجي");
            tv_6.setPadding(20, 0, 20, 0);
            tv_6.setTextColor(Color.BLACK);
            tv_6.setGravity(Gravity.CENTER);
            tv_6.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_6);

            TextView tv_13 = new TextView(MainActivity.activity);
            tv_13.setText("تفاصيل اخرى");
            tv_13.setPadding(20, 0, 20, 0);
            tv_13.setTextColor(Color.BLACK);
            tv_13.setGravity(Gravity.CENTER);
            tv_13.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_13);

            TextView tv_7 = new TextView(MainActivity.activity);
            tv_7.setText("حالة الطلب");
            tv_7.setPadding(20, 0, 20, 0);
            tv_7.setTextColor(Color.BLACK);
            tv_7.setGravity(Gravity.CENTER);
            tv_7.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_7);

            TextView tv_8 = new TextView(MainActivity.activity);
            tv_8.setText("ملاحظة");
            tv_8.setPadding(20, 0, 20, 0);
            tv_8.setTextColor(Color.BLACK);
            tv_8.setGravity(Gravity.CENTER);
            tv_8.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_8);

            TextView tv_11 = new TextView(MainActivity.activity);
            tv_11.setText("ارسل الطلب من الجهاز");
            tv_11.setPadding(20, 0, 20, 0);
            tv_11.setTextColor(Color.BLACK);
            tv_11.setGravity(Gravity.CENTER);
            tv_11.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_11);

            TextView tv_12 = new TextView(MainActivity.activity);
            tv_12.setText(" ");
            tv_12.setPadding(20, 0, 20, 0);
            tv_12.setTextColor(Color.BLACK);
            tv_12.setGravity(Gravity.CENTER);
            tv_12.setBackgroundColor(Color.parseColor("#FFFF8800"));
            r.addView(tv_12);
            // The table is emptied only after the header row is built. The arrays below are reset
            // to zero rows so that the loop's row index matches their indices.
            ordersTable.removeAllViews();
            ordersTable.addView(r);
            orderIds = new String[0][1];
            orderRows = new String[0][13];

            // Becomes "YES" once any row with status 3, 4 or 5 gets a hide button; after the loop
            // it decides whether the hide-all row is added.
            String hideAll = "NO";
            for (int a = 0; a < records.length; a++) {
                // Both tables grow together, so row a of each, and the button id a, all refer to
                // record a.
                orderIds = expandRows1(orderIds, 1);
                orderRows = expandRows13(orderRows, 1);
                String record[] = records[a].toString().split("\\,");
                orderIds[a][0] = record[0].toString();
                orderRows[a][0] = record[0].toString();
                orderRows[a][1] = record[1].toString();
                orderRows[a][2] = record[2].toString();
                orderRows[a][3] = record[3].toString();
                orderRows[a][4] = record[4].toString();
                orderRows[a][5] = record[5].toString();
                orderRows[a][6] = record[6].toString();
                orderRows[a][7] = record[7].toString();
                orderRows[a][8] = record[8].toString();
                orderRows[a][9] = record[9].toString();
                orderRows[a][10] = record[10].toString();
                orderRows[a][11] = record[11].toString();
                orderRows[a][12] = record[12].toString();

                // Row colour depends on the order status (field 7) and its note (field 8)
                String color = "#01409c";
                // Field 7 "2" with a field 8 that contains PENDING anywhere takes the fourth
                // colour, while TRY_AGAIN must match exactly. Statuses 4, 5 and 6 share one
                // colour, and an unknown status uses the same default as other status 2 rows.
                // equalsIgnoreCase acts like equals on these digit strings.
                if (record[7].toString().equalsIgnoreCase("1")) {
                    color = "#711b28";
                } else if (record[7].toString().equalsIgnoreCase("2")) {
                    if (record[8].toString().equals("TRY_AGAIN")) {
                        color = "#000000";

                    } else if (record[8].toString().contains("PENDING")) {
                        color = "#0099cc";

                    } else {
                        color = "#01409c";

                    }
                } else if (record[7].toString().equalsIgnoreCase("3")) {
                    color = "#428357";

                } else if (record[7].toString().equalsIgnoreCase("4")) {
                    color = "#ae2b3f";

                }else if (record[7].toString().equalsIgnoreCase("5")) {
                    color = "#ae2b3f";

                }else if (record[7].toString().equalsIgnoreCase("6")) {
                    color = "#ae2b3f";

                }else {
                    color = "#01409c";
                }

                // Each cell gets the chosen colour; the row's own background shows only where
                // cells leave gaps.
                r = new TableRow(MainActivity.activity);
                r.setMinimumHeight(50);
                r.setBackgroundColor(Color.parseColor("#a81a28"));


                // Cells follow record fields 1, 2, 3, 12, 4, 5, 9, 10, 6, 8 and 11, one under each
                // header cell in turn, so reordering one list means reordering the other.
                tv_1 = new TextView(MainActivity.activity);
                tv_1.setText(record[1].toString());
                tv_1.setPadding(10, 0, 10, 0);
                tv_1.setTextColor(Color.WHITE);
                tv_1.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_1);

                tv_2 = new TextView(MainActivity.activity);
                tv_2.setText(record[2].toString());
                tv_2.setPadding(20, 0, 20, 0);
                tv_2.setTextColor(Color.WHITE);
                tv_2.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_2);

                tv_3 = new TextView(MainActivity.activity);
                tv_3.setText(record[3].toString());
                tv_3.setPadding(20, 0, 20, 0);
                tv_3.setTextColor(Color.WHITE);
                tv_3.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_3);

                TextView tv_95 = new TextView(MainActivity.activity);
                tv_95.setText(record[12].toString());
                tv_95.setPadding(20, 0, 20, 0);
                tv_95.setTextColor(Color.WHITE);
                tv_95.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_95);


                tv_4 = new TextView(MainActivity.activity);
                tv_4.setText(record[4].toString());
                tv_4.setPadding(20, 0, 20, 0);
                tv_4.setTextColor(Color.WHITE);
                tv_4.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_4);


                tv_5 = new TextView(MainActivity.activity);
                tv_5.setText(record[5].toString());
                tv_5.setPadding(20, 0, 20, 0);
                tv_5.setTextColor(Color.WHITE);
                tv_5.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_5);

                TextView tv_10 = new TextView(MainActivity.activity);
                tv_10.setText(record[9].toString());
                tv_10.setPadding(20, 0, 20, 0);
                tv_10.setTextColor(Color.WHITE);
                tv_10.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_10);

                TextView tv_14 = new TextView(MainActivity.activity);
                tv_14.setText(record[10].toString());
                tv_14.setPadding(20, 0, 20, 0);
                tv_14.setTextColor(Color.WHITE);
                tv_14.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_14);

                tv_6 = new TextView(MainActivity.activity);
                tv_6.setText(record[6].toString());
                tv_6.setPadding(20, 0, 20, 0);
                tv_6.setTextColor(Color.WHITE);
                tv_6.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_6);

                tv_7 = new TextView(MainActivity.activity);
                tv_7.setText(record[8].toString());
                tv_7.setPadding(20, 0, 20, 0);
                tv_7.setTextColor(Color.WHITE);
                tv_7.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_7);

                tv_8 = new TextView(MainActivity.activity);
                tv_8.setText(record[11].toString());
                tv_8.setPadding(20, 0, 20, 0);
                tv_8.setTextColor(Color.WHITE);
                tv_8.setBackgroundColor(Color.parseColor(color));
                r.addView(tv_8);
                // The action cell depends on field 7: status 1 gets a cancel button
                // (CMD0000000037), statuses 3, 4 and 5 a hide button (CMD0000000007), and status 2
                // with TRY_AGAIN a retry button (CMD0000000027). Any other status, 6 included,
                // gets a "---" cell.
                if (record[7].toString().equalsIgnoreCase("1")) {
                    Button btnCancel = new Button(MainActivity.activity);
                    btnCancel.setText("إلغاء");
                    // The loop variable changes on each pass, so the anonymous listener cannot
                    // capture it. The row index travels in the view id instead and is read back on
                    // click.
                    btnCancel.setId(a);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int id_ = v.getId();
                            // Read at click time, so the index must still be valid in orderIds
                            // when the button is pressed.
                            final String orderId = orderIds[id_][0].toString();


                            new AlertDialog.Builder(activity)
                                    .setTitle("تأكيد حذف الطلب")
                                    .setMessage("هل انت متاكد انك تريد الغاء هذا الطلب ؟")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            // The table is cleared to the loading row before
                                            // sending, whatever the outcome. On failure the
                                            // no-connection row is appended beneath it.
                                            showLoadingRow();


                                            RequestSender.command = "CMD0000000037";
                                            // The detail carries only the order id taken from
                                            // orderIds.
                                            RequestSender.detail = orderId;
                                            if (!RequestSender.send(refreshButton, RequestSender.command, RequestSender.detail)) {
                                                addMessageRow("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                        }
                    });

                    r.addView(btnCancel);
                } else if (record[7].toString().equalsIgnoreCase("3")) {
                    hideAll = "YES";
                    Button btnHide = new Button(MainActivity.activity);
                    btnHide.setText("اخفاء");
                    btnHide.setId(a);
                    btnHide.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int id_ = v.getId();
                            final String orderId = orderIds[id_][0].toString();


                            new AlertDialog.Builder(activity)
                                    .setTitle("تأكيد اخفاء الطلب")
                                    .setMessage("هل انت متاكد انك تريد اخفاء هذا الطلب من القائمة الرئيسية ؟")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            showLoadingRow();


                                            // The same command and detail are sent for statuses 3,
                                            // 4 and 5.
                                            RequestSender.command = "CMD0000000007";
                                            RequestSender.detail = orderId;
                                            if (!RequestSender.send(refreshButton, RequestSender.command, RequestSender.detail)) {
                                                addMessageRow("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                        }
                    });

                    r.addView(btnHide);
                } else if (record[7].toString().equalsIgnoreCase("2")) {

                    // Only an exact TRY_AGAIN note gives a retry button; other status 2 rows leave
                    // the action column empty.
                    if (record[8].toString().equals("TRY_AGAIN")) {
                        Button btnRetry = new Button(MainActivity.activity);
                        btnRetry.setText("اعادة المحاولة");
                        btnRetry.setId(a);
                        btnRetry.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                int id_ = v.getId();
                                final String orderId = orderIds[id_][0].toString();


                                new AlertDialog.Builder(activity)
                                        .setTitle("تأكيد اعادة الطلب")
                                        .setMessage("هل انت متاكد انك تريد اعادة تنفيذ هذا الطلب ؟")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                showLoadingRow();


                                                // Resends the order identified by its id with
                                                // CMD0000000027.
                                                RequestSender.command = "CMD0000000027";
                                                RequestSender.detail = orderId;
                                                if (!RequestSender.send(refreshButton, RequestSender.command, RequestSender.detail)) {
                                                    addMessageRow("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();

                            }
                        });

                        r.addView(btnRetry);
                    }
                } else if (record[7].toString().equalsIgnoreCase("4")) {
                    hideAll = "YES";
                    Button btnHide = new Button(MainActivity.activity);
                    btnHide.setText("اخفاء");
                    btnHide.setId(a);
                    btnHide.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int id_ = v.getId();
                            final String orderId = orderIds[id_][0].toString();


                            new AlertDialog.Builder(activity)
                                    .setTitle("تأكيد اخفاء الطلب")
                                    .setMessage("هل انت متاكد انك تريد اخفاء هذا الطلب من القائمة الرئيسية ؟")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            showLoadingRow();


                                            RequestSender.command = "CMD0000000007";
                                            RequestSender.detail = orderId;
                                            if (!RequestSender.send(refreshButton, RequestSender.command, RequestSender.detail)) {
                                                addMessageRow("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                        }
                    });

                    r.addView(btnHide);
                }  else if (record[7].toString().equalsIgnoreCase("5")) {
                    hideAll = "YES";
                    Button btnHide = new Button(MainActivity.activity);
                    btnHide.setText("اخفاء");
                    btnHide.setId(a);
                    btnHide.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int id_ = v.getId();
                            final String orderId = orderIds[id_][0].toString();


                            new AlertDialog.Builder(activity)
                                    .setTitle("تأكيد اخفاء الطلب")
                                    .setMessage("هل انت متاكد انك تريد اخفاء هذا الطلب من القائمة الرئيسية ؟")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            showLoadingRow();


                                            RequestSender.command = "CMD0000000007";
                                            RequestSender.detail = orderId;
                                            if (!RequestSender.send(refreshButton, RequestSender.command, RequestSender.detail)) {
                                                addMessageRow("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                        }
                    });

                    r.addView(btnHide);
                }else {
                    // Fallback cell for statuses with no action, keeping the row as wide as the
                    // header.
                    tv_7 = new TextView(MainActivity.activity);
                    tv_7.setText("---");
                    tv_7.setPadding(20, 0, 20, 0);
                    tv_7.setTextColor(Color.WHITE);
                    tv_7.setBackgroundColor(Color.parseColor(color));
                    r.addView(tv_7);
                }
                // The row is added only after all its cells are in place.
                ordersTable.addView(r);


            }

            // r2 is added only when hideAll is "YES", so no extra row appears when nothing can be
            // hidden.
            TableRow r2 = new TableRow(MainActivity.activity);
            if (hideAll.equals("YES")) {
                Button btnHideAll = new Button(MainActivity.activity);
                btnHideAll.setText("اخفاء الكل");
                // The click handler never reads this id, and the request below does not depend on
                // any row.
                btnHideAll.setId(20);
                btnHideAll.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        new AlertDialog.Builder(activity)
                                .setTitle("تأكيد اخفاء الطلبات")
                                .setMessage("هل انت متاكد انك تريد اخفاء جميع الطلبات من القائمة الرئيسية ؟")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        showLoadingRow();


                                        // Sends the detail "ALL" in place of a single order id.
                                        RequestSender.command = "CMD0000000015";
                                        RequestSender.detail = "ALL";
                                        if (!RequestSender.send(refreshButton, RequestSender.command, RequestSender.detail)) {
                                            addMessageRow("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                    }
                });

                r2.addView(btnHideAll);
                ordersTable.addView(r2);
            }

        } catch (Exception e) {
            // Only the message is printed; the partly built table and arrays are left as they are.
            System.out.println(e.getMessage());
        }
    }

    /**
     * Clears the table to one loading row and resets orderIds and orderRows to zero rows. The
     * pending list from buildOrders is therefore empty until showOrderRows refills them.
     */
    public static void showLoadingRow() {

        TableRow r = new TableRow(MainActivity.activity);
        r.setMinimumHeight(30);
        r.setBackgroundColor(Color.parseColor("#FFFF8800"));


        TextView tv_4 = new TextView(MainActivity.activity);
        tv_4.setText("جاري تحميل البيانات ,,,");
        tv_4.setPadding(40, 0, 10, 40);
        tv_4.setTextColor(Color.BLACK);
        tv_4.setBackgroundColor(Color.parseColor("#FFFF8800"));
        tv_4.setGravity(Gravity.CENTER);
        r.addView(tv_4);
        ordersTable.removeAllViews();
        ordersTable.addView(r);





        TextView tv_2 = new TextView(MainActivity.activity);
        tv_2.setText("تاريخ الطلب");
        tv_2.setPadding(20, 0, 20, 0);
        tv_2.setTextColor(Color.BLACK);
        tv_2.setGravity(Gravity.CENTER);
        tv_2.setBackgroundColor(Color.parseColor("#FFFF8800"));

        TextView tv_3 = new TextView(MainActivity.activity);
        tv_3.setText("نوع الطلب");
        tv_3.setPadding(20, 0, 20, 0);
        tv_3.setTextColor(Color.BLACK);
        tv_3.setGravity(Gravity.CENTER);
        tv_3.setBackgroundColor(Color.parseColor("#FFFF8800"));

        tv_4 = new TextView(MainActivity.activity);
        tv_4.setText("سعر الطلب");
        tv_4.setPadding(20, 0, 20, 0);
        tv_4.setTextColor(Color.BLACK);
        tv_4.setGravity(Gravity.CENTER);
        tv_4.setBackgroundColor(Color.parseColor("#FFFF8800"));

        TextView tv_5 = new TextView(MainActivity.activity);
        tv_5.setText("رقم الهاتف");
        tv_5.setPadding(20, 0, 20, 0);
        tv_5.setTextColor(Color.BLACK);
        tv_5.setGravity(Gravity.CENTER);
        tv_5.setBackgroundColor(Color.parseColor("#FFFF8800"));

        TextView tv_7 = new TextView(MainActivity.activity);
        tv_7.setText("حالة الطلب");
        tv_7.setPadding(20, 0, 20, 0);
        tv_7.setTextColor(Color.BLACK);
        tv_7.setGravity(Gravity.CENTER);
        tv_7.setBackgroundColor(Color.parseColor("#FFFF8800"));

        TextView tv_8 = new TextView(MainActivity.activity);
        tv_8.setText(" ");
        tv_8.setPadding(20, 0, 20, 0);
        tv_8.setTextColor(Color.BLACK);
        tv_8.setGravity(Gravity.CENTER);
        tv_8.setBackgroundColor(Color.parseColor("#FFFF8800"));

        // Reset together with the table clear, so no row button remains on screen that could index
        // the emptied orderIds.
        orderIds = new String[0][1];
        orderRows = new String[0][13];
    }

    /**
     * Opens AddOrderByCardView with request code 0; any exception is printed and the screen stays.
     */
    private void openCreateOrder(View view) {
        try {
            Intent intent = new Intent(this, AddOrderByCardView.class);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Puts a placeholder in lastAmountField, zeroes the open, cash and order amount views, then
     * sends CMD0000000031. lastAmountView keeps its old value until updateAmounts writes a new
     * one. On a false send the field shows the no-connection text, and the zeros stay.
     */
    private void refreshLastAmount(View view) {
        try {
            lastAmountField.setText("جاري التحديث ,,,");
            openAmountView.setText("0");
            cashAmountView.setText("0");
            orderAmountView.setText("0");

            RequestSender.command = "CMD0000000031";
            RequestSender.detail = "get Last Amount ";
            if (!RequestSender.send(view, RequestSender.command, RequestSender.detail)) {
                lastAmountField.setText("لا يوجد اتصال , حاول مرة أخرى");
            }

        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Wraps the private refreshLastAmount so it can be attached to lastAmountButton in onCreate.
     */
    private View.OnClickListener lastAmountClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            refreshLastAmount(v);
        }
    };


    /**
     * Attached to the customer name view. A tap sends CMD0000000000, and nothing is shown here if
     * send returns false.
     */
    private View.OnClickListener checkConnectionListener = new View.OnClickListener() {
        public void onClick(View v) {

            RequestSender.command = "CMD0000000000";
            RequestSender.detail = "Check DeviceID and UserId and Password ";
            RequestSender.send(v, RequestSender.command, RequestSender.detail);
        }
    };


    /**
     * Request code 1; the result is not acted on, since onActivityResult is empty.
     */
    private void openResetPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 5; like the other request codes here, it has no effect on this screen.
     */
    private void openNotifications() {

        Intent intent = new Intent(this, NotificationsActivity.class);
        startActivityForResult(intent, 5);

    }

    /**
     * Started without a request code, so no result comes back to this screen.
     */
    private void openFingerprint() {
        Intent intent = new Intent(this, FingerActivatedActivity.class);
        startActivity(intent);


    }

    /**
     * commit writes synchronously, so the value stored under R.string.vrememberAuto is saved
     * before finish closes the screen. Only that one key changes, and static fields such as
     * orderRows keep their values.
     */
    private void logout() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getString(R.string.vrememberAuto), "0");
        editor.commit();

        finish();
    }

    private void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);


    }

    private void openCompanyAbout() {
        Intent intent = new Intent(this, AboutCompanyActivity.class);
        startActivity(intent);


    }

    private void openYourAccount() {
        Intent intent = new Intent(this, YourAccountActivity.class);
        startActivity(intent);


    }

    /**
     * OldOrdersParametersActivity holds the orderRows table that buildOrders reads for
     * "OLD_ORDERS".
     */
    private void openOldOrders() {
        Intent intent = new Intent(this, OldOrdersParametersActivity.class);
        startActivity(intent);


    }

    private void openAccountDetails() {
        Intent intent = new Intent(this, AccountDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * Starts pollingThread. Every 300000 ms it posts syncNotifications to this Handler, which
     * belongs to the calling thread's looper, so the sync itself runs on the main thread. Must be
     * called from a thread with a Looper, as onCreate is. An interrupt, sent by onDestroy, ends the
     * thread; any other exception is swallowed and the loop continues.
     */
    public void startPolling(){
        final Handler handler = new Handler();
        pollingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(true){
                    try {
                        // 300000 ms is five minutes, so the first sync runs five minutes after
                        // startPolling rather than at once.
                        Thread.sleep(300000);  //1000ms = 1 sec
                        handler.post(new Runnable() {
                            @Override

                            public void run() {

                                syncNotifications();


                            }
                        });
                    }
                    catch (InterruptedException e) {
                        return;
                    }
                    catch (Exception e) {
                    }
                }
            }
        });
        pollingThread.start();
    }

    /**
     * The interrupt wakes the sleep with InterruptedException and ends the loop. Without it the
     * thread would keep posting syncs after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        pollingThread.interrupt();
        super.onDestroy();
    }

    /**
     * Empty, so results from BaqatActivity, AddOrderByCardView, ResetPasswordActivity and
     * NotificationsActivity are not acted on here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * Example: a press at 0 s shows the toast, and a second press at 1.5 s exits. If the second
     * press comes at 2.5 s, the flag has already been reset, so the toast shows again instead.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "الرجاء الضغط مرة أخرى للخروج", Toast.LENGTH_SHORT).show();


            // The Handler belongs to the main looper, so the reset runs on the UI thread 2000 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        lastAmountView = findViewById(R.id.textViewLastAmountMain);

        Session session = new Session();
        // The base id must be a decimal integer string, since loadNotifications adds it to the row
        // index for notification ids. A non-numeric value throws here, outside the try blocks, and
        // aborts onCreate.
        System.out.println(Integer.parseInt(session.getBaseId().toString()));


        // Bound before the try block because the first orders request and later sends use it as
        // their view.
        refreshButton = findViewById(R.id.fabRefersh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                refreshOrders(view);
            }
        });
        // The white label at text size 40 px replaces the button's image.
        refreshButton.setImageBitmap(createTextBitmap("تحديث", 40,
                Color.WHITE));


        FloatingActionButton createOrderButton = findViewById(R.id.fabCreateOrder);
        createOrderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openCreateOrder(view);
            }
        });
        createOrderButton.setImageBitmap(createTextBitmap("القائمة", 40,
                Color.WHITE));

        // fabCreateOrder1 opens BaqatActivity, while fabCreateOrder above opens
        // AddOrderByCardView.
        FloatingActionButton baqatButton = findViewById(R.id.fabCreateOrder1);
        baqatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openBaqatActivity(view);
            }
        });
        baqatButton.setImageBitmap(createTextBitmap("جديد", 40,
                Color.WHITE));

        try {

            // Set first inside the try so every static method called from here on has a context.
            activity = this;
            ordersTable = findViewById(R.id.tableOrders);
            lastAmountButton = findViewById(R.id.buttonLastAmount);
            int col = Color.parseColor("#e6dbce");
            // MULTIPLY tints the existing background drawable with the colour rather than
            // replacing it.
            lastAmountButton.getBackground().setColorFilter(col, PorterDuff.Mode.MULTIPLY);
            lastAmountButton.setOnClickListener(lastAmountClickListener);

            lastAmountField = findViewById(R.id.editTextLastAmount);

            openAmountView = findViewById(R.id.textViewOpenAmount);
            cashAmountView = findViewById(R.id.textViewCashAmount);
            orderAmountView = findViewById(R.id.textViewOrderAmount);
            autoBonusView = findViewById(R.id.textViewAutoBonus);
            manualBonusView = findViewById(R.id.textViewManaulBonus);
            customerNameView = findViewById(R.id.textViewCustomerName);
            // Shows RequestSender.customerName as it is when this screen is created; later changes
            // are not reflected.
            customerNameView.setText(RequestSender.customerName);
            customerNameView.setOnClickListener(checkConnectionListener);

            webView = findViewById(R.id.HLWebView);
            webSettings = webView.getSettings();
            // utf-8 matches the encoding that loadMarquee passes to loadData.
            webSettings.setDefaultTextEncodingName("utf-8");

            try {
                // If anything in this inner block throws, a toast shows the message and the first
                // orders request is skipped, but onCreate carries on.
                TabHost tabs = findViewById(R.id.tabhost);

                // setup must run before addTab when the TabHost is found by id rather than through
                // a TabActivity.
                tabs.setup();

                TabHost.TabSpec spec = tabs.newTabSpec("Tab 1");
                spec.setContent(R.id.tab1);
                spec.setIndicator(getString(R.string.tab1_name));

                TabHost.TabSpec spec2 = tabs.newTabSpec("Tab 2");
                spec2.setContent(R.id.tab2);
                spec2.setIndicator(getString(R.string.tab2_name));

                tabs.addTab(spec);
                tabs.addTab(spec2);
                // Finishing the login screen removes it from the back stack beneath this one.
                LoginActivity.activity.finish();
                // The first load uses CMD0000000035, while the refresh button uses CMD0000000017,
                // and no loading row is shown first here.
                RequestSender.command = "CMD0000000035";

                RequestSender.detail = "get Orders ";
                if (!RequestSender.send(refreshButton, RequestSender.command, RequestSender.detail)) {
                    addMessageRow("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Runs after both try blocks, so polling starts even when view setup failed.
        startPolling();

        // AppData.sync runs on a new thread each time onCreate runs.
        new Thread(AppData.sync).start();
        webView.setVisibility(View.VISIBLE);
        // detailsList is bound last, so showPendingOrders works only once onCreate has finished.
        detailsList = findViewById(R.id.rvDetails);
        detailsList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.main; returning true lets the menu show.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Each listed item opens its screen or logs out and returns true; any other id goes to the
        // superclass.
        switch (id) {

            case R.id.action_login_about:
                openAbout();
                break;
            case R.id.action_your_account:
                openYourAccount();
                break;
            case R.id.action_old_orders:
                openOldOrders();
                break;
            case R.id.action_account_details:
                openAccountDetails();
                break;
            case R.id.action_notifications:
                openNotifications();
                break;
            case R.id.action_reset_password:
                openResetPassword();
                break;
            case R.id.action_company_about:
                openCompanyAbout();
                break;
            case R.id.action_login_fing:
                openFingerprint();
                break;
            // Logout also finishes this screen, and onDestroy then stops the polling thread.
            case R.id.action_logout:
                logout();
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }
}
