/*
 * Covers both ways of placing an order and the old-orders search. An order picked from the
 * packages list must come back in the orders table as H-0010, carrying the typed phone and the
 * cancel label. An empty phone must send nothing, and a package dearer than the balance must bring
 * the server's balance message. The date search sends only once both dates are filled, and it
 * lists exactly the orders dated within the range.
 */
package com.pelterel.hanekmobily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewOrdersTest extends AppTest {

    @Test
    public void orderFromPackagesScreenAppearsAsWaiting() throws Exception {
        MainActivity main = login("1001", "1234");
        main.findViewById(R.id.fabCreateOrder1).performClick();
        Activity packages = next(main);
        ((ListView) packages.findViewById(R.id.listItems)).performItemClick(null, 1, 1);
        Activity order = next(packages);
        type(order, R.id.editTextPhone, "07801234567");
        order.findViewById(R.id.buttonSendOrder).performClick();

        // H-0010 follows from how the server numbers a new order: the highest id plus one,
        // formatted as H-%04d. The second condition waits until the details list holds one more
        // line as well.
        await(() -> OrdersTest.row("H-0010") != null && OrdersTest.listed() == 8);
        assertEquals("10000", ((TextView) OrdersTest.row("H-0010").getChildAt(4)).getText().toString());
        assertEquals("07801234567", ((TextView) OrdersTest.row("H-0010").getChildAt(5)).getText().toString());
        // The server gives every new order status 1, and the table shows waiting orders with the
        // cancel label in the last cell.
        assertEquals("إلغاء", OrdersTest.lastCell("H-0010").getText().toString());
    }

    @Test
    public void emptyPhoneSendsNothingAndPriceAboveBalanceIsRefused() throws Exception {
        MainActivity main = login("1001", "1234");
        main.findViewById(R.id.fabCreateOrder).performClick();
        Activity order = next(main);
        int sent = new Session().getCounter();
        // No phone has been typed, so this click must leave Session's counter where it was.
        order.findViewById(R.id.buttonSendOrder).performClick();
        assertEquals(sent, (int) new Session().getCounter());

        ((Spinner) order.findViewById(R.id.spinnerItems)).setSelection(3);
        type(order, R.id.editTextPhone, "07801234567");
        order.findViewById(R.id.buttonSendOrder).performClick();
        await(() -> "الرصيد غير كاف لتنفيذ الطلب".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oldOrdersShowExactlyTheRangeHiddenIncluded() throws Exception {
        MainActivity main = login("1001", "1234");
        Activity old = menu(main, R.id.action_old_orders);
        final RecyclerView list = old.findViewById(R.id.rvOldOrders);
        int sent = new Session().getCounter();
        type(old, R.id.editTextFrom, "2026-10-01");
        old.findViewById(R.id.buttonSearch).performClick();
        // Only the start date is filled, so the search must not send.
        assertEquals(sent, (int) new Session().getCounter());

        type(old, R.id.editTextTo, "2026-11-03");
        old.findViewById(R.id.buttonSearch).performClick();
        // The server compares the dates as yyyy-MM-dd strings, which sort correctly because the
        // text has a fixed width. Both ends of the range are inclusive.
        await(() -> list.getAdapter() != null && list.getChildCount() == 3);
        String shown = texts(list).toString();
        // H-0008 is listed even though it is hidden, because the server's range query filters only
        // on user and dates.
        assertTrue(shown, shown.contains("H-0001") && shown.contains("H-0002") && shown.contains("H-0008"));

        type(old, R.id.editTextFrom, "2025-01-01");
        type(old, R.id.editTextTo, "2025-12-31");
        old.findViewById(R.id.buttonSearch).performClick();
        // A range with no orders must empty the adapter rather than keep the three earlier rows.
        await(() -> list.getAdapter().getItemCount() == 0);
    }
}
