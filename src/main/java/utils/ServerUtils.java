package utils;

import android.content.Context;

import com.maxwon.mobile.module.common.CommonLibApp;

/**
 * The web pages live on the same server as the API.
 */
public class ServerUtils {

    /**
     * The configured base URL without its trailing slash, so paths are appended as "/...".
     */
    public static String getWebHost(Context context) {
        String url = CommonLibApp.getBaseUrl(context);
        return url.substring(0, url.length() - 1);
    }
}
