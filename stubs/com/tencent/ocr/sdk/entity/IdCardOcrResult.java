// Stand-in for the Tencent Cloud OCR SDK's com.tencent.ocr.sdk.entity.IdCardOcrResult: what was read off an ID card.
package com.tencent.ocr.sdk.entity;

public class IdCardOcrResult {
    private String name;
    private String idNum;
    private String address;
    private String validDate;

    public String getName() {
        return name;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getAddress() {
        return address;
    }

    /** The back side's validity, as "2015.06.01-2035.06.01" or with "长期" as its end. */
    public String getValidDate() {
        return validDate;
    }
}
