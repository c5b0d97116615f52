/*
 * Carries company and bank-account details as plain String fields, each with one getter and one
 * setter, with no validation or derived values. Every field starts null and stays null until its
 * setter is called, so readers must handle null for any value the caller never filled in.
 */
package cn.drarenia.buy.bean;

public class InfoBean {
	/**
	 * Bank values come in text and identifier pairs: bank_name with bank_id, bank_name_next with
	 * bank_nextid, and, on a later field line, bank_province with bank_provinceid and bank_city
	 * with bank_cityid. Each setter stores one half on its own, so changing a name does not change
	 * its id, and callers must set both to keep a pair consistent.
	 */
	private String bank_num,bank_id,bank_city,bank_name,bank_name_next,bank_nextid;
	/**
	 * company_type and company_type_name, on the next line, form another pair that only the caller
	 * keeps in step.
	 */
	private String company_name,company_faRen,address,company_type,card_id,farenPhone;
	private String lianxPhone,farenId,company_type_name,xiny_no;
	private String bank_province,bank_provinceid,bank_cityid;
	
	/**
	 * The accessors follow no fixed order relative to the fields, and each one simply returns or
	 * replaces a single field.
	 */
	public String getBank_provinceid() {
		return bank_provinceid;
	}
	public void setBank_provinceid(String bank_provinceid) {
		this.bank_provinceid = bank_provinceid;
	}
	public String getBank_cityid() {
		return bank_cityid;
	}
	public void setBank_cityid(String bank_cityid) {
		this.bank_cityid = bank_cityid;
	}
	public String getCompany_type_name() {
		return company_type_name;
	}
	public void setCompany_type_name(String company_type_name) {
		this.company_type_name = company_type_name;
	}
	public String getBank_id() {
		return bank_id;
	}
	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}
	public String getBank_nextid() {
		return bank_nextid;
	}
	public void setBank_nextid(String bank_nextid) {
		this.bank_nextid = bank_nextid;
	}
	public String getCompany_type() {
		return company_type;
	}
	public void setCompany_type(String company_type) {
		this.company_type = company_type;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getLianxPhone() {
		return lianxPhone;
	}
	public void setLianxPhone(String lianxPhone) {
		this.lianxPhone = lianxPhone;
	}
	public String getCard_id() {
		return card_id;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	public String getCompany_faRen() {
		return company_faRen;
	}
	public void setCompany_faRen(String company_faRen) {
		this.company_faRen = company_faRen;
	}
	public String getFarenId() {
		return farenId;
	}
	public void setFarenId(String farenId) {
		this.farenId = farenId;
	}
	public String getFarenPhone() {
		return farenPhone;
	}
	public void setFarenPhone(String farenPhone) {
		this.farenPhone = farenPhone;
	}
	public String getXiny_no() {
		return xiny_no;
	}
	public void setXiny_no(String xiny_no) {
		this.xiny_no = xiny_no;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getBank_province() {
		return bank_province;
	}
	public void setBank_province(String bank_province) {
		this.bank_province = bank_province;
	}
	public String getBank_city() {
		return bank_city;
	}
	public void setBank_city(String bank_city) {
		this.bank_city = bank_city;
	}
	public String getBank_name_next() {
		return bank_name_next;
	}
	public void setBank_name_next(String bank_name_next) {
		this.bank_name_next = bank_name_next;
	}
	public String getBank_num() {
		return bank_num;
	}
	public void setBank_num(String bank_num) {
		this.bank_num = bank_num;
	}

	
	
}
