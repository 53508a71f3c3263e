/*
 * Backs a grid of picked images that ends with one extra "+" tile for adding more. Thumbnails are
 * decoded once per path within 60dp bounds and kept in the LruCache passed in, keyed by path.
 * Deleting a tile removes its path from the caller's list and frees the bitmap once no entry uses
 * that path. The "+" tile calls pickImage on the context, so the adapter has to be hosted by
 * SendPostActivity.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.maxwon.mobile.module.forum.activities.SendPostActivity;

import java.io.IOException;
import java.util.List;

import forumres.Images;
import forumres.Layouts;
import forumres.ViewIds;
import util.BitmapUtils;
import util.DensityUtils;
import util.ImageLoader;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * The list is the caller's own: deletions made here change the list the caller holds.
     */
    private List<String> paths;
    private Context context;
    private LruCache<String, Bitmap> bitmapCache;

    public ImageGridAdapter(Context context, List<String> paths, LruCache<String, Bitmap> cache) {
        this.context = context;
        this.paths = paths;
        this.bitmapCache = cache;
    }

    @Override
    public int getCount() {
        // One cell per path plus the add tile. For example, three paths give four cells, and
        // position 3 is the "+".
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The position equal to the list size is the add tile.
        if (paths == null || paths.size() == position) {
            // +
            return Images.addImage;
        } else {
            return paths.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Layouts.imageGridItem, parent, false);
            holder = new ImageViewHolder();
            holder.image = convertView.findViewById(ViewIds.gridImage);
            holder.deleteButton = convertView.findViewById(ViewIds.gridDelete);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        if (paths == null || paths.size() == position) {
            // Set "+" button
            ImageLoader.with(context).load(Images.addImage).into(holder.image);
            holder.deleteButton.setVisibility(View.GONE);
            // The context must be a SendPostActivity for this cast to succeed when the tile is
            // tapped.
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((SendPostActivity) context).pickImage();
                }
            });
        } else {
            final String path = paths.get(position);
            // Decoding happens only on a cache miss, so a path evicted by the LruCache is decoded
            // again on its next bind.
            if (bitmapCache.get(path) == null) {
                // Paths ending in ".maxwon" are decoded as files; all other paths are treated as
                // URIs, loaded through MediaStore and then scaled to the same 60dp bounds.
                if (paths.get(position).endsWith(".maxwon")) {
                    bitmapCache.put(path, BitmapUtils.decodeFile(paths.get(position), DensityUtils.dpToPx(context, 60), DensityUtils.dpToPx(context, 60)));
                } else {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(path));
                        bitmapCache.put(path, BitmapUtils.scaleBitmap(context, Uri.parse(path), bitmap, DensityUtils.dpToPx(context, 60), DensityUtils.dpToPx(context, 60)));
                    } catch (IOException e) {
                        // On IOException nothing is cached, so the cell gets a null bitmap below
                        // and shows no image.
                        e.printStackTrace();
                    }
                }

            }
            holder.image.setImageBitmap(bitmapCache.get(paths.get(position)));
            // A recycled "+" cell must not keep its pick-image listener.
            holder.image.setOnClickListener(null);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // position is the one captured when this cell was bound. notifyDataSetChanged
                    // below rebinds every cell, so later tiles pick up their shifted positions.
                    paths.remove(position);
                    // Equal paths share a single cache entry, so the bitmap is recycled and
                    // evicted only when the last copy of the path is removed.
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

        ImageView image;
        ImageView deleteButton;
    }
}
