/*
 * Drives the app through AppTest's helpers and checks what the screens show after server replies.
 * The tests cover the balance figures, the notifications and news of the first sync, and the
 * notification and movement lists. They also cover a repeated account check and a main screen
 * recreation. Each test starts from a login and waits with await for replies that arrive
 * asynchronously before asserting.
 */
package com.pelterel.hanekmobily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

public class AccountTest extends AppTest {

    @Test
    public void balanceButtonAndAccountScreenShowServerFigures() throws Exception {
        // Each test logs in the same user, so the expected figures below come from that user's
        // server data.
        MainActivity main = login("1001", "1234");
        main.findViewById(R.id.buttonLastAmount).performClick();
        // The balance field reaching 40000 is taken as the sign that the reply has been handled.
        await(() -> text(main, R.id.editTextLastAmount).equals("40000"));
        // The four figures are joined into one string, so a failure shows them all at once.
        assertEquals("40000 15000 20000 70000", text(main, R.id.textViewLastAmountMain) + " " + text(main, R.id.textViewOpenAmount)
                + " " + text(main, R.id.textViewCashAmount) + " " + text(main, R.id.textViewOrderAmount));

        Activity account = menu(main, R.id.action_your_account);
        // Orders amount: every order of user 1001 in the data file but the cancelled H-0006.
        assertEquals("الاسم: مكتب النور للاتصالات\nالرصيد: 40000\nالمبلغ المفتوح: 15000\nالمبلغ النقدي: 20000"
                + "\nمبلغ الطلبات: 70000\nالبونص التلقائي: 3000\nالبونص اليدوي: 1500", text(account, R.id.textViewAccount));
    }

    @Test
    public void firstSyncNotifiesEachUnseenNotificationOnceAndShowsNews() throws Exception {
        MainActivity main = login("1001", "1234");
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two system notifications are expected after the first sync, one per unseen notification.
        assertEquals(2, shadowOf(manager).size());
        Notification first = shadowOf(manager).getNotification(5000);
        // Starting the notification's saved content intent checks that it opens the detail screen
        // with the right extras.
        Activity shown = start(shadowOf(first.contentIntent).getSavedIntent());
        assertEquals("عرض جديد", text(shown, R.id.textViewTitle));
        assertEquals("خصم على باقات زين حتى نهاية الشهر", text(shown, R.id.textViewDetails));
        assertEquals("2026-12-01 10:00", text(shown, R.id.textViewDate));

        String news = shadowOf((WebView) main.findViewById(R.id.HLWebView)).getLastLoadData().data;
        // The news must arrive HTML-escaped, so the angle brackets, ampersand and quotes in the
        // data show as text in the web view.
        assertTrue(news.contains("عروض &lt;نهاية السنة&gt; &amp; خصومات &quot;كبيرة&quot;"));

        // Clearing the posted notifications and syncing again checks that a notification already
        // posted is not posted a second time.
        manager.cancelAll();
        MainActivity.syncNotifications();
        // The seen count of the first record reaching "1" marks the second sync as handled.
        await(() -> AppData.notifications[0][5].equals("1"));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void notificationsAndAccountDetailsScreensListSyncedRows() throws Exception {
        MainActivity main = login("1001", "1234");
        Activity notifications = menu(main, R.id.action_notifications);
        ListView list = notifications.findViewById(R.id.listNotifications);
        // Three rows are expected here, one more than the two posted notifications.
        assertEquals(3, list.getAdapter().getCount());
        // Taps position 1, so the detail screen must show the second record's title.
        list.performItemClick(null, 1, 1);
        assertEquals("صيانة", text(next(notifications), R.id.textViewTitle));

        Activity details = menu(main, R.id.action_account_details);
        list = details.findViewById(R.id.listDetails);
        // Seven movement rows are expected; the first row's text must carry its balance after the
        // movement.
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("الرصيد: 105000"));
    }

    @Test
    public void customerNameTapChecksAccountAndKeepsName() throws Exception {
        MainActivity main = login("1001", "1234");
        // Clearing the name first means the await below passes only if a new LOGIN reply sets it
        // again.
        RequestSender.customerName = "";
        main.findViewById(R.id.textViewCustomerName).performClick();
        await(() -> RequestSender.customerName.equals("مكتب النور للاتصالات"));
        // No activity is started from the login screen, because loggedIn opens the main screen
        // only while that screen is still open.
        assertNull(shadowOf(LoginActivity.activity).getNextStartedActivity());
    }

    @Test
    public void recreatedMainScreenStopsItsPollingAndSyncsAgain() throws Exception {
        MainActivity main = login("1001", "1234");
        // Keeps the old polling thread so the test can check that it ends after the recreation.
        Thread polling = main.pollingThread;
        main.recreate();
        // Waits until the static activity no longer points to the old instance.
        await(() -> MainActivity.activity != main);
        // The two second limit keeps the test from hanging if the thread never stops; the
        // assertion then reports the failure.
        polling.join(2000);
        assertFalse(polling.isAlive());
        // The new screen must run its own polling thread.
        assertTrue(((MainActivity) MainActivity.activity).pollingThread.isAlive());
        WebView news = (WebView) MainActivity.activity.findViewById(R.id.HLWebView);
        // A news load on the new screen's web view shows that the new screen synced again.
        await(() -> shadowOf(news).getLastLoadData() != null);
    }
}
