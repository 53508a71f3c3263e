/*
 * Configures and launches the multi-video selector screen. One shared picker keeps the options,
 * and the fluent setters change them and return that same object. startForActivity or
 * startForFragment packs the options into an Intent with buildIntent and opens the screen for a
 * result. They only do this when read-storage permission is already granted.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.maxwon.mobile.module.common.multi_image_selector.MultiVideoSelectorActivity;
import com.maxwon.mobile.module.common.CommonStrings;

import java.util.ArrayList;

import permission.PermissionUtils;

public class VideoPicker {

    /**
     * Holds the context from the first getInstance call; later calls return this picker and ignore
     * their context argument.
     */
    private static VideoPicker instance;
    private Context context;

    /**
     * Defaults are camera shown, up to 9 picks, multi-select mode and no preselected items.
     * Changes made by the setters stay on the shared picker for later launches, since nothing
     * resets them.
     */
    private boolean showCamera = true;
    private int maxSelectCount = 9;
    private ArrayList<String> defaultList;
    private int selectCountMode = 1;

    private VideoPicker(Context context) {
        this.context = context;
    }

    public static VideoPicker getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPicker(context);
        }
        return instance;
    }

    private Intent buildIntent() {
        Intent intent = new Intent(context, MultiVideoSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxSelectCount);

        // The default_list extra is only sent when a list was set, so otherwise the selector gets
        // no preselection.
        if (defaultList != null) {
            intent.putStringArrayListExtra("default_list", defaultList);
        }
        intent.putExtra("select_count_mode", selectCountMode);

        return intent;
    }

    public VideoPicker setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return instance;
    }

    public VideoPicker setDefaultList(ArrayList<String> list) {
        this.defaultList = list;
        return instance;
    }

    public VideoPicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return instance;
    }

    /**
     * Mode 0 is single select; the initial mode is 1 (multi select).
     */
    public VideoPicker setSingleSelectMode() {
        this.selectCountMode = 0;
        return instance;
    }

    public void startForActivity(Activity activity, int requestCode) {
        if (hasStoragePermission()) {
            activity.startActivityForResult(buildIntent(), requestCode);
        } else {
            // Without the permission the picker only shows a toast. It does not request the
            // permission, and no activity is started, so no result comes back for this request
            // code.
            Toast.makeText(context, CommonStrings.storagePermissionDenied, Toast.LENGTH_SHORT).show();
        }
    }

    public void startForFragment(Fragment fragment, int requestCode) {
        if (hasStoragePermission()) {
            fragment.startActivityForResult(buildIntent(), requestCode);
        } else {
            Toast.makeText(context, CommonStrings.storagePermissionDenied, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasStoragePermission() {
        return (PermissionUtils.checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

}
