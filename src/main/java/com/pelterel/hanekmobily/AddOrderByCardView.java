/*
 * Lets the user pick a package and type a phone number, then sends the order command with the
 * chosen item id and the phone as its detail. The spinner is filled through itemNames, which the
 * packages list also uses. The spinner can start on a package passed in the V_ITEM extra, so a tap
 * in that list lands here with the same package chosen.
 */
package com.pelterel.hanekmobily;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Orders a package of AppData.items for a phone number. The ORDERS reply refreshes the main
 * screen's table and list; a refusal comes back as a message.
 */
public class AddOrderByCardView extends AppCompatActivity {

    /**
     * Takes field 1 of each of the first itemCount item records, so position a in any list built
     * from it maps back to items[a].
     */
    static String[] itemNames() {
        String names[] = new String[AppData.itemCount];
        for (int a = 0; a < names.length; a++) {
            names[a] = AppData.items[a][1];
        }
        return names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_by_card_view);
        final Spinner itemSpinner = findViewById(R.id.spinnerItems);
        itemSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, itemNames()));
        // V_ITEM falls back to 0, the first package, when the screen is opened without it.
        itemSpinner.setSelection(getIntent().getIntExtra("V_ITEM", 0));
        final EditText phoneField = findViewById(R.id.editTextPhone);

        Button sendButton = findViewById(R.id.buttonSendOrder);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String phone = phoneField.getText().toString().trim();
                // A negative position means nothing is selected, as when the item table is empty.
                if (phone.isEmpty() || itemSpinner.getSelectedItemPosition() < 0) {
                    Toast.makeText(AddOrderByCardView.this, "يرجى اختيار الباقة وادخال رقم الهاتف", Toast.LENGTH_LONG).show();
                    return;
                }
                RequestSender.command = "CMD0000000001";
                // The item id and the phone are joined by a comma; for example, item id "12" and
                // phone "5551234" give the detail "12,5551234".
                RequestSender.detail = AppData.items[itemSpinner.getSelectedItemPosition()][0] + "," + phone;
                // send returns false only when no network is connected; a post that fails later
                // shows the same toast from RequestSender instead.
                if (!RequestSender.send(view, RequestSender.command, RequestSender.detail)) {
                    RequestSender.showNoConnection(AddOrderByCardView.this);
                }
            }
        });
    }
}
