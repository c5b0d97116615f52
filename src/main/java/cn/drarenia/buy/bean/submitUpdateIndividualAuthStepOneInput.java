/*
 * Has the same twelve field names as submitIndividualAuthStepOneInput, in a different order, but
 * no tomyString method, so it cannot render itself as JSON text.
 */
package cn.drarenia.buy.bean;

import java.io.Serializable;

public class submitUpdateIndividualAuthStepOneInput implements Serializable {
    public String authType;
    public String endTime;
    public String beginTime;
    public String businessImg;

    public String cityId;
    public String companyAddress;
    public String companyName;
    public String districtId;
    public String provinceId;
    public String tradeTypeId;
    public String unifiedCreditCode;
    public String name;
}
