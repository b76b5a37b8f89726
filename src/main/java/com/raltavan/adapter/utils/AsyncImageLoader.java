/*
 * Returns a picture from a map of soft references when it is still held there. On a miss it starts
 * a new thread that downloads the picture, stores it and passes it to the caller's callback
 * through a handler on the main looper. The map is shared between the calling thread and the
 * download threads, so every read and write locks on it.
 */
package com.raltavan.adapter.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures from the network off the main thread and keeps them (softly) by URL.
 */
public class AsyncImageLoader {

    /**
     * Soft references let the system reclaim pictures when memory runs low; an entry whose picture
     * was reclaimed counts as a miss and is loaded again.
     */
    private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<>();
    /**
     * Bound to the main looper, so callbacks run on the main thread whatever thread called
     * loadDrawable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @return the picture of imageUrl when it was loaded before; otherwise null, and the callback
     * gets the picture on the main thread once it has been loaded (null if it could not be)
     */
    public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
        synchronized (imageCache) {
            SoftReference<Drawable> reference = imageCache.get(imageUrl);
            if (reference != null && reference.get() != null) {
                return reference.get();
            }
        }
        new Thread(() -> {
            Drawable drawable = loadImageFromUrl(imageUrl);
            // Failed loads are not cached, so the next call for the same URL goes to the network
            // again.
            if (drawable != null) {
                synchronized (imageCache) {
                    imageCache.put(imageUrl, new SoftReference<>(drawable));
                }
            }
            // Posted even when drawable is null, so each miss ends in exactly one callback.
            handler.post(() -> imageCallback.imageLoaded(drawable, imageUrl));
        }).start();
        return null;
    }

    private static Drawable loadImageFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // Any failure to open, read or decode the stream is caught below and becomes null.
            return Drawable.createFromStream(in, url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface ImageCallback {

        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }
}
