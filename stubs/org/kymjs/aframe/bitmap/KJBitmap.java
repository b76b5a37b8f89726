// Stand-in for the KJFrame (aframe) KJBitmap: shows the loading bitmap on a view at once, downloads
// the image URL off the UI thread (HttpURLConnection; a plain path is read as a local file) and
// then sets it on the view (an ImageView's image, any other view's background). Downloaded images
// are kept in memory by URL.
package org.kymjs.aframe.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KJBitmap {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "KJBitmap");
        t.setDaemon(true);
        return t;
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The URL each view waits for, so a recycled row only takes its latest image. */
    private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

    /** Told the downloaded bitmap, or null when it could not be had. */
    public interface BitmapCallBack {
        void onLoaded(Bitmap bitmap);
    }

    public static KJBitmap create() {
        return new KJBitmap();
    }

    public void display(View view, String url, Bitmap loadingBitmap) {
        display(view, url, loadingBitmap, true);
    }

    /** useCache=false always downloads again (the image behind the URL may have changed). */
    public void display(View view, String url, Bitmap loadingBitmap, boolean useCache) {
        display(view, url, loadingBitmap, useCache, null);
    }

    /** Shows the loading drawable loadingResId, then the image, then tells callBack. */
    public void display(Activity aty, ImageView view, String url, int loadingResId, BitmapCallBack callBack) {
        view.setImageResource(loadingResId);
        display(view, url, null, true, callBack);
    }

    private void display(final View view, final String url, Bitmap loadingBitmap, boolean useCache,
            final BitmapCallBack callBack) {
        if (view == null) {
            return;
        }
        synchronized (WANTED) {
            WANTED.put(view, url);
        }
        Bitmap cached = (useCache && url != null) ? CACHE.get(url) : null;
        if (cached != null) {
            set(view, cached);
            if (callBack != null) {
                callBack.onLoaded(cached);
            }
            return;
        }
        if (loadingBitmap != null) {
            set(view, loadingBitmap);
        }
        if (url == null || url.length() == 0) {
            if (callBack != null) {
                callBack.onLoaded(null);
            }
            return;
        }
        POOL.execute(() -> {
            Bitmap bitmap = load(url);
            if (bitmap != null) {
                CACHE.put(url, bitmap);
            }
            MAIN.post(() -> {
                synchronized (WANTED) {
                    if (!url.equals(WANTED.get(view))) {
                        return;
                    }
                }
                if (bitmap != null) {
                    set(view, bitmap);
                }
                if (callBack != null) {
                    callBack.onLoaded(bitmap);
                }
            });
        });
    }

    private static Bitmap load(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.w("KJBitmap", "cannot load " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void set(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
