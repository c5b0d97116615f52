package cn.drarenia.buy.bean;

import java.io.Serializable;

/**
 * Serializable holder of the first step's fields. tomyString builds text from them by hand.
 */
public class submitIndividualAuthStepOneInput implements Serializable {
    public String authType;
    public String beginTime;
    public String businessImg;
    public String cityId;
    public String companyAddress;
    public String companyName;
    public String districtId;
    public String endTime;
    public String name;
    public String provinceId;
    public String tradeTypeId;
    public String unifiedCreditCode;

    /**
     * The first two keys use double quotes and the rest single quotes. name is never written. A
     * null field comes out as 'null' inside quotes.
     */
    public String tomyString(){
        String data="{\"authType\":\""+authType+"\",\"beginTime\":\""+beginTime+"\",'businessImg':'" +
                businessImg+"','cityId':'"+cityId+"','companyAddress':'"+companyAddress+"','companyName':'"+
                companyName+"','districtId':'"+districtId+"','endTime':'"+endTime+"','provinceId':'"+provinceId+
                "','tradeTypeId':'"+tradeTypeId+"','unifiedCreditCode':'"+unifiedCreditCode+"'}";
        return data;
    }

}
