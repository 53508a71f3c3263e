package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class CameraUtils {

    /**
     * Starts the camera for result with requestCode, writing the photo to a new file of the app.
     * The returned Uri is that file's; its getPath() is where the photo will be.
     */
    public static Uri takePhoto(Fragment fragment, int requestCode) {
        Uri uri = Uri.fromFile(newMediaFile(fragment.requireContext(), ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(intent, requestCode);
        return uri;
    }

    /** A new file name (not yet created) for a captured photo or video in the app's pictures folder. */
    public static File newMediaFile(Context context, String suffix) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "capture_" + System.currentTimeMillis() + suffix);
    }
}
