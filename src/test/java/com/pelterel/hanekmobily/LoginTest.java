/*
 * Checks the login screen against the server that AppTest starts for each test. The pair 1001/1234
 * must open the main screen with the customer's name and a detail list of seven rows. A click with
 * the password still empty must send nothing. A wrong password must bring the server's refusal
 * message and start no activity.
 */
package com.pelterel.hanekmobily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void loginOpensMainScreenWithNameAndOrders() throws Exception {
        MainActivity main = login("1001", "1234");

        assertEquals("مكتب النور للاتصالات", text(main, R.id.textViewCustomerName));
        final RecyclerView list = main.findViewById(R.id.rvDetails);
        // The adapter is read only once the list has laid out children, since the rows arrive with
        // a server reply that the looper has to run.
        await(() -> list.getChildCount() > 0);
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(texts(list).get(0).contains("07701111111"));
    }

    @Test
    public void wrongPasswordIsRefusedAndEmptyFieldSendsNothing() throws Exception {
        final Activity login = launch();
        // Session's counter is read before and after the click; the same value afterwards is the
        // check that no request went out.
        int sent = new Session().getCounter();
        type(login, R.id.editTextUserId, "1001");
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals(sent, (int) new Session().getCounter());

        type(login, R.id.editTextPassword, "9999");
        login.findViewById(R.id.buttonLogin).performClick();
        await(() -> "رقم المستخدم او كلمة المرور غير صحيحة".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
