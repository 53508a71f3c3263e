/*
 * Builds the forum entry screen: one PostListFragment per board in the forum_tab_boards array,
 * shown in a pager linked to a tab bar. The pager uses the app.ui TabPagerAdapter, which takes the
 * fragment list and this activity. The tab count follows the array's length. A button opens
 * SendPostActivity.
 */
package app.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.forum.activities.SendPostActivity;
import com.maxwon.mobile.module.forum.fragments.PostListFragment;

import java.util.ArrayList;

import app.ui.TabPagerAdapter;
import base.BaseActivity;

/**
 * Forum: three post-list tabs (boards from the string-array setting forum_tab_boards) and a
 * "New post" button opening SendPostActivity.
 */
public class ForumEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_forum);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // Page order follows array order. Each board string goes to PostListFragment.newInstance
        // unchanged.
        for (String board : getResources().getStringArray(R.array.forum_tab_boards)) {
            fragments.add(PostListFragment.newInstance(board));
        }
        ViewPager pager = findViewById(R.id.start_forum_pager);
        // This adapter class comes from app.ui, not the circle adapter used by
        // CircleEntryActivity, and takes the whole fragment list at once.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this, fragments));
        ((TabLayout) findViewById(R.id.start_forum_tabs)).setupWithViewPager(pager);
        findViewById(R.id.start_new_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ForumEntryActivity.this, SendPostActivity.class));
            }
        });
    }
}
