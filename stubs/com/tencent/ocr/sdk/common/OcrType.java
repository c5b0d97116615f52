// Stand-in for the Tencent Cloud OCR SDK's com.tencent.ocr.sdk.common.OcrType: which side of an ID card to read.
package com.tencent.ocr.sdk.common;

public enum OcrType {
    IDCardOCR_FRONT, IDCardOCR_BACK
}
