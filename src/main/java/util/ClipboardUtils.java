/*
 * Copies text to the system clipboard and confirms with a toast; it also forwards log lines to
 * ToastUtils.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.maxwon.mobile.module.common.R;

public class ClipboardUtils {

    public static void copy(Context context, CharSequence text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label, so only the text itself is stored.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtils.show(context, R.string.common_copied);
    }

    public static void log(String message) {
        ToastUtils.log(message);
    }
}
