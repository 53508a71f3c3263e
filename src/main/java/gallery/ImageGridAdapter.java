/*
 * Adapts a list of picture urls to ImageViews for a grid. getView reuses a recycled ImageView, or
 * creates one whose height depends on the url count. It always loads a 180 by 180 thumbnail url
 * into the cell, showing the placeholder while loading and on error.
 */
package gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.maxwon.mobile.module.common.R;

import java.util.ArrayList;

import util.DensityUtils;
import util.ImageLoader;
import util.ImageUrls;

/**
 * Shows a post's pictures, read-only: one large cell for a single picture, squares otherwise.
 * getItem gives the picture's url.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> urls;

    public ImageGridAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // The height is chosen only when the view is created. For example, one url gives 180
            // dp and two give 90 dp each.
            int size = urls.size() == 1 ? 180 : 90;
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, size)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // ImageUrls builds the thumbnail address from the stored url. The same 180 by 180 request
        // serves both cell sizes.
        ImageLoader.with(context).load(ImageUrls.thumbnail(context, urls.get(position), 180, 180))
                .placeholder(R.drawable.circle_image_placeholder).error(R.drawable.circle_image_placeholder)
                .centerCrop().into(imageView);
        return imageView;
    }
}
