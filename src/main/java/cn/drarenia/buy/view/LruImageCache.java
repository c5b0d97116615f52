package cn.drarenia.buy.view;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache shared by the whole app: bitmaps by URL key in an LruCache sized to an
 * eighth of the heap.
 */
public class LruImageCache implements ImageLoader.ImageCache {
    private static LruImageCache cache;
    private final LruCache<String, Bitmap> bitmaps;

    private LruImageCache() {
        int maxSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        bitmaps = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized LruImageCache instance() {
        if (cache == null) {
            cache = new LruImageCache();
        }
        return cache;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return bitmaps.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }
}
