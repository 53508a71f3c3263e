/*
 * Forwards to ContextCompat.checkSelfPermission, so callers compare the result against
 * PackageManager's grant constants rather than a boolean.
 */
package permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
