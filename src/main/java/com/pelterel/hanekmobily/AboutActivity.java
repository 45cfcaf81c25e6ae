/*
 * Shows the app name with the installed version name below it. If the package lookup throws, the
 * version stays empty and the error goes to standard error.
 */
package com.pelterel.hanekmobily;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** The app's name and version. */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Starts empty so the text still reads cleanly when the lookup below fails.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            System.err.println(e);
        }
        ((TextView) findViewById(R.id.textViewAbout)).setText(getString(R.string.app_name) + "\nالاصدار " + version);
    }
}
