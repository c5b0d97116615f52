/*
 * Holds the first-step input as twelve public strings and can render itself as JSON object text by
 * hand, through tomyString and its esc helper.
 */
package cn.drarenia.buy.bean;

import java.io.Serializable;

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
     * All keys and values use double quotes and values are escaped. A
     * null field comes out as "null" inside quotes.
     */
    public String tomyString(){
        // Keys are written in a fixed order, authType first and unifiedCreditCode last, and every
        // value is quoted, so id values come out as JSON strings.
        String data="{\"authType\":\""+esc(authType)+"\",\"beginTime\":\""+esc(beginTime)+"\",\"businessImg\":\"" +
                esc(businessImg)+"\",\"cityId\":\""+esc(cityId)+"\",\"companyAddress\":\""+esc(companyAddress)+"\",\"companyName\":\""+
                esc(companyName)+"\",\"districtId\":\""+esc(districtId)+"\",\"endTime\":\""+esc(endTime)+"\",\"name\":\""+esc(name)+"\",\"provinceId\":\""+esc(provinceId)+
                "\",\"tradeTypeId\":\""+esc(tradeTypeId)+"\",\"unifiedCreditCode\":\""+esc(unifiedCreditCode)+"\"}";
        return data;
    }

    private static String esc(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder();
        // Only a double quote and a backslash get a backslash prefix. A character below 0x20
        // becomes a backslash, the letter u and four hex digits, so a tab (0x09) ends as u0009
        // after the backslash. Everything else, including non-ASCII text, is copied unchanged.
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

}
