/*
 * Groups one submission's section objects with the step and exist strings. Every field starts
 * null, and each field type implements Serializable, so the whole object serializes as a graph.
 */
package cn.drarenia.buy.bean;

import java.io.Serializable;

public class submitIndividual extends BeanFather implements Serializable {

    public businessLicenceInfo businessLicenceInfo;
    public basicsInfo basicsInfo;
    public bankInfo bankInfo;
    public payInfo payInfo;
    public submitIndividualAuthStepOneInput submitIndividualAuthStepOneInput;
    public submitIndividualAuthStepTwoInput submitIndividualAuthStepTwoInput;
    public String step;
    public String exist;

    public submitUpdateIndividualAuthStepOneInput submitUpdateIndividualAuthStepOneInput;

    public submitUpdateIndividualAuthStepTwoInput submitUpdateIndividualAuthStepTwoInput;


}
