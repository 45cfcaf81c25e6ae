/*
 * Checks behaviour that spans more than one launch: a stored login opens the main screen by itself
 * until logout, and a changed password serves later requests but refuses the old pair. It also
 * covers fingerprint login, the menu's screens and the double back press. Screens are opened
 * through the AppTest helpers, and Session's counter is read around each step that must send
 * nothing.
 */
package com.pelterel.hanekmobily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SessionTest extends AppTest {

    /** Starts the launcher and checks that it sends nothing and opens nothing by itself. */
    static Activity launchIdle() throws Exception {
        // The looper is run once after the launch. An unchanged counter and no started activity
        // show that the launcher waits for the user.
        int sent = new Session().getCounter();
        Activity login = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, (int) new Session().getCounter());
        assertNull(shadowOf(login).getNextStartedActivity());
        return login;
    }

    @Test
    public void secondStartLogsInByItselfUntilLogout() throws Exception {
        login("1001", "1234");
        // Nothing is typed here; open() waits for the main screen that the launcher starts from
        // the stored login.
        MainActivity main = open(launch());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        assertTrue(main.isFinishing());

        // After logout the next launch must wait, with the user id field empty.
        assertEquals("", text(launchIdle(), R.id.editTextUserId));
    }

    @Test
    public void changedPasswordServesRequestsAndNextLoginsOnly() throws Exception {
        final MainActivity main = login("1001", "1234");
        Activity reset = menu(main, R.id.action_reset_password);
        int sent = new Session().getCounter();
        type(reset, R.id.editTextNewPassword, "4321");
        reset.findViewById(R.id.buttonResetPassword).performClick();
        type(reset, R.id.editTextConfirmPassword, "4322");
        reset.findViewById(R.id.buttonResetPassword).performClick();
        // The click with no confirmation and the click with 4322 against 4321 must both be refused
        // before anything is sent.
        assertEquals(sent, (int) new Session().getCounter());

        type(reset, R.id.editTextConfirmPassword, "4321");
        // The server stores the detail as the user's password and echoes it back in a PASSWORD
        // section.
        reset.findViewById(R.id.buttonResetPassword).performClick();
        await(() -> "تم تغيير كلمة المرور".equals(ShadowToast.getTextOfLatestToast()));
        // The server checks every request against the stored password, so this refresh can bring
        // the orders only if the app now sends 4321.
        main.findViewById(R.id.fabRefersh).performClick();
        await(() -> OrdersTest.row("H-0001") != null);

        MainActivity second = open(launch());
        second.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        Activity login = launchIdle();
        type(login, R.id.editTextUserId, "1001");
        type(login, R.id.editTextPassword, "1234");
        login.findViewById(R.id.buttonLogin).performClick();
        // The old pair is refused because the server kept 4321 from the change.
        await(() -> "رقم المستخدم او كلمة المرور غير صحيحة".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void fingerprintLoginWaitsForMatchingFinger() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's fingerprint shadow is set to report hardware and one enrolled finger,
        // which the screen's status line is expected to state.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(context.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        MainActivity main = login("1001", "1234");
        Activity finger = menu(main, R.id.action_login_fing);
        assertEquals("هذا الجهاز يدعم البصمة وتوجد بصمة مسجلة", text(finger, R.id.textViewFingerStatus));
        finger.findViewById(R.id.checkBoxFinger).performClick();

        Activity login = launchIdle();
        // A failed match must open nothing; only the match that follows lets open() find the main
        // screen.
        reader.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        reader.authenticationSucceeds();
        open(login);
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        MainActivity main = login("1001", "1234");
        // Items and screens are paired by index. next() takes the intent started last, so each
        // screen is checked right after its own menu item.
        int[] items = {R.id.action_your_account, R.id.action_account_details, R.id.action_old_orders,
                R.id.action_notifications, R.id.action_reset_password, R.id.action_login_fing,
                R.id.action_login_about, R.id.action_company_about};
        Class<?>[] screens = {YourAccountActivity.class, AccountDetailsActivity.class, OldOrdersParametersActivity.class,
                NotificationsActivity.class, ResetPasswordActivity.class, FingerActivatedActivity.class,
                AboutActivity.class, AboutCompanyActivity.class};
        Activity screen = null;
        for (int i = 0; i < items.length; i++) {
            screen = menu(main, items[i]);
            assertEquals(screens[i], screen.getClass());
        }
        assertEquals(main.getString(R.string.about_company), text(screen, R.id.textViewAboutCompany));
        // About is opened again because the loop ends on the company screen.
        assertEquals("هانك موبايلي\nالاصدار 1.0", text(menu(main, R.id.action_login_about), R.id.textViewAbout));
    }

    @Test
    public void backLeavesOnlyOnSecondPressWithinTwoSeconds() throws Exception {
        MainActivity main = login("1001", "1234");
        main.onBackPressed();
        assertEquals("الرجاء الضغط مرة أخرى للخروج", ShadowToast.getTextOfLatestToast());
        // This passes 2.1 seconds of looper time, more than two seconds, so the next press must
        // not finish the screen but the one right after it must.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
