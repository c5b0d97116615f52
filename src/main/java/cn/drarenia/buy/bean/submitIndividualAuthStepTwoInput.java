/*
 * Holds the second-step input as nine public strings. Unlike the first-step type, it has no method
 * that renders it as JSON text.
 */
package cn.drarenia.buy.bean;

import java.io.Serializable;

public class submitIndividualAuthStepTwoInput implements Serializable {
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
