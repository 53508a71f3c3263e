package util;

import android.content.Context;
import android.text.TextUtils;

import com.maxwon.mobile.module.common.CommonLibApp;

/**
 * Image addresses on the server. The server stores paths relative to its base URL and scales an
 * image when asked with the query parameters w and h (pixels).
 */
public class ImageUrls {

    /** The full address of url asking for w by h dp (a size below 1 is left out). */
    public static String scaledUrl(Context context, String url, int w, int h) {
        String full = toFullUrl(url);
        if (!isHttp(full)) {
            return full;
        }
        StringBuilder builder = new StringBuilder(full);
        char separator = full.contains("?") ? '&' : '?';
        if (w > 0) {
            builder.append(separator).append("w=").append(DensityUtils.dpToPx(context, w));
            separator = '&';
        }
        if (h > 0) {
            builder.append(separator).append("h=").append(DensityUtils.dpToPx(context, h));
        }
        return builder.toString();
    }

    public static String build(Context context, String url, int w, int h) {
        return scaledUrl(context, url, w, h);
    }

    public static String getSizedUrl(Context context, String url, int w, int h) {
        return scaledUrl(context, url, w, h);
    }

    public static String thumbnail(Context context, String url, int w, int h) {
        return scaledUrl(context, url, w, h);
    }

    /** The form to store: an address on this server becomes its path relative to the base URL. */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String base = CommonLibApp.getBaseUrl(CommonLibApp.getInstance());
        return url.startsWith(base) ? url.substring(base.length()) : url;
    }

    /** A relative path becomes the base URL plus the path; full addresses are kept. */
    public static String toFullUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        String base = CommonLibApp.getBaseUrl(CommonLibApp.getInstance());
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static boolean isHttp(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
