/*
 * Turns the synced account movements in AppData into plain text rows, one per movement. The list
 * is built once when the screen opens, so a later sync shows only after the screen is opened
 * again.
 */
package com.pelterel.hanekmobily;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The account movements of the last sync: id, date, description, amount, balance after. */
public class AccountDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        // The row count follows detailCount, not details.length, so only the movements the loader
        // counted are listed; each row uses fields 0 to 4 of its record.
        String rows[] = new String[AppData.detailCount];
        for (int a = 0; a < rows.length; a++) {
            rows[a] = AppData.details[a][0] + " | " + AppData.details[a][1] + "\n" + AppData.details[a][2]
                    + "\nالمبلغ: " + AppData.details[a][3] + " | الرصيد: " + AppData.details[a][4];
        }
        ((ListView) findViewById(R.id.listDetails)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
