/*
 * Shows a user's circle page by adding UserProfileFragment, built from the intent's User extra, to
 * a container layout, with the activity's action bar hidden.
 */
package com.maxwon.mobile.module.circle.activities;

import android.os.Bundle;

import com.maxwon.mobile.module.circle.models.User;
import com.maxwon.mobile.module.common.R;

import circle.UserProfileFragment;

import common.BaseActivity;

/**
 * The circle page of the user in extra "intent_key_user": hosts UserProfileFragment, which brings
 * its own toolbar.
 */
public class UserCircleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_container);
        // Only the fragment's toolbar shows, not the activity's action bar.
        getSupportActionBar().hide();
        // After recreation the restored fragment is kept, so it is not added again.
        if (savedInstanceState == null) {
            User user = (User) getIntent().getSerializableExtra("intent_key_user");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.circle_activity_container, UserProfileFragment.newInstance(user))
                    .commit();
        }
    }
}
