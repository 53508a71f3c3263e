/*
 * Shows short toasts from a resource id or a text, and writes debug log lines under one fixed tag;
 * showToast only forwards to the resource-id show.
 */
package util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils {

    private static final String TAG = "App";

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null", so Log.d is always given a
        // non-null message.
        Log.d(TAG, String.valueOf(message));
    }
}
