/*
 * Puts the credentials in Session, sends the login command and returns. RequestSender later calls
 * loggedIn when the reply carries a LOGIN section. At start the screen logs in by itself if a
 * previous login set the auto flag, and waits for a matching fingerprint first when fingerprint
 * login is on. The static activity field is how the static loggedIn reaches this screen to open
 * MainActivity.
 */
package com.pelterel.hanekmobily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The launcher. Logs in with the typed user id and password, or by itself with the remembered
 * pair, and opens MainActivity when the server accepts them. MainActivity finishes it through
 * activity.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Set by each onCreate; loggedIn checks through it that this screen is still open before
     * opening the main screen.
     */
    public static Activity activity;

    private EditText userIdField;
    private EditText passwordField;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        AppData.largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.hanekmobily);
        // String.valueOf turns a null id into the text "null", so the device field that send
        // encodes is never null.
        Session.deviceId = String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        userIdField = findViewById(R.id.editTextUserId);
        passwordField = findViewById(R.id.editTextPassword);
        loginButton = findViewById(R.id.buttonLogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String userId = userIdField.getText().toString().trim();
                String password = passwordField.getText().toString();
                // The user id is trimmed but the password is kept as typed, so spaces in a
                // password count.
                if (userId.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "يرجى ادخال رقم المستخدم وكلمة المرور", Toast.LENGTH_LONG).show();
                    return;
                }
                login(userId, password);
            }
        });

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Without the auto flag, which only loggedIn sets, the screen just waits for the button.
        if (!sharedPreferences.getString(getString(R.string.vrememberAuto), "0").equals("1")) {
            return;
        }
        final String userId = sharedPreferences.getString(getString(R.string.vrememberUser), "");
        final String password = sharedPreferences.getString(getString(R.string.vrememberPassword), "");
        // The remembered pair is sent at once unless fingerprint login is on.
        if (!sharedPreferences.getString(getString(R.string.vfinger), "0").equals("1")) {
            login(userId, password);
            return;
        }
        Toast.makeText(this, "ضع اصبعك على قارئ البصمة للدخول", Toast.LENGTH_LONG).show();
        // No crypto object is passed, so the reader only checks the finger; a match sends the same
        // remembered pair as the plain auto login.
        FingerprintManagerCompat.from(this).authenticate(null, 0, new CancellationSignal(),
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        login(userId, password);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A finger that does not match only shows a toast; the reader keeps
                        // listening, so the user can try again.
                        Toast.makeText(LoginActivity.this, "البصمة غير مطابقة", Toast.LENGTH_LONG).show();
                    }
                }, null);
    }

    /**
     * Session must hold the pair before send, because send builds the form from Session and not
     * from these arguments.
     */
    private void login(String userId, String password) {
        Session.userId = userId;
        Session.password = password;
        // The command and detail are also kept in RequestSender's static fields, which hold the
        // last command sent.
        RequestSender.command = "CMD0000000000";
        RequestSender.detail = "Check DeviceID and UserId and Password ";
        // loginButton only supplies the context that send uses for the network check and later for
        // the reply.
        if (!RequestSender.send(loginButton, RequestSender.command, RequestSender.detail)) {
            RequestSender.showNoConnection(this);
        }
    }

    /**
     * The server accepted the user: the pair is remembered for the next start, and while this
     * screen is still open the main screen opens with a new first sync.
     */
    static void loggedIn(Context context) {
        // The pair is saved before the open check, so it is remembered even when the login command
        // comes from the main screen after this screen has gone.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(context.getString(R.string.vrememberUser), Session.userId);
        editor.putString(context.getString(R.string.vrememberPassword), Session.password);
        editor.putString(context.getString(R.string.vrememberAuto), "1");
        editor.commit();

        // Once this screen has finished, a later LOGIN reply only updates the stored pair and
        // opens no second main screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Posting to the main looper lets this runnable start on a background thread while
        // syncNotifications itself runs on the main thread.
        AppData.sync = new Runnable() {
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        MainActivity.syncNotifications();
                    }
                });
            }
        };
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
