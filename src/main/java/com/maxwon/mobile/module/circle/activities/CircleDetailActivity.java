/*
 * Shows one circle post in a container layout. On first creation it passes the post id and the
 * friend-circle flag from the intent to CircleDetailFragment.
 */
package com.maxwon.mobile.module.circle.activities;

import android.os.Bundle;

import com.maxwon.mobile.module.circle.fragments.CircleDetailFragment;
import com.maxwon.mobile.module.common.R;

import common.BaseActivity;

/**
 * One post with its comments: extras "intent_key_circle_id" (the post's id) and
 * "intent_key_friend_circle" (opened from the friends' circle).
 */
public class CircleDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_container);
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            String postId = getIntent().getStringExtra("intent_key_circle_id");
            boolean friendCircle = getIntent().getBooleanExtra("intent_key_friend_circle", false);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.circle_activity_container, CircleDetailFragment.newInstance(postId, friendCircle))
                    .commit();
        }
    }
}
