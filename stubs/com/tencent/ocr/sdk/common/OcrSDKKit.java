// Stand-in for the Tencent Cloud OCR SDK's com.tencent.ocr.sdk.common.OcrSDKKit, a device and online service (camera
// scan, cloud recognition) that is not rebuilt here. There is no camera to scan with, so a scan ends at once, on the
// main thread, the way the real one ends when the user cancels: onProcessFailed("OcrSdk.UserCancelOcr", ...).
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class OcrSDKKit {
    private static final String USER_CANCEL = "OcrSdk.UserCancelOcr";
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    /** config: the app's UI settings for the scan screen, which there is none of here. */
    public <T> void startProcessOcrResultEntity(Activity activity, OcrType type, Object config, Class<T> resultClass,
                                                final ISdkOcrEntityResultListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProcessFailed(USER_CANCEL, "没有可用的相机，识别已取消", null);
            }
        });
    }

    /** Frees what the SDK holds: nothing here. */
    public void release() {
    }
}
