/*
 * Lists the package names of the last sync through the same builder as the order screen, so a list
 * position equals an item index there.
 */
package com.pelterel.hanekmobily;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The packages of the last sync; a tap opens the order screen for that package. */
public class BaqatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baqat);
        ListView list = findViewById(R.id.listItems);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, AddOrderByCardView.itemNames()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BaqatActivity.this, AddOrderByCardView.class);
                // The tapped position is passed on as the spinner index, which is valid because
                // both lists come from itemNames in the same order.
                intent.putExtra("V_ITEM", position);
                startActivity(intent);
            }
        });
    }
}
