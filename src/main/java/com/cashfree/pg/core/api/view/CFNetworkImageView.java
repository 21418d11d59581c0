package com.cashfree.pg.core.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import app.tasks.DispatchRunnable;
import app.tasks.TaskRunner;

import database.ImageCacheStore;
import holders.ObjectHolder;
import icons.IconCacheTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that shows the image at a URL: the placeholder first, then the image, taken from the
 * image cache or else fetched and cached.
 */
public class CFNetworkImageView extends ImageView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ImageCacheStore store;
    /**
     * volatile because it is written on the main thread and read on the store's executor to drop
     * replies for a URL the view no longer wants.
     */
    private volatile String url;

    public CFNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        store = ObjectHolder.imageStore(context);
    }

    public void loadUrl(String url, int placeholder) {
        setImageResource(placeholder);
        load(url);
    }

    public void loadUrl(String url, Drawable placeholder) {
        setImageDrawable(placeholder);
        load(url);
    }

    private void load(String url) {
        this.url = url;
        // A null or empty URL leaves only the placeholder and starts no work.
        if (url != null && !url.isEmpty()) {
            // The cache lookup and the fetch run on the store's executor, off the main thread.
            store.executor.execute(new DispatchRunnable(this, 16));
        }
    }

    /** On the cache's thread: the cached image, else the fetched one (then cached), shown by showImage. */
    public static void loadImage(CFNetworkImageView view) {
        // Read once, so the fetch, the cache entry and the later comparison all use the same URL.
        String url = view.url;
        byte[] image = view.store.get(url);
        if (image == null) {
            image = fetch(url);
            // A failed fetch caches nothing and leaves the placeholder in place.
            if (image == null) {
                return;
            }
            // The image is cached on this thread before it is shown. The timestamp is in whole
            // seconds, so 12,345 ms gives 12.
            new IconCacheTask(view.store, url, image, System.currentTimeMillis() / 1000, 0).run();
        }
        // A view given another URL meanwhile keeps waiting for that one.
        if (url.equals(view.url)) {
            // The view is touched only on the main thread.
            MAIN.post(new TaskRunner(16, view, image));
        }
    }

    /** On the main thread: shows the image bytes; bytes that are no image leave the placeholder. */
    public static void showImage(CFNetworkImageView view, byte[] bytes) {
        // decodeByteArray returns null for bytes it cannot decode.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    private static byte[] fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 10 s, one for connecting and one for each read, so a stalled server
            // ends the task instead of holding the executor.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as no image and is not logged.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        } catch (Exception e) {
            Log.w("CFNetworkImageView", "Image not loaded: " + url + " " + e.getMessage());
            return null;
        } finally {
            // connection is null only when building or opening the URL threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
