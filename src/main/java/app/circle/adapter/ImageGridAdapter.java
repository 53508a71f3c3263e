/*
 * Shows the picked images as a grid of 60dp thumbnails, followed by one extra cell that calls
 * pickImage on the host SendCircleActivity. Each thumbnail is built on first bind and kept in an
 * LruCache that the caller passes in, keyed by the path string. The delete buttons remove entries
 * from the caller's list in place and then rebind the grid.
 */
package app.circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.maxwon.mobile.module.circle.activities.SendCircleActivity;

import res.CircleLayoutIds;
import res.CircleViewIds;
import res.DrawableIds;

import java.io.File;
import java.io.IOException;
import java.util.List;

import util.BitmapUtils;
import util.DensityUtils;
import util.ImageLoader;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> paths;
    /**
     * The caller owns this cache; a deleted image's bitmap is recycled and evicted here once no
     * remaining entry in paths uses it.
     */
    private androidx.collection.LruCache<String, Bitmap> bitmapCache;

    public ImageGridAdapter(Context context, List<String> paths, androidx.collection.LruCache<String, Bitmap> bitmapCache) {
        this.context = context;
        this.paths = paths;
        this.bitmapCache = bitmapCache;
    }

    // 最后一格为添加图片按钮
    @Override
    public int getCount() {
        // One cell more than there are paths, for the add button; with 3 paths, positions 0 to 2
        // are images and position 3 is the add cell.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell's item is a drawable id, and every other cell's item is its path string.
        return paths == null || paths.size() == position ? DrawableIds.add_image : paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CircleLayoutIds.image_grid_item, parent, false);
            holder = new ImageViewHolder();
            holder.thumbnail = convertView.findViewById(CircleViewIds.thumbnail_view);
            holder.deleteButton = convertView.findViewById(CircleViewIds.delete_view);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // The add cell hides the delete button and sets the click that opens the picker.
        if (paths == null || paths.size() == position) {
            ImageLoader.with(context).loadResource(DrawableIds.add_image).into(holder.thumbnail);
            holder.deleteButton.setVisibility(View.GONE);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SendCircleActivity)context).pickImage();
                }
            });
        } else {
            final String path = paths.get(position);
            if (bitmapCache.get(path) == null) {
                // Paths that do not end in ".maxwon" are read as content URIs through MediaStore;
                // the others are read as files on disk.
                if (!paths.get(position).endsWith(".maxwon")) {
                    try {
                        // If decoding throws IOException, nothing is cached and the cell shows no
                        // bitmap.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(path));
                        bitmapCache.put(path, BitmapUtils.createThumbnail(context, Uri.parse(path), bitmap,
                                DensityUtils.dpToPx(context, 60), DensityUtils.dpToPx(context, 60)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    File file = new File(path);
                    bitmapCache.put(path, BitmapUtils.createFileThumbnail(file.getAbsolutePath(), DensityUtils.dpToPx(context, 60), DensityUtils.dpToPx(context, 60)));
                }
            }
            // The bitmap is read from the cache again, so a thumbnail made on this bind is used as
            // well.
            holder.thumbnail.setImageBitmap(bitmapCache.get(paths.get(position)));
            // A recycled add cell must not keep its pick-image listener.
            holder.thumbnail.setOnClickListener(null);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time; notifyDataSetChanged rebinds
                    // every cell so the positions match again.
                    paths.remove(position);
                    // If the same path was picked twice, the shared bitmap stays in place until
                    // its last entry is deleted.
                    if (!paths.contains(path)) {
                        Bitmap cached = bitmapCache.get(path);
                        if (cached != null) {
                            cached.recycle();
                        }
                        bitmapCache.remove(path);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    static class ImageViewHolder {
        ImageView thumbnail;
        ImageView deleteButton;
    }
}
