/*
 * Shows the launcher layout and wires four buttons, each of which starts one module's entry
 * activity.
 */
package app.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.maxwon.mobile.module.common.R;

import base.BaseActivity;

/**
 * The app's start: one button per module entry (Circle, Stores, Forum, My orders).
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_launcher);
        open(R.id.start_open_circle, CircleEntryActivity.class);
        open(R.id.start_open_stores, StoreEntryActivity.class);
        open(R.id.start_open_forum, ForumEntryActivity.class);
        open(R.id.start_open_orders, OrdersEntryActivity.class);
    }

    /**
     * Makes a click on buttonId start entry. Entry is final so the anonymous listener can capture
     * it.
     */
    private void open(int buttonId, final Class<?> entry) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LauncherActivity.this, entry));
            }
        });
    }
}
