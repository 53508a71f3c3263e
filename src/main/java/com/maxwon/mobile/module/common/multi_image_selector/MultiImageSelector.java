/*
 * Builds the launch intent for MultiImageSelectorActivity from chained settings and starts it for
 * a result from an activity or a fragment. A new builder starts with the camera shown, a count of
 * nine and multi mode. Each setter changes one field and returns the same builder. The fields are
 * copied into extras only inside start, so every setting must be chained before start is called.
 */
package com.maxwon.mobile.module.common.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starts MultiImageSelectorActivity for result; the picked paths come back under "select_result".
 */
public class MultiImageSelector {

    private final Context context;
    private boolean showCamera = true;
    private int count = 9;
    private int mode = MediaSelectorActivity.MODE_MULTI;

    private MultiImageSelector(Context context) {
        this.context = context;
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector(context);
    }

    public MultiImageSelector single() {
        mode = MediaSelectorActivity.MODE_SINGLE;
        return this;
    }

    public MultiImageSelector multi() {
        mode = MediaSelectorActivity.MODE_MULTI;
        return this;
    }

    public MultiImageSelector showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /**
     * Starting through the fragment sends the result to the fragment's own onActivityResult, not
     * to its host activity.
     */
    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(createIntent(), requestCode);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(), requestCode);
    }

    /**
     * The context only resolves the target class. The request code is passed separately by the
     * caller.
     */
    private Intent createIntent() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MediaSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MediaSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MediaSelectorActivity.EXTRA_SELECT_MODE, mode);
        return intent;
    }
}
