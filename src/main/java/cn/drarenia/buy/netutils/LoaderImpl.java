package cn.drarenia.buy.netutils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Bitmap cache by URL: soft references in the map it is given, and optionally a PNG copy of each
 * bitmap in a folder, named by the MD5 of its URL.
 */
public class LoaderImpl {

    private final Map<String, SoftReference<Bitmap>> memoryCache;
    private boolean cache2File;
    private String cachedDir;

    public LoaderImpl(Map<String, SoftReference<Bitmap>> memoryCache) {
        this.memoryCache = memoryCache;
    }

    public void setCache2File(boolean cache2File) {
        this.cache2File = cache2File;
    }

    public void setCachedDir(String cachedDir) {
        this.cachedDir = cachedDir;
    }

    /**
     * The bitmap cached for url, or null when there is none or the memory was reclaimed.
     */
    public Bitmap getBitmapFromMemory(String url) {
        synchronized (memoryCache) {
            SoftReference<Bitmap> ref = memoryCache.get(url);
            return ref == null ? null : ref.get();
        }
    }

    /**
     * Keeps the bitmap in memory, and writes it to the cache folder as well when file caching is
     * on and toFile is true. A null bitmap is ignored; a write failure is only logged.
     */
    public void cacheBitmapUrl(String url, boolean toFile, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        synchronized (memoryCache) {
            memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
        }
        if (toFile && cache2File && cachedDir != null) {
            File file = new File(PictureUtil.checkDirPath(cachedDir), MD5.encodeByMD5(url));
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
