/*
 * Serializable holder of three public code strings, including smsCode and verifyCode.
 */
package cn.drarenia.buy.bean;

import java.io.Serializable;

public class payInfo implements Serializable {
    public String confirmVerifyCode;
    public String smsCode;
    public String verifyCode;
}
