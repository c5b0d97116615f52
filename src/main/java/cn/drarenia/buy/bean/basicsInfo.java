/*
 * Serializable holder of seven public strings. startDate and endDate stay unparsed text, with no
 * validation.
 */
package cn.drarenia.buy.bean;

import java.io.Serializable;

public class basicsInfo implements Serializable {
    public String address;
    public String cardNum;
    public String cardNumBackUrl;
    public String cardNumWitnessUrl;
    public String endDate;
    public String realName;
    public String startDate;
}
