/*
 * Holds a message or goods row as get/set pairs that store and return values unchanged. Every
 * field is text except status, an int that is 0 until set. The goods fields sit beside the message
 * fields, so one row type serves both kinds.
 */
package cn.drarenia.buy.bean;

/**
 * Message or recommendation row.
 */
public class MessageBean {
	/**
	 * commissionRate and priceStr are text and may be null, so a screen that compares them has to
	 * parse them first.
	 */
	private String commissionRate;
	private String content;
	private String hot;
	private String id;
	private String priceStr;
	/**
	 * status and statusStr are set separately; the bean never derives the text from the number or
	 * the other way round.
	 */
	private int status;
	private String statusStr;
	private String time;
	private String title;
	private String unit;
	private String url;
	/**
	 * Two independent Strings declared together; each starts null.
	 */
	private String channel_type, payment_mode;
	/** Goods rows: deposit total, minimum, step, term in months, amount left, price (as the home cards read them). */
	private String total_money, start_copies, step_size, pass, canbuy, highPrice;
	public String getCommissionRate() {
		return commissionRate;
	}
	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHot() {
		return hot;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPriceStr() {
		return priceStr;
	}
	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}
	/**
	 * Returns 0 for a row whose status was never set, the same as an explicit 0.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getStatusStr() {
		return statusStr;
	}
	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getChannel_type() {
		return channel_type;
	}
	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}
	public String getPayment_mode() {
		return payment_mode;
	}
	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
	}
	public String getTotal_money() {
		return total_money;
	}
	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
	/**
	 * start_copies and step_size are text, so checking that an amount meets the minimum and falls
	 * on a step needs both parsed.
	 */
	public String getStart_copies() {
		return start_copies;
	}
	public void setStart_copies(String start_copies) {
		this.start_copies = start_copies;
	}
	public String getStep_size() {
		return step_size;
	}
	public void setStep_size(String step_size) {
		this.step_size = step_size;
	}
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public String getCanbuy() {
		return canbuy;
	}
	public void setCanbuy(String canbuy) {
		this.canbuy = canbuy;
	}
	/**
	 * Returned as stored text; nothing here checks it against priceStr.
	 */
	public String getHighPrice() {
		return highPrice;
	}
	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}
}
