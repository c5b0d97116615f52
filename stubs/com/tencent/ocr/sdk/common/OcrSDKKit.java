// Stand-in for the Tencent Cloud OCR SDK's com.tencent.ocr.sdk.common.OcrSDKKit, a device and online service (camera
// scan, cloud recognition) that is not rebuilt here. There is no camera: the card held up to it is described by a
// file that the system property "buy.ocr.card" names, read anew on each scan (JSON: "front" {name, idNum, address},
// "back" {validDate}, "picture" a picture file, relative to the card file). A scan then ends on the main thread as the
// SDK's does on success: the side's fields as the result entity, the picture Base64-encoded as the process result; a
// side the file lacks, or a file that can't be read, ends as a failed recognition. With the property unset a scan
// ends the way the real one ends when the user cancels: onProcessFailed("OcrSdk.UserCancelOcr", ...).
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.ocr.sdk.entity.OcrProcessResult;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

public class OcrSDKKit {
    private static final String USER_CANCEL = "OcrSdk.UserCancelOcr";
    private static final String RECOGNIZE_FAILED = "OcrSdk.RecognizeFailed";
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    /** config: the app's UI settings for the scan screen, which there is none of here. */
    public <T> void startProcessOcrResultEntity(Activity activity, OcrType type, Object config, Class<T> resultClass,
                                                final ISdkOcrEntityResultListener<T> listener) {
        final String card = System.getProperty("buy.ocr.card", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (card.isEmpty()) {
                    listener.onProcessFailed(USER_CANCEL, "没有可用的相机，识别已取消", null);
                    return;
                }
                T result;
                OcrProcessResult picture;
                try {
                    Path file = Paths.get(card);
                    JsonObject held = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
                    String sideName = type == OcrType.IDCardOCR_FRONT ? "front" : "back";
                    JsonObject side = held.getAsJsonObject(sideName);
                    if (side == null) {
                        throw new IllegalArgumentException("no " + sideName + " in " + card);
                    }
                    JsonObject shot = new JsonObject();
                    shot.addProperty("imageBase64Str", Base64.getEncoder().encodeToString(
                            Files.readAllBytes(file.toAbsolutePath().resolveSibling(held.get("picture").getAsString()))));
                    result = new Gson().fromJson(side, resultClass);
                    picture = new Gson().fromJson(shot, OcrProcessResult.class);
                } catch (Exception e) {
                    listener.onProcessFailed(RECOGNIZE_FAILED, "身份证识别失败：" + e.getMessage(), null);
                    return;
                }
                listener.onProcessSucceed(result, picture);
            }
        });
    }

    /** Frees what the SDK holds: nothing here. */
    public void release() {
    }
}
