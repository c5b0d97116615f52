/*
 * Holds one fund or repayment record as get/set pairs that store and return values unchanged.
 * Money amounts, dates, periods and flags such as is_pay and is_cancel are all text. days is a
 * Gson JsonArray, and only total and current are numbers.
 */
package cn.drarenia.buy.bean;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder. Every String starts null, and total and current start at 0 until they are set.
 */
public class CapitalBean {
	/**
	 * Each name in this shared declaration is a separate field. reciveMoney, recivedPrincipal and
	 * recivedInterest are text, so a caller that adds them must parse each one first.
	 */
	private String ctype,orderNo, id, title, recordTime, repayStatus, reciveMoney,
			haspwd, is_pay, is_cancel, pay_url,fundMode,recivedPrincipal,recivedInterest;
	/**
	 * repayDate, repayPeriod and isDayThe are kept as text with no format check.
	 */
	private String channel_type,handleSum,repayDate,isDayThe,repayPeriod;
	/**
	 * repaid and nonrepaid are set independently; nothing here derives one from the other or from
	 * a total.
	 */
	private String repaid, nonrepaid,repayYear,repayMonth;
	/**
	 * setTotal and setCurrent accept any int, negatives included, and keep no ordering between the
	 * two.
	 */
	private int total,current;
	/**
	 * Null until setDays is called.
	 */
	private JsonArray days;
	/**
	 * Public and starts as an empty list, never null. Callers add to it directly.
	 */
	public List<ShopBean> list=new ArrayList<ShopBean>();
	public String getChannel_type() {
		return channel_type;
	}
	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}
	/**
	 * is_pay and is_cancel are text flags, so they are tested by comparing strings, and null means
	 * never set.
	 */
	public String getIs_pay() {
		return is_pay;
	}
	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
	public String getIs_cancel() {
		return is_cancel;
	}
	public void setIs_cancel(String is_cancel) {
		this.is_cancel = is_cancel;
	}
	public String getPay_url() {
		return pay_url;
	}
	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}
	public String getRepayYear() {
		return repayYear;
	}
	public void setRepayYear(String repayYear) {
		this.repayYear = repayYear;
	}
	public String getRepayMonth() {
		return repayMonth;
	}
	public void setRepayMonth(String repayMonth) {
		this.repayMonth = repayMonth;
	}
	public String getCtype() {
		return ctype;
	}
	public void setCtype(String ctype) {
		this.ctype = ctype;
	}
	public String getHaspwd() {
		return haspwd;
	}
	public void setHaspwd(String haspwd) {
		this.haspwd = haspwd;
	}
	/**
	 * Defaults to 0 when the source never sets it.
	 */
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * Returns 0 when setCurrent was never called.
	 */
	public int getCurrent() {
		return current;
	}
	public void setCurrent(int current) {
		this.current = current;
	}
	public String getReciveMoney() {
		return reciveMoney;
	}
	public void setReciveMoney(String reciveMoney) {
		this.reciveMoney = reciveMoney;
	}
	public String getRepayStatus() {
		return repayStatus;
	}
	public void setRepayStatus(String repayStatus) {
		this.repayStatus = repayStatus;
	}
	public String getNonrepaid() {
		return nonrepaid;
	}
	public void setNonrepaid(String nonrepaid) {
		this.nonrepaid = nonrepaid;
	}
	public String getRepaid() {
		return repaid;
	}
	public void setRepaid(String repaid) {
		this.repaid = repaid;
	}
	/**
	 * Returns the held array itself, not a copy, so changes a caller makes to it are seen by every
	 * later getDays call.
	 */
	public JsonArray getDays() {
		return days;
	}
	/**
	 * Stores the given array reference itself. Later changes to that array show through getDays.
	 */
	public void setDays(JsonArray days) {
		this.days = days;
	}
	public String getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}




	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getFundMode() {
		return fundMode;
	}
	public void setFundMode(String fundMode) {
		this.fundMode = fundMode;
	}
	public String getHandleSum() {
		return handleSum;
	}
	public void setHandleSum(String handleSum) {
		this.handleSum = handleSum;
	}
	/**
	 * Returned as given; any date arithmetic needs the caller to parse it.
	 */
	public String getRepayDate() {
		return repayDate;
	}
	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRepayPeriod() {
		return repayPeriod;
	}
	public void setRepayPeriod(String repayPeriod) {
		this.repayPeriod = repayPeriod;
	}
	public String getRecivedPrincipal() {
		return recivedPrincipal;
	}
	public void setRecivedPrincipal(String recivedPrincipal) {
		this.recivedPrincipal = recivedPrincipal;
	}
	public String getRecivedInterest() {
		return recivedInterest;
	}
	public void setRecivedInterest(String recivedInterest) {
		this.recivedInterest = recivedInterest;
	}
	public String getIsDayThe() {
		return isDayThe;
	}
	public void setIsDayThe(String isDayThe) {
		this.isDayThe = isDayThe;
	}
	
}
