/*
 * Serializable holder of licence, registration, contact and legal-certificate fields, all as
 * public strings with no validation. Dates stay text and the region fields hold ids, so nothing
 * here checks their format or that a begin date comes before an end date.
 */
package cn.drarenia.buy.bean;

import java.io.Serializable;

public class businessLicenceInfo implements Serializable {
    public String type;
    public String licenceUrl;
    public String licenseBeginDate;
    public String licenseEndDate;// 营业执照结束日期
    public String companyName;
    public String regProvId;
    public String regAreaId;
    public String regDistrictId;

    public String regDetail;
    public String businessScope;
    public String contactMobile;
    public String contactEmail;
    public String name;
    public String idNo;
    public String licenceNo;
    public String legalCertBeginDate;
    public String legalCertEndDate;
    public String legalLicenceType;
    public String legalLicenceFrontUrl;//法人证件正面
    public String legalLicenceBackUrl;//法人证件背面

}
