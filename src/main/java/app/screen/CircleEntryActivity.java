/*
 * Builds the circle entry screen: a pager whose adapter gets two fixed feed pages and then one
 * filter page per configured entry, linked to a scrollable tab bar. Each filter entry is both the
 * tab's title and, split at commas, its tag list. The first button turns the session's user JSON
 * into a User through Gson and hands it to UserCircleActivity. The second button starts
 * SendCircleActivity.
 */
package app.screen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.maxwon.mobile.module.circle.activities.SendCircleActivity;
import com.maxwon.mobile.module.circle.activities.UserCircleActivity;
import com.maxwon.mobile.module.circle.fragments.FriendCircleFragment;
import com.maxwon.mobile.module.circle.fragments.GroundCircleFragment;
import com.maxwon.mobile.module.circle.models.User;
import com.maxwon.mobile.module.common.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.circle.adapter.TabPagerAdapter;
import base.BaseActivity;
import circle.CircleFilterFragment;
import util.UserSession;

/**
 * Circle: tabs for the ground feed, the friends feed and one custom filter tab per entry of the
 * string-array setting circle_filter_tabs (its filter tags split at ","), plus buttons to my own
 * circle and to SendCircleActivity.
 */
public class CircleEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_circle);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new GroundCircleFragment(), getString(R.string.start_circle_ground));
        adapter.addFragment(new FriendCircleFragment(), getString(R.string.start_circle_friends));
        // Pages are added in order: ground, friends, then the filter entries in array order. With
        // three entries there are five tabs.
        for (String tab : getResources().getStringArray(R.array.circle_filter_tabs)) {
            // The entry "food,travel" gives the tags [food, travel] and keeps the title
            // "food,travel". The copy into an ArrayList gives a growable list instead of the
            // fixed-size view from Arrays.asList.
            ArrayList<String> tags = new ArrayList<String>(Arrays.asList(TextUtils.split(tab, ",")));
            adapter.addFragment(CircleFilterFragment.newInstance(tags), tab);
        }
        ViewPager pager = findViewById(R.id.start_circle_pager);
        pager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.start_circle_tabs);
        // The tab count grows with the setting, so scrollable mode lets tabs scroll sideways
        // instead of squeezing into the bar's width.
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The tabs are filled from the pager's adapter, which is set just above.
        tabs.setupWithViewPager(pager);

        findViewById(R.id.start_my_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signed-in user, read from the session's user JSON.
                User me = new Gson().fromJson(UserSession.getInstance().getUserJson(CircleEntryActivity.this).toString(), User.class);
                // The key "intent_key_user" matches the one UserCircleActivity reads and casts to
                // User.
                Intent intent = new Intent(CircleEntryActivity.this, UserCircleActivity.class);
                intent.putExtra("intent_key_user", me);
                startActivity(intent);
            }
        });
        findViewById(R.id.start_send_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CircleEntryActivity.this, SendCircleActivity.class));
            }
        });
    }
}
