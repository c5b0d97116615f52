/*
 * Serializable holder of four public strings, including reqSeq, bankType and smsCode.
 */
package cn.drarenia.buy.bean;

import java.io.Serializable;

public class bankInfo implements Serializable {
    public String reqSeq;
    public String bankType;
    public String openAccountLicenceUrl;
    public String smsCode;
}
