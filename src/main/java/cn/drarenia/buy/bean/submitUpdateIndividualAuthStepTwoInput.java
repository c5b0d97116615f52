/*
 * Declares the same nine public string fields, in the same order, as
 * submitIndividualAuthStepTwoInput, but it is a separate type, so the two are not interchangeable.
 */
package cn.drarenia.buy.bean;

import java.io.Serializable;

public class submitUpdateIndividualAuthStepTwoInput implements Serializable {
    public String address;
    public String authType;
    public String cardNum;
    public String cardNumBackUrl;
    public String cardNumWitnessUrl;
    public String cardType;
    public String endTime;
    public String name;
    public String startTime;
}
