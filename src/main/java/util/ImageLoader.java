/*
 * Each call to with starts one request: chained calls set its source and options, and into runs
 * it. Bitmaps from addresses and files go into a shared LRU cache keyed by the address. A weak map
 * from each view to its latest source lets into discard a result that arrives after the view was
 * given another source. Decoding runs on a three-thread pool, and each result is posted to the
 * main looper before it touches the view. That map is not synchronized, so into must run on the
 * main thread, where the posted result also reads it.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.collection.LruCache;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image (http(s) address, file path or drawable resource) into an ImageView. Addresses
 * and files are read off the main thread; the placeholder shows meanwhile and the error image on
 * failure.
 */
public class ImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * The cache is capped at 8 * 1024 * 1024 = 8388608 bytes of bitmap data, counted by sizeOf. A
     * 1000 by 1000 ARGB_8888 bitmap takes 4,000,000 bytes, so two fit, and a third evicts the
     * least recently used.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** What each view was last asked to show, so a late answer for an earlier request is dropped. */
    private static final Map<ImageView, Object> REQUESTS = new WeakHashMap<>();

    private final Context context;
    /**
     * url and resId are alternative sources: into uses url when it is non-empty and otherwise
     * falls back to resId.
     */
    private String url;
    private int resId;
    /**
     * A value of 0 means no placeholder or no error image.
     */
    private int placeholder;
    private int error;
    /**
     * circle also forces CENTER_CROP in into, whatever centerCrop is set to.
     */
    private boolean centerCrop;
    private boolean circle;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /**
     * Setting a resource does not clear url, so after load(url), a later load(resId) only shows
     * when url is null or empty.
     */
    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    public ImageLoader loadResource(int resId) {
        return load(resId);
    }

    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        error = resId;
        return this;
    }

    public ImageLoader centerCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    public ImageLoader centerCrop() {
        return centerCrop(true);
    }

    public ImageLoader crop(boolean crop) {
        return centerCrop(crop);
    }

    public ImageLoader crop() {
        return centerCrop(true);
    }

    public ImageLoader circleCrop(boolean circle) {
        this.circle = circle;
        return this;
    }

    public ImageLoader circleCrop() {
        return circleCrop(true);
    }

    public ImageLoader circle() {
        return circleCrop(true);
    }

    /** Images are always cached. */
    public ImageLoader cache(boolean cache) {
        return this;
    }

    public void into(final ImageView view) {
        // With neither flag set, the view keeps whatever scale type it already had, including one
        // left by an earlier request.
        if (centerCrop || circle) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (url == null || url.isEmpty()) {
            // Recording the resource id as the latest request makes any pending address load for
            // this view drop its result, since an Integer never equals the String key.
            REQUESTS.put(view, resId);
            if (resId != 0) {
                view.setImageResource(resId);
            } else {
                // With no source at all, the error image is preferred over the placeholder; with
                // neither set, the view is cleared.
                showResource(view, error != 0 ? error : placeholder);
            }
            return;
        }
        final String key = url;
        // This is recorded even on a cache hit, so an earlier, still-running load for this view
        // finds a different key and is dropped.
        REQUESTS.put(view, key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            // A cached bitmap is shown at once on the calling thread, with no placeholder step.
            show(view, cached);
            return;
        }
        showResource(view, placeholder);
        // The Handler is bound to the main looper, so the result is applied there whichever thread
        // is decoding.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // decode can block on the network. On failure it returns null and nothing is
                // cached, so the next into for this key tries again.
                final Bitmap bitmap = decode(key);
                if (bitmap != null) {
                    CACHE.put(key, bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // This drops the result when the view has since been given another url or
                        // a resource.
                        if (!key.equals(REQUESTS.get(view))) {
                            return;
                        }
                        if (bitmap != null) {
                            show(view, bitmap);
                        } else if (error != 0) {
                            view.setImageResource(error);
                        }
                    }
                });
            }
        });
    }

    private void show(ImageView view, Bitmap bitmap) {
        // The circular crop wraps the bitmap in a RoundedBitmapDrawable, so the cached bitmap
        // itself is not altered and can serve non-circular requests.
        if (circle) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            drawable.setCircular(true);
            view.setImageDrawable(drawable);
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    private static void showResource(ImageView view, int resId) {
        if (resId != 0) {
            view.setImageResource(resId);
        } else {
            // Clearing the view when resId is 0 keeps an earlier image from showing under a new
            // request.
            view.setImageDrawable(null);
        }
    }

    private static Bitmap decode(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // The stream is closed and the connection disconnected whether or not decoding
                // succeeds.
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            }
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        } catch (Exception e) {
            ToastUtils.log("ImageLoader " + url + ": " + e);
            return null;
        }
    }
}
