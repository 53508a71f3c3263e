package com.maxwon.mobile.module.forum.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import androidx.collection.LruCache;

import com.maxwon.mobile.module.common.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;

import app.ui.ImageGridAdapter;
import common.BaseActivity;

/**
 * The picked-image grid of a new post: a "+" cell opens the multi-image selector, and each picked
 * image shows as a thumbnail that can be deleted.
 */
public class SendPostActivity extends BaseActivity {

    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int MAX_IMAGES = 9;

    private ArrayList<String> paths = new ArrayList<String>();
    private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(MAX_IMAGES);
    private ImageGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new ImageGridAdapter(this, paths, bitmapCache);
        grid.setAdapter(adapter);
        setContentView(grid);
    }

    public void pickImage() {
        MultiImageSelector.create(this).multi().count(MAX_IMAGES).start(this, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // The selector gives file paths; the grid reads paths not ending in ".maxwon" as URIs.
            for (String path : data.getStringArrayListExtra("select_result")) {
                paths.add(Uri.fromFile(new File(path)).toString());
            }
            adapter.notifyDataSetChanged();
        }
    }
}
