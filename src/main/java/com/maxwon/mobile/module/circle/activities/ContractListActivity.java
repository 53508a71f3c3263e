/*
 * Shows the signed-in user's relations in a list, plus a side bar of 26 letter views.
 * CircleRepository loads the relations for the session user id. On success a RelationListAdapter
 * is built and set. Tapping a letter asks that adapter for the letter's section position and
 * scrolls there. The adapter field stays null until loading succeeds, which keeps letter taps
 * inert before that.
 */
package com.maxwon.mobile.module.circle.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.circle.CircleRepository;
import app.circle.adapter.RelationListAdapter;

import com.maxwon.mobile.module.circle.models.Relation;
import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.api.ApiManager;
import com.maxwon.mobile.module.common.models.MaxResponse;

import util.ToastUtils;
import util.UserSession;

import common.BaseActivity;

/**
 * The signed-in user's contacts, sorted and sectioned by the pinyin of their nicknames, with a
 * letter index on the side that jumps to the first contact under the tapped letter.
 */
public class ContractListActivity extends BaseActivity {

    private ListView listView;
    private RelationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_contract_list);
        listView = findViewById(R.id.circle_activity_contract_list);
        buildIndex((LinearLayout) findViewById(R.id.circle_activity_contract_index));
        loadRelations();
    }

    private void buildIndex(LinearLayout indexBar) {
        // Adds 26 views, 'A' to 'Z' inclusive.
        for (char c = 'A'; c <= 'Z'; c++) {
            final char letter = c;
            TextView letterView = new TextView(this);
            letterView.setText(String.valueOf(letter));
            letterView.setGravity(Gravity.CENTER);
            letterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter is null until the relations load, and stays null if loading
                    // fails, so taps before then do nothing.
                    if (adapter != null) {
                        // The char is widened to an int, so tapping C passes 67 as the section.
                        listView.setSelection(adapter.getPositionForSection(letter));
                    }
                }
            });
            // Height 0 with weight 1 makes the 26 letters share the bar's height equally.
            indexBar.addView(letterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private void loadRelations() {
        String userId = UserSession.getInstance().getUserId(this);
        CircleRepository.getInstance().getRelations(userId, new ApiManager.ApiCallback<MaxResponse<Relation>>() {
            @Override
            public void onSuccess(MaxResponse<Relation> response) {
                // A new adapter is built from the response's results and replaces any earlier one.
                adapter = new RelationListAdapter(ContractListActivity.this, response.getResults());
                listView.setAdapter(adapter);
            }

            @Override
            public void onFail(Throwable throwable) {
                ToastUtils.show(ContractListActivity.this, R.string.circle_activity_load_failed);
            }
        });
    }
}
