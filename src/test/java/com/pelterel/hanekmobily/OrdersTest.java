/*
 * Drives the orders table through the actions its rows offer: cancel, hide, hide all and retry.
 * Each action is confirmed in a dialog, and the server answers each with the user's new order
 * list. The helpers find a row by the order number in its first cell and read its last cell, where
 * the action label sits. A refresh with no network must show the loading row and then a
 * no-connection row, sending nothing. The last test ties each row's colour and last cell to its
 * order.
 */
package com.pelterel.hanekmobily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class OrdersTest extends AppTest {

    /** The table row of the order with that number, or null. */
    static TableRow row(String number) {
        // The loop starts at 1, leaving out the first row, which matches open() waiting for more
        // than one row. Rows without cells are passed over, so they cause no cast or index error.
        for (int i = 1; i < MainActivity.ordersTable.getChildCount(); i++) {
            TableRow row = (TableRow) MainActivity.ordersTable.getChildAt(i);
            if (row.getChildCount() > 0 && ((TextView) row.getChildAt(0)).getText().toString().equals(number)) {
                return row;
            }
        }
        return null;
    }

    static TextView lastCell(String number) {
        TableRow row = row(number);
        // Throws NullPointerException when no row carries that number.
        return (TextView) row.getChildAt(row.getChildCount() - 1);
    }

    /** Presses the button and the confirm dialog's positive button. */
    static void confirm(View button) {
        button.performClick();
        // The click must already have shown the dialog; its positive button is taken from the
        // dialog Robolectric recorded last.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static int listed() {
        // The details list is filled from the server's sync reply, which has one line for each of
        // the user's orders that is not cancelled.
        return MainActivity.detailsList.getAdapter().getItemCount();
    }

    @Test
    public void refreshShowsLoadingRowThenOrders() throws Exception {
        MainActivity main = login("1001", "1234");
        main.findViewById(R.id.fabRefersh).performClick();
        // Right after the click, before the looper runs, the table holds only the loading row.
        assertEquals(Arrays.asList("جاري تحميل البيانات ,,,"), texts(MainActivity.ordersTable));

        await(() -> row("H-0007") != null && listed() == 7);
        assertNotNull(shadowOf((TabHost) main.findViewById(R.id.tabhost)).getSpecByTag("Tab 2"));
    }

    @Test
    public void cancelMakesWaitingOrderCancelled() throws Exception {
        login("1001", "1234");
        // The server cancels only an order in status 1. It sets status 5, refunds the price to the
        // balance, and the row then offers hide.
        confirm(lastCell("H-0001"));
        await(() -> row("H-0001") != null && lastCell("H-0001").getText().equals("اخفاء"));
        // Cell 8 holds the status text, which the server takes from STATUS_TEXT by status code,
        // here 5.
        assertEquals("ملغي", ((TextView) row("H-0001").getChildAt(8)).getText().toString());
    }

    @Test
    public void hideRemovesDoneOrder() throws Exception {
        login("1001", "1234");
        // The server marks an order hidden only in status 3, 4 or 5, and it leaves hidden orders
        // out of its ORDERS reply, so H-0004's row must go.
        confirm(lastCell("H-0004"));
        await(() -> row("H-0001") != null && listed() == 6);
        assertNull(row("H-0004"));
    }

    @Test
    public void hideAllRemovesFinishedOrders() throws Exception {
        MainActivity main = login("1001", "1234");
        confirm(main.findViewById(20));
        await(() -> row("H-0001") != null);
        // orderRows keeps the records of the last reply. Field 7 of each record is the status
        // code, and after hide all none of the four left may be 3, 4 or 5.
        assertEquals(4, MainActivity.orderRows.length);
        for (String[] order : MainActivity.orderRows) {
            assertFalse("345".contains(order[7]));
        }
    }

    @Test
    public void retryMakesFailedOrderWaiting() throws Exception {
        login("1001", "1234");
        // The server's retry acts only on status 2 with the note TRY_AGAIN. It turns the order
        // back to status 1 with the note "-", so the row shows cancel again.
        confirm(lastCell("H-0002"));
        await(() -> row("H-0002") != null && lastCell("H-0002").getText().equals("إلغاء"));
        assertEquals("قيد الانتظار", ((TextView) row("H-0002").getChildAt(8)).getText().toString());
    }

    @Test
    public void refreshWithoutNetworkShowsNoConnectionAndSendsNothing() throws Exception {
        MainActivity main = login("1001", "1234");
        // With no active network, the app is expected to see no connection on the next refresh.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int sent = new Session().getCounter();
        main.findViewById(R.id.fabRefersh).performClick();

        // The loading row stays, and the no-connection row is added under it.
        assertEquals(Arrays.asList("جاري تحميل البيانات ,,,", "لا يوجد اتصال , يرجى المحاولة مرة اخرى"), texts(MainActivity.ordersTable));
        assertEquals(sent, (int) new Session().getCounter());
    }

    @Test
    public void rowColourAndLastCellFollowStatusAndNote() throws Exception {
        login("1001", "1234");
        // Each entry holds the order number, the colour of its first cell and the expected
        // last-cell label; null marks a row that has no action cell.
        String[][] expected = {
                {"H-0001", "#711b28", "إلغاء"}, {"H-0002", "#000000", "اعادة المحاولة"},
                {"H-0003", "#0099cc", null}, {"H-0004", "#428357", "اخفاء"},
                {"H-0005", "#ae2b3f", "اخفاء"}, {"H-0006", "#ae2b3f", "اخفاء"}, {"H-0007", "#ae2b3f", "---"}};
        for (String[] order : expected) {
            TableRow row = row(order[0]);
            assertEquals(order[0], Color.parseColor(order[1]), ((ColorDrawable) row.getChildAt(0).getBackground()).getColor());
            // A row with an action has 12 cells, one more than a row without.
            assertEquals(order[0], order[2] == null ? 11 : 12, row.getChildCount());
            if (order[2] != null) {
                assertEquals(order[0], order[2], lastCell(order[0]).getText().toString());
            }
        }
    }
}
