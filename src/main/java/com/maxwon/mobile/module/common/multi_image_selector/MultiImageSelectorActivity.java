/*
 * Fills the MediaSelectorActivity hooks with image values: the external images content URI, the
 * image-capture action, a .jpg file suffix, and thumbnails decoded from the file.
 */
package com.maxwon.mobile.module.common.multi_image_selector;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import util.BitmapUtils;

/**
 * Picks images from the device; see MediaSelectorActivity for the extras and the result.
 */
public class MultiImageSelectorActivity extends MediaSelectorActivity {

    @Override
    protected Uri contentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String captureAction() {
        return MediaStore.ACTION_IMAGE_CAPTURE;
    }

    @Override
    protected String fileSuffix() {
        return ".jpg";
    }

    @Override
    protected Bitmap thumbnail(String path, int size) {
        // The single size serves as both the requested width and height, so the thumbnail is
        // sampled toward a square bound.
        return BitmapUtils.decodeSampledBitmap(path, size, size);
    }
}
