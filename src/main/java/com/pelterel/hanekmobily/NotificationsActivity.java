/*
 * Lists each synced notification as its title, details and date. A tap passes those same three
 * fields of the tapped record to ShowNotificationActivity as extras.
 */
package com.pelterel.hanekmobily;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The synced notifications; a tap shows one. */
public class NotificationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Only the first notificationCount records are listed, so a tapped position indexes the
        // same record in AppData.notifications.
        String rows[] = new String[AppData.notificationCount];
        for (int a = 0; a < rows.length; a++) {
            // Fields 0, 1 and 5 of each record are not shown in the row.
            rows[a] = AppData.notifications[a][2] + "\n" + AppData.notifications[a][3] + "\n"
                    + AppData.notifications[a][4];
        }
        ListView list = findViewById(R.id.listNotifications);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NotificationsActivity.this, ShowNotificationActivity.class);
                intent.putExtra("V_TITLE", AppData.notifications[position][2]);
                intent.putExtra("V_DETAILS", AppData.notifications[position][3]);
                intent.putExtra("V_DATE", AppData.notifications[position][4]);
                startActivity(intent);
            }
        });
    }
}
