package com.pelterel.hanekmobily;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * Sends one command to the server and hands each section of its reply to its handler on the main
 * thread. The fields below keep the last command sent and the figures of the last replies.
 */
public class RequestSender {

    public static String command;
    public static String detail;
    public static String customerName = "";
    public static String lastAmount = "0";
    public static String openAmount = "0";
    public static String cashAmount = "0";
    public static String orderAmount = "0";
    public static String autoBonus = "0";
    public static String manualBonus = "0";

    /** The server address; null reads the server_url resource. */
    static String server;

    /**
     * Returns false at once when the device has no connected network. Otherwise the request is
     * counted and posted on a background thread, and the reply is handled on the main thread. The
     * reply goes through the main looper rather than view.post: a view.post made from another
     * thread while the view is being attached, as the main screen's first request can be, is lost.
     */
    public static boolean send(final View view, String command, String detail) {
        Context context = view.getContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return false;
        }
        Session.counter++;
        final String url = server == null ? context.getString(R.string.server_url) : server;
        final String form;
        try {
            form = "user=" + URLEncoder.encode(Session.userId, "UTF-8")
                    + "&password=" + URLEncoder.encode(Session.password, "UTF-8")
                    + "&device=" + URLEncoder.encode(Session.deviceId, "UTF-8")
                    + "&command=" + URLEncoder.encode(command, "UTF-8")
                    + "&detail=" + URLEncoder.encode(detail, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        new Thread(new Runnable() {
            public void run() {
                String reply = null;
                try {
                    reply = post(url, form);
                } catch (Exception e) {
                    System.err.println(e);
                }
                final String answer = reply;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (answer == null) {
                            showNoConnection(view.getContext());
                        } else {
                            handleReply(view.getContext(), answer);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    /** The toast for a request that could not reach the server. */
    static void showNoConnection(Context context) {
        Toast.makeText(context, "لا يوجد اتصال , يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return body.toString("UTF-8");
    }

    /** Splits the reply into its "#NAME" sections and hands each its records, in reply order. */
    static void handleReply(Context context, String reply) {
        String lines[] = reply.split("\n");
        int start = 0;
        while (start < lines.length) {
            int end = start + 1;
            while (end < lines.length && !lines[end].startsWith("#")) {
                end++;
            }
            handleSection(context, lines[start].substring(1).trim(), Arrays.copyOfRange(lines, start + 1, end));
            start = end;
        }
    }

    private static void handleSection(Context context, String name, String records[]) {
        if (name.equals("LOGIN")) {
            String record[] = records[0].split("\\,");
            customerName = record[0];
            Session.baseId = record[1];
            LoginActivity.loggedIn(context);
        } else if (name.equals("MESSAGE")) {
            Toast.makeText(context, records[0], Toast.LENGTH_LONG).show();
        } else if (name.equals("ORDERS")) {
            MainActivity.showOrderRows(records);
            MainActivity.showPendingOrders();
        } else if (name.equals("AMOUNTS")) {
            String record[] = records[0].split("\\,");
            MainActivity.updateAmounts(record[0], record[1], record[2], record[3], record[4], record[5]);
        } else if (name.equals("NOTIFICATIONS")) {
            MainActivity.loadNotifications(records);
        } else if (name.equals("MARQUEE")) {
            MainActivity.loadMarquee(records);
        } else if (name.equals("ITEMS")) {
            MainActivity.loadItems(records);
        } else if (name.equals("DETAILS")) {
            MainActivity.loadDetails(records);
        } else if (name.equals("OLD_ORDERS")) {
            OldOrdersParametersActivity.orderRows = new String[records.length][];
            for (int a = 0; a < records.length; a++) {
                OldOrdersParametersActivity.orderRows[a] = records[a].split("\\,");
            }
            OldOrdersParametersActivity.showOrders();
        } else if (name.equals("PASSWORD")) {
            Session.password = records[0];
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            editor.putString(context.getString(R.string.vrememberPassword), records[0]);
            editor.commit();
            Toast.makeText(context, "تم تغيير كلمة المرور", Toast.LENGTH_LONG).show();
        }
    }
}
