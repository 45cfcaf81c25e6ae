/*
 * Fills three text views from the V_TITLE, V_DETAILS and V_DATE string extras. These are set by
 * the notifications list or by a posted notification's content intent.
 */
package com.pelterel.hanekmobily;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** One notification: the V_TITLE, V_DETAILS and V_DATE extras. */
public class ShowNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which a TextView shows as empty text.
        setContentView(R.layout.activity_show_notification);
        ((TextView) findViewById(R.id.textViewTitle)).setText(getIntent().getStringExtra("V_TITLE"));
        ((TextView) findViewById(R.id.textViewDetails)).setText(getIntent().getStringExtra("V_DETAILS"));
        ((TextView) findViewById(R.id.textViewDate)).setText(getIntent().getStringExtra("V_DATE"));
    }
}
