/*
 * Opens a url in a viewer app with ACTION_VIEW; startActivity throws ActivityNotFoundException if
 * nothing handles it.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web pages in the browser.
 */
public class WebUtils {

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
