/*
 * Supplies a ViewPager with a fixed list of fragments, one page each, and gives the first three
 * pages titles from string resources.
 */
package app.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import forumres.Strings;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page order follows list order, and getItem returns these same instances.
     */
    private ArrayList<Fragment> fragments;
    private Context context;

    public TabPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    // Title of the tab at the given position
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past 2 fall through to an empty title, so a fourth fragment would get a tab
        // with no text.
        switch (position) {
            case 0:
                return context.getString(Strings.tabTitleFirst);
            case 1:
                return context.getString(Strings.tabTitleSecond);
            case 2:
                return context.getString(Strings.tabTitleThird);
        }
        return "";
    }

    // Number of pages
    @Override
    public int getCount() {
        return fragments.size();
    }

    // Fragment shown at the given position
    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

}
