package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /** Decodes the file at path, sampled down while it stays at least w by h. Null if unreadable. */
    public static Bitmap decodeSampledBitmap(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, w, h);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFile(String path, int w, int h) {
        return decodeSampledBitmap(path, w, h);
    }

    public static Bitmap createFileThumbnail(String path, int w, int h) {
        return decodeSampledBitmap(path, w, h);
    }

    /**
     * A w by h centre-cropped copy of bitmap; when bitmap is null the image is read from uri.
     * Null if there is no image.
     */
    public static Bitmap scaleBitmap(Context context, Uri uri, Bitmap bitmap, int w, int h) {
        if (bitmap == null && uri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                ToastUtils.log("scaleBitmap " + e);
            }
        }
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, w, h);
    }

    public static Bitmap createThumbnail(Context context, Uri uri, Bitmap bitmap, int w, int h) {
        return scaleBitmap(context, uri, bitmap, w, h);
    }

    private static int sampleSize(BitmapFactory.Options options, int w, int h) {
        int size = 1;
        while (options.outWidth / (size * 2) >= w && options.outHeight / (size * 2) >= h) {
            size *= 2;
        }
        return size;
    }
}
