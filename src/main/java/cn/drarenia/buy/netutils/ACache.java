package cn.drarenia.buy.netutils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small file cache in the "ACache" folder of the app's cache dir, one file per key. A value put
 * with a lifetime starts with the header "&lt;savedMillis&gt;-&lt;seconds&gt; " before its bytes.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    /**
     * Stores value under key, valid for saveTime seconds from now. A write failure is only
     * logged.
     */
    public void put(String key, byte[] value, int saveTime) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((System.currentTimeMillis() + "-" + saveTime + " ").getBytes(StandardCharsets.US_ASCII));
            out.write(value);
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
