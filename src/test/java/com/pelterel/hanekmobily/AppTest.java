package com.pelterel.hanekmobily;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.OrderServer;

/**
 * Runs each test against a fresh stand-in server (stubs/OrderServer.java) on a free port, and
 * drives the app as it joins itself: from the launcher through the activities each one starts.
 * Native graphics, as MainActivity measures its button labels' glyphs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = OrderServer.start(0, "stubs/orders-data.txt");
        RequestSender.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AppData.detailCount = 0; // the app's statics outlive a test; open() waits for a new sync
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the activity the manifest names as the launcher. */
    static Activity launch() throws Exception {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelterel.hanekmobily"));
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that from asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return (T) start(intent);
    }

    /** Selects the main screen's menu item and starts the screen it asks for. */
    static <T extends Activity> T menu(MainActivity main, int id) throws Exception {
        main.onOptionsItemSelected(new RoboMenuItem(id));
        return next(main);
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the pair on a new launcher screen, presses login and opens the main screen with its orders. */
    static MainActivity login(String userId, String password) throws Exception {
        final Activity login = launch();
        type(login, R.id.editTextUserId, userId);
        type(login, R.id.editTextPassword, password);
        login.findViewById(R.id.buttonLogin).performClick();
        return open(login);
    }

    static MainActivity open(final Activity login) throws Exception {
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login);
        await(() -> MainActivity.ordersTable.getChildCount() > 1 && AppData.detailCount > 0);
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of every TextView under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
