/*
 * Holds one process-wide Volley request queue and an ImageLoader that keeps decoded bitmaps in a
 * static in-memory LRU cache, while Volley keeps responses on disk. getInstance builds the single
 * instance lazily. Its constructor obtains the queue first and then wraps bitmapCache as the
 * ImageLoader's cache, so every image request shares both caches.
 */
package com.renbetec.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.renbetec.app.HuobiApplication;

import java.io.File;

public class VolleyManager {

    private static VolleyManager instance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    // 使用LruCache缓存
    final private static int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * Capacity and sizeOf are both in kilobytes. With a 256 MB heap limit, maxMemoryKb is 262144,
     * so the cache holds about 13107 KB of bitmaps before evicting the least recently used.
     */
    private static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(maxMemoryKb / 20) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    private VolleyManager() {
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String key) {
                return bitmapCache.get(key);
            }

            @Override
            public void putBitmap(String key, Bitmap value) {
                bitmapCache.put(key, value);
            }
        });
    }

    public static synchronized VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance;
    }



    /**
     * Builds the queue only once, with a disk cache under "volley" in the app's cache directory
     * and a single network dispatcher thread, and starts it before returning.
     */
    synchronized public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Context applicationContext = HuobiApplication.getAppContext();
            File cacheDir = new File(applicationContext.getCacheDir(), "volley");
            HurlStack stack = new HurlStack();
            BasicNetwork network = new BasicNetwork(stack);
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, 1);
            requestQueue.start();
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
