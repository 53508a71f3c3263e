package com.maxwon.mobile.module.circle.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import androidx.collection.LruCache;

import app.circle.adapter.ImageGridAdapter;

import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;

import common.BaseActivity;

/**
 * The picked-image grid of a new circle post: the trailing add cell calls pickImage, each picked
 * image shows as a thumbnail with a delete button.
 */
public class SendCircleActivity extends BaseActivity {

    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int MAX_IMAGES = 9;

    private final ArrayList<String> paths = new ArrayList<>();
    private final LruCache<String, Bitmap> bitmapCache = new LruCache<>(MAX_IMAGES);
    private ImageGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_send_circle);
        adapter = new ImageGridAdapter(this, paths, bitmapCache);
        GridView grid = findViewById(R.id.circle_activity_send_grid);
        grid.setAdapter(adapter);
    }

    public void pickImage() {
        MultiImageSelector.create(this).multi().showCamera(true).count(MAX_IMAGES).start(this, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            // The selector gives file paths; the grid reads paths not ending in ".maxwon" as URIs.
            for (String path : data.getStringArrayListExtra("select_result")) {
                paths.add(Uri.fromFile(new File(path)).toString());
            }
            adapter.notifyDataSetChanged();
        }
    }
}
