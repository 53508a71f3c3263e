/*
 * Fills a vertical list with up to two sections, each a title and an OrderStatusView root view.
 * Mode 0 is added before mode 1, so when both settings are 1 the product section comes first. When
 * neither setting is 1, the list stays empty.
 */
package app.screen;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.maxwon.mobile.module.common.R;

import app.order.entry.OrderStatusView;
import base.BaseActivity;

/**
 * My orders: the order status rows of mode 0 (product) and/or mode 1 (business), as the integer
 * settings start_orders_bc / start_orders_bbc say (1 = shown).
 */
public class OrdersEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_orders);
        LinearLayout list = findViewById(R.id.start_orders_list);
        // Only the exact value 1 shows a section; 0, 2 or any other value hides it.
        if (getResources().getInteger(R.integer.start_orders_bc) == 1) {
            addSection(list, R.string.start_orders_bc_title, 0);
        }
        if (getResources().getInteger(R.integer.start_orders_bbc) == 1) {
            addSection(list, R.string.start_orders_bbc_title, 1);
        }
    }

    private void addSection(LinearLayout list, int title, int mode) {
        TextView titleView = new TextView(this);
        titleView.setText(title);
        // setPadding takes pixels, not dp.
        titleView.setPadding(32, 24, 32, 8);
        list.addView(titleView);
        list.addView(new OrderStatusView(this, mode).getRootView());
    }
}
