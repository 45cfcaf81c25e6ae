/*
 * Reports fingerprint support in two steps, hardware first and enrollment second. It also binds a
 * checkbox to the vfinger preference that LoginActivity reads at start. The preference holds the
 * strings "1" or "0", not a boolean.
 */
package com.pelterel.hanekmobily;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Says whether this device can read a fingerprint and has one enrolled, and turns fingerprint
 * login on or off; while it is on, the remembered login waits for a matching fingerprint.
 */
public class FingerActivatedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_activated);
        FingerprintManagerCompat fingerprint = FingerprintManagerCompat.from(this);
        TextView statusView = findViewById(R.id.textViewFingerStatus);
        // Enrollment is checked only when hardware exists, so the first check that fails picks the
        // message.
        if (!fingerprint.isHardwareDetected()) {
            statusView.setText("هذا الجهاز لا يدعم البصمة");
        } else if (!fingerprint.hasEnrolledFingerprints()) {
            statusView.setText("لا توجد بصمة مسجلة على هذا الجهاز");
        } else {
            statusView.setText("هذا الجهاز يدعم البصمة وتوجد بصمة مسجلة");
        }

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        CheckBox fingerBox = findViewById(R.id.checkBoxFinger);
        // A missing preference reads as "0", so the box starts unchecked on first use.
        fingerBox.setChecked(sharedPreferences.getString(getString(R.string.vfinger), "0").equals("1"));
        fingerBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(getString(R.string.vfinger), isChecked ? "1" : "0");
                // commit writes synchronously, so the next start of the login screen already sees
                // the new value.
                editor.commit();
            }
        });
    }
}
