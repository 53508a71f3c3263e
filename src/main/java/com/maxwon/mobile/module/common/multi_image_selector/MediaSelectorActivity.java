/*
 * Subclasses choose the kind of media through the four abstract hooks. onCreate reads the extras
 * and loads every path from MediaStore before the grid adapter is set. The adapter maps grid
 * positions onto paths, shifted by one when the camera cell leads. Taps go to onCellClick, which
 * starts a recording, returns a single pick, or toggles the path in selected; the done button and
 * the checkboxes reflect that list. Thumbnails are made one at a time on a background thread and
 * delivered to the main thread, where they are cached and shown only if the cell still holds the
 * same path.
 */
package com.maxwon.mobile.module.common.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.maxwon.mobile.module.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.BaseActivity;
import util.CameraUtils;
import util.DensityUtils;
import util.ToastUtils;

/**
 * Grid of the device's media files (newest first) to pick from, optionally led by a camera cell.
 * Extras: "show_camera" (boolean), "max_select_count" (int), "select_count_mode" (0 single, 1 multi),
 * "default_list" (paths selected at start). Returns RESULT_OK with "select_result", the picked
 * file paths. Single mode returns on the first tap; multi mode on the done button.
 */
public abstract class MediaSelectorActivity extends BaseActivity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * The request code that onActivityResult matches to tell a recording's result apart.
     */
    private static final int REQUEST_CAMERA = 100;

    /** The MediaStore table to list. */
    protected abstract Uri contentUri();

    /** The intent action that records a new file of this kind. */
    protected abstract String captureAction();

    /** The file name ending of a recorded file, e.g. ".jpg". */
    protected abstract String fileSuffix();

    /** A small picture of the file at path, about size pixels square; null if none. Off the main thread. */
    protected abstract Bitmap thumbnail(String path, int size);

    /**
     * paths is filled once in onCreate and read by the adapter. selected keeps picks in the order
     * they were made and becomes the returned list.
     */
    private final List<String> paths = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private int maxCount;
    private int mode;
    /**
     * capture sets this file before starting the recorder. The null check in onActivityResult
     * skips a result when this instance started no capture.
     */
    private File captureFile;
    private Button doneButton;
    private MediaAdapter adapter;
    private int thumbnailSize;

    /**
     * A single thread makes thumbnails one at a time, in the order the cells ask for them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With the default sizeOf, each entry counts as 1. The cache therefore holds at most 60
     * bitmaps, whatever their size, and evicts the least recently used first.
     */
    private final LruCache<String, Bitmap> thumbnails = new LruCache<>(60);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without extras, the camera cell shows, the limit is 9 and multi mode is used.
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            // Defaults are taken even beyond maxCount. The limit only blocks additions in
            // onCellClick. Example: with 10 defaults and a limit of 9, paths can be removed but
            // none added until fewer than 9 remain.
            selected.addAll(defaults);
        }
        // 100 dp is converted to pixels and used as the requested thumbnail size.
        thumbnailSize = DensityUtils.dpToPx(this, 100);

        setContentView(R.layout.common_media_selector);
        doneButton = findViewById(R.id.common_media_done);
        // The button is hidden in single mode, because there a tap ends the choice.
        doneButton.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        // The label shows count/max, e.g. 2/9, and the button stays disabled while nothing is
        // picked.
        updateDoneButton();

        // The paths are loaded on the main thread before the adapter is set, so the first getCount
        // already sees the full list.
        loadPaths();
        GridView grid = findViewById(R.id.common_media_grid);
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
    }

    private void loadPaths() {
        // The query reads only the DATA column, newest added first. Rows with a null path are
        // skipped below.
        Cursor cursor = getContentResolver().query(contentUri(), new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            // A null cursor leaves paths empty, so the grid shows only the camera cell, if that is
            // enabled.
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void onCellClick(int position) {
        // Position 0 is the camera only when the camera cell is shown. Otherwise the offset is 0
        // and position 0 is the first file.
        if (showCamera && position == 0) {
            capture();
            return;
        }
        // getItem subtracts the offset. Example: with the camera cell, grid position 3 maps to
        // paths index 2.
        String path = (String) adapter.getItem(position);
        if (mode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
            return;
        }
        // A selected path can always be removed. Adding at the limit shows a toast and returns
        // before the redraw, leaving the state unchanged; for example, a 10th pick with maxCount
        // 9.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            ToastUtils.show(this, getString(R.string.common_select_limit, maxCount));
            return;
        } else {
            selected.add(path);
        }
        updateDoneButton();
        adapter.notifyDataSetChanged();
    }

    private void updateDoneButton() {
        doneButton.setText(getString(R.string.common_done_count, selected.size(), maxCount));
        // The button is enabled only with at least one pick, so done never returns an empty list.
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void capture() {
        captureFile = CameraUtils.newMediaFile(this, fileSuffix());
        Intent intent = new Intent(captureAction());
        // EXTRA_OUTPUT tells the recorder to write to captureFile's path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && captureFile != null) {
            // The recorded file is picked too, and the choice ends there.
            if (mode == MODE_SINGLE) {
                // In single mode the result is only the recorded file. In multi mode the file is
                // appended to the picks made so far.
                selected.clear();
            }
            selected.add(captureFile.getAbsolutePath());
            finishWith(selected);
        }
    }

    /**
     * Only this method sets a result. Backing out leaves the activity's default, RESULT_CANCELED.
     */
    private void finishWith(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts the running thumbnail task and drops the queued ones, so no new
        // thumbnails are started after the activity ends.
        executor.shutdownNow();
        super.onDestroy();
    }

    private class MediaAdapter extends BaseAdapter {

        /**
         * An offset of 1 shifts every path one cell to make room for the leading camera cell.
         */
        private int offset() {
            return showCamera ? 1 : 0;
        }

        @Override
        public int getCount() {
            return paths.size() + offset();
        }

        @Override
        public Object getItem(int position) {
            // null marks the camera cell, and getView draws that cell by this null.
            return position < offset() ? null : paths.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MediaSelectorActivity.this).inflate(R.layout.common_media_item, parent, false);
            }
            final ImageView thumb = convertView.findViewById(R.id.common_media_thumb);
            TextView name = convertView.findViewById(R.id.common_media_name);
            CheckBox check = convertView.findViewById(R.id.common_media_check);
            final String path = (String) getItem(position);
            // The tag records the path this view shows now. A recycled view gets the new path, so
            // a late thumbnail for the old path is not set on it.
            thumb.setTag(path);
            if (path == null) {
                thumb.setImageResource(android.R.drawable.ic_menu_camera);
                name.setText(R.string.common_camera);
                check.setVisibility(View.GONE);
                return convertView;
            }
            name.setText(new File(path).getName());
            check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(path));
            Bitmap cached = thumbnails.get(path);
            // A cache miss sets null, which clears a recycled view's old picture until the new one
            // arrives.
            thumb.setImageBitmap(cached);
            if (cached == null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the executor thread. A null result leaves the cell blank
                        // and uncached, so a later getView asks again.
                        final Bitmap bitmap = thumbnail(path, thumbnailSize);
                        if (bitmap == null) {
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The cache is read and written only on the main thread. The
                                // bitmap is cached even if the cell has moved on, so scrolling
                                // back finds it.
                                thumbnails.put(path, bitmap);
                                if (path.equals(thumb.getTag())) {
                                    thumb.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                });
            }
            return convertView;
        }
    }
}
