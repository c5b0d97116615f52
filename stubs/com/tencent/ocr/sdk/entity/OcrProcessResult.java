// Stand-in for the Tencent Cloud OCR SDK's com.tencent.ocr.sdk.entity.OcrProcessResult: the scanned picture.
package com.tencent.ocr.sdk.entity;

public class OcrProcessResult {
    private String imageBase64Str;

    /** The scanned picture, Base64-encoded. */
    public String getImageBase64Str() {
        return imageBase64Str;
    }
}
