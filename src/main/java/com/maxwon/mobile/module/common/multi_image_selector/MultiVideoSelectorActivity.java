/*
 * Fills the MediaSelectorActivity hooks with video values: the external videos content URI, the
 * video-capture action, an .mp4 file suffix, and thumbnails taken from a frame of the video file.
 */
package com.maxwon.mobile.module.common.multi_image_selector;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks videos from the device; see MediaSelectorActivity for the extras and the result.
 */
public class MultiVideoSelectorActivity extends MediaSelectorActivity {

    @Override
    protected Uri contentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String captureAction() {
        return MediaStore.ACTION_VIDEO_CAPTURE;
    }

    @Override
    protected String fileSuffix() {
        return ".mp4";
    }

    @Override
    protected Bitmap thumbnail(String path, int size) {
        // ThumbnailUtils reads a frame at the platform's MINI_KIND size. It gives null when no
        // frame can be extracted from the file.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
