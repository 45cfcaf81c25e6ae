/*
 * Binds MainActivity.OrderRow values to row_order views. Each holder keeps its icon and text view
 * lookups, so a bind only sets values. The text shows eleven fields: six on the first line and
 * five on the second, separated by " | ".
 */
package com.pelterel.hanekmobily;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * One row per order: its icon and the values of its fields, for the main screen's list and the
 * old orders list.
 */
public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderHolder> {

    /**
     * The list is kept as given and read at each bind and count call, so both see any later change
     * to it.
     */
    private List<MainActivity.OrderRow> orders;
    private Activity activity;

    public OrdersAdapter(List<MainActivity.OrderRow> orders, Activity activity) {
        this.orders = orders;
        this.activity = activity;
    }

    /**
     * Looks up the icon and text views once per inflated row, so rebinding a recycled row does no
     * view search.
     */
    public static class OrderHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        public OrderHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imageViewOrderIcon);
            text = view.findViewById(R.id.textViewOrder);
        }
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies the layout parameters.
        return new OrderHolder(activity.getLayoutInflater().inflate(R.layout.row_order, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        MainActivity.OrderRow order = orders.get(position);
        // The icon is a resource id chosen by the OrderRow, not by the adapter.
        holder.icon.setImageResource(order.getIconRes());
        holder.text.setText(order.getOrderRef() + " | " + order.getOrderDate() + " | " + order.getOrderType()
                + " | " + order.getPrice() + " | " + order.getPhone() + " | " + order.getFather()
                + "\n" + order.getProgramCode() + " | " + order.getStatus() + " | " + order.getDescription()
                + " | " + order.getRequestedFrom() + " | " + order.getLastUpdate());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the adapter must be told of any change to it.
        return orders.size();
    }
}
