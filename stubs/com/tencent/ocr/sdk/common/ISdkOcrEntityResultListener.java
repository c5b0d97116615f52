// Stand-in for the Tencent Cloud OCR SDK's com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener: how a scan ends.
package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

public interface ISdkOcrEntityResultListener<T> {
    void onProcessSucceed(T result, OcrProcessResult processResult);

    /** errorCode "OcrSdk.UserCancelOcr" when the user gave up the scan. */
    void onProcessFailed(String errorCode, String message, OcrProcessResult processResult);
}
