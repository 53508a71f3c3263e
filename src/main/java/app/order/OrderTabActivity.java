package app.order;

import android.os.Bundle;
import android.widget.TextView;

import accountres.StringIds;
import common.BaseActivity;

/**
 * The order list screen opened by OrderStatusView: shows the tab index given under "index"
 * (-1 = all orders).
 */
public class OrderTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getString(StringIds.orderTabFormat, getIntent().getIntExtra("index", -1)));
        setContentView(textView);
    }
}
