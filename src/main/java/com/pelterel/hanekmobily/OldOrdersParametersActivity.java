/*
 * Sends the two typed dates as one command and then waits for the reply's OLD_ORDERS section.
 * RequestSender splits those records into orderRows and calls showOrders. showOrders builds the
 * rows through MainActivity.buildOrders and sets them on the list. The static activity and list
 * fields let that static callback reach the open screen, so onCreate must run before any reply
 * arrives.
 */
package com.pelterel.hanekmobily;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks the server for the user's orders between two dates, hidden ones too, and lists them.
 */
public class OldOrdersParametersActivity extends AppCompatActivity {

    /** One row per OLD_ORDERS record, 15 fields each; buildOrders("OLD_ORDERS") reads it. */
    public static String[][] orderRows = new String[0][15];

    /**
     * The screen whose layout inflater the adapter uses for its rows.
     */
    static Activity activity;
    /**
     * Replaced by each onCreate, so showOrders fills the list of the most recently created screen.
     */
    static RecyclerView oldOrdersList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_orders_parameters);
        activity = this;
        final EditText fromField = findViewById(R.id.editTextFrom);
        final EditText toField = findViewById(R.id.editTextTo);
        oldOrdersList = findViewById(R.id.rvOldOrders);
        // A RecyclerView shows nothing without a layout manager, so it is set before any adapter
        // arrives.
        oldOrdersList.setLayoutManager(new LinearLayoutManager(this));

        Button searchButton = findViewById(R.id.buttonSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String from = fromField.getText().toString().trim();
                String to = toField.getText().toString().trim();
                // Only emptiness is checked; the dates are sent as typed, in any format.
                if (from.isEmpty() || to.isEmpty()) {
                    Toast.makeText(OldOrdersParametersActivity.this, "يرجى ادخال التاريخين", Toast.LENGTH_LONG).show();
                    return;
                }
                RequestSender.command = "CMD0000000009";
                // Joined as from, then to, with one comma between them.
                RequestSender.detail = from + "," + to;
                if (!RequestSender.send(view, RequestSender.command, RequestSender.detail)) {
                    RequestSender.showNoConnection(OldOrdersParametersActivity.this);
                }
            }
        });
    }

    /** Lists what the last OLD_ORDERS reply stored in orderRows. */
    static void showOrders() {
        // Each reply sets a new adapter, so the rows of an earlier search are dropped.
        oldOrdersList.setAdapter(new OrdersAdapter(MainActivity.buildOrders("OLD_ORDERS"), activity));
    }
}
