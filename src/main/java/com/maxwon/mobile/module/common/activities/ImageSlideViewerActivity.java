/*
 * Reads the picture list and the start index from the intent and builds a pager. Each page is an
 * ImageView, created when the pager asks for it and removed when the pager drops it. The "n/N"
 * label follows the pager through a page-change listener. It is also set once by hand after the
 * first page is chosen, so it does not depend on a page-change event being sent at start.
 */
package com.maxwon.mobile.module.common.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.maxwon.mobile.module.common.R;

import java.util.ArrayList;

import util.ImageLoader;
import util.ImageUrls;

import common.BaseActivity;

/**
 * Full-screen pager over the pictures in extra "pics", opened at extra "position", with an "n/N"
 * indicator.
 */
public class ImageSlideViewerActivity extends BaseActivity {

    private ArrayList<String> pics;
    private TextView indicator;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_image_slide_viewer);
        pics = (ArrayList<String>) getIntent().getSerializableExtra("pics");
        int position = getIntent().getIntExtra("position", 0);
        indicator = findViewById(R.id.circle_activity_slide_indicator);
        ViewPager pager = findViewById(R.id.circle_activity_slide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so comparing by identity matches a page
                // to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each stored entry goes through ImageUrls.toFullUrl before the image is loaded
                // into the page.
                ImageLoader.with(container.getContext()).load(ImageUrls.toFullUrl(pics.get(position))).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Dropped pages leave the container, so only the pages the pager keeps near the
                // current one stay in memory.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // ViewPager clamps the index to its pages, so the label reads getCurrentItem() and not the
        // extra. Example: with 3 pictures and position 5, the pager opens at index 2 and the label
        // shows 3/3.
        pager.setCurrentItem(position);
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Pages are counted from 0, so 1 is added. Example: index 0 of 4 pictures gives the
        // arguments 1 and 4 to the format string.
        indicator.setText(getString(R.string.circle_activity_page_indicator, position + 1, pics.size()));
    }
}
