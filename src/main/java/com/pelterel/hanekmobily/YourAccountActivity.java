/*
 * Shows the customer name and the six account figures kept in RequestSender's static fields.
 */
package com.pelterel.hanekmobily;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** The customer name and the six figures of the last AMOUNTS reply. */
public class YourAccountActivity extends AppCompatActivity {

    /**
     * The text is built once here, so figures changed by a later reply show only when the screen
     * is opened again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_account);
        ((TextView) findViewById(R.id.textViewAccount)).setText("الاسم: " + RequestSender.customerName
                + "\nالرصيد: " + RequestSender.lastAmount
                + "\nالمبلغ المفتوح: " + RequestSender.openAmount
                + "\nالمبلغ النقدي: " + RequestSender.cashAmount
                + "\nمبلغ الطلبات: " + RequestSender.orderAmount
                + "\nالبونص التلقائي: " + RequestSender.autoBonus
                + "\nالبونص اليدوي: " + RequestSender.manualBonus);
    }
}
