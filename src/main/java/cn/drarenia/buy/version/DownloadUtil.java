/*
 * Downloads a URL into a file and reports progress, success or failure to listeners on the main
 * thread. OkHttp runs the request on its own background thread. Both download and downloadByOkHttp
 * go through start, which streams the body into the file and turns the bytes written into a
 * percentage. The percentage uses the response length, or else an expected size. A static extra
 * listener, set with setScrollViewListener, gets the same callbacks as each call's own listener
 * unless they are the same object. This lets a dialog opened later follow a download that is
 * already running.
 */
package cn.drarenia.buy.version;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (the update package) with OkHttp. The listeners are called on the main thread
 * (the callers touch views and post Handlers from them).
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    /**
     * Shared by all downloads and kept until it is replaced; null means no second listener.
     */
    private static OnDownloadListener extraListener;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /**
         * @param progress 0 to 100
         */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    private DownloadUtil() {
    }

    /**
     * Synchronized lazy creation, so the first callers on any thread all get one instance and
     * therefore one OkHttpClient.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Downloads url into saveDir/fileName, creating the folder; progress follows the response's
     * length.
     */
    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        // An expected size of 0 means progress stays at 0 whenever the response gives no length.
        start(url, saveDir, fileName, 0, listener);
    }

    /**
     * As download, for the update package: size is its expected size in MB (from the version
     * check), used for progress when the response does not give its length.
     */
    public static void downloadByOkHttp(String url, String saveDir, String fileName, double size, OnDownloadListener listener) {
        get().start(url, saveDir, fileName, (long) (size * 1024 * 1024), listener);
    }

    /**
     * A second listener that hears every download from now on as well, e.g. a progress bar
     * opened while the download runs.
     */
    public static void setScrollViewListener(OnDownloadListener listener) {
        extraListener = listener;
    }

    /**
     * Returns at once; the Callback methods run on OkHttp's thread, which is why every listener
     * call goes through onMain.
     */
    private void start(String url, final String saveDir, final String fileName, final long expectedBytes, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is sent down the same failure path as a network error,
                        // before any file is created.
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(saveDir);
                    if (!dir.exists()) {
                        // The result of mkdirs is ignored; if the folder still does not exist,
                        // FileOutputStream throws and the catch reports the failure.
                        dir.mkdirs();
                    }
                    file = new File(dir, fileName);
                    // OkHttp gives -1 for an unknown length. In that case a 12.5 MB expected size
                    // gives 13107200 bytes as the total.
                    long total = response.body().contentLength() > 0 ? response.body().contentLength() : expectedBytes;
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int lastProgress = -1;
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            // With a total of 13107200 and 6553600 bytes done, progress is 50.
                            // Math.min caps the value at 100 when the body is larger than
                            // expected.
                            int progress = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                            // Posts only when the whole percentage changes, so a download makes at
                            // most 101 progress posts rather than one per 8 KB read.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                final int p = progress;
                                onMain(() -> {
                                    listener.onDownloading(p);
                                    if (extraListener != null && extraListener != listener) {
                                        extraListener.onDownloading(p);
                                    }
                                });
                            }
                        }
                        out.flush();
                    } finally {
                        out.close();
                        in.close();
                    }
                } catch (IOException e) {
                    failed(listener, e);
                    // Returning here keeps success from being reported after a failure; the
                    // finally below still closes the response.
                    return;
                } finally {
                    response.close();
                }
                // A final copy of file is needed for the lambda. file is assigned only on the path
                // that reaches this line.
                final File saved = file;
                onMain(() -> {
                    listener.onDownloadSuccess(saved);
                    if (extraListener != null && extraListener != listener) {
                        extraListener.onDownloadSuccess(saved);
                    }
                });
            }
        });
    }

    /**
     * Used both for request failures and for errors while reading or writing the body.
     */
    private static void failed(OnDownloadListener listener, Exception e) {
        onMain(() -> {
            listener.onDownloadFailed(e);
            if (extraListener != null && extraListener != listener) {
                extraListener.onDownloadFailed(e);
            }
        });
    }

    private static void onMain(Runnable r) {
        // Posting to the main looper works from any calling thread.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
