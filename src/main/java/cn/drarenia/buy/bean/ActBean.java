/*
 * Carries one list row's fields as plain get/set pairs; setters store what they are given, with no
 * checks or conversions. Most values, including amounts, rates and times, are kept as text. id,
 * stage_min, stage_max and endTime are numbers that default to 0, and timeFlag defaults to false.
 * Nested rows live in four public lists that callers fill and read directly.
 */
package cn.drarenia.buy.bean;

import com.google.gson.JsonArray;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic list row; screens reuse its properties for whatever their rows hold. The public lists start empty, never null.
 */
public class ActBean {
	/**
	 * Spelled adress here and in its getter and setter; any mapper that fills fields by name, as
	 * Gson does, matches this exact spelling.
	 */
	private String adress;
	/**
	 * annualRate and commissionRate are text, so a caller that compares or sums rates must parse
	 * them first; both are null until set.
	 */
	private String annualRate;
	private String bid;
	private String canbuy;
	private String category;
	private String channel_type;
	/**
	 * A Gson JsonArray tree rather than typed values. Readers pull elements out with calls such as
	 * get(i), and it stays null until setChannel_type_array runs.
	 */
	private JsonArray channel_type_array;
	private String city;
	private String commissionRate;
	private String contract_type;
	private String ctype;
	private String deadTime;
	private String display_logo_flag;
	/**
	 * endTime is a long while startTime and deadTime are Strings, so comparing a start with an end
	 * needs startTime parsed first.
	 */
	private long endTime;
	private String has_agency;
	private String haspwd;
	private String hot;
	/**
	 * An int, so a row never given an id reads as 0, which a caller cannot tell apart from a real
	 * id of 0.
	 */
	private int id;
	private String imgPath;
	private String islock;
	private String money;
	private String name;
	private String number;
	private String pass;
	private String password;
	private String payment_mode;
	private String priceStr;
	private String product_price_agent;
	private String size;
	/**
	 * The setters accept any int for stage_max and stage_min and keep no ordering between them;
	 * both are 0 until set.
	 */
	private int stage_max;
	private int stage_min;
	private String startTime;
	private String start_copies;
	private String status;
	private String step_size;
	private String storeType;
	private String storestatus;
	private String time;
	/**
	 * Primitive flag, false until setTimeFlag(true) is called.
	 */
	private boolean timeFlag;
	private String title;
	private String total;
	private String total_money;
	private String unit;
	private String url;
	/**
	 * The four lists are public and created per instance, so each row starts with its own empty
	 * lists and callers add to them directly; no getter or setter stands in front of them.
	 */
	public List<ShopBean> specs_params2 = new ArrayList<ShopBean>();
	public List<ShopBean> list = new ArrayList<ShopBean>();
	public List<ShopBean> list2 = new ArrayList<ShopBean>();
	/**
	 * questlist2 holds PurchaseBean items, unlike the three ShopBean lists above.
	 */
	public List<PurchaseBean> questlist2 = new ArrayList<PurchaseBean>();
	public String getAdress() {
		return adress;
	}
	public void setAdress(String adress) {
		this.adress = adress;
	}
	public String getAnnualRate() {
		return annualRate;
	}
	public void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getCanbuy() {
		return canbuy;
	}
	public void setCanbuy(String canbuy) {
		this.canbuy = canbuy;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getChannel_type() {
		return channel_type;
	}
	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}
	/**
	 * Returns the held array itself, so changes made through the result show in this row too.
	 */
	public JsonArray getChannel_type_array() {
		return channel_type_array;
	}
	/**
	 * Stores the reference it is given, not a copy; later changes to that array show through the
	 * getter.
	 */
	public void setChannel_type_array(JsonArray channel_type_array) {
		this.channel_type_array = channel_type_array;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCommissionRate() {
		return commissionRate;
	}
	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}
	public String getContract_type() {
		return contract_type;
	}
	public void setContract_type(String contract_type) {
		this.contract_type = contract_type;
	}
	public void setCtype(String ctype) {
		this.ctype = ctype;
	}
	public String getDeadTime() {
		return deadTime;
	}
	public void setDeadTime(String deadTime) {
		this.deadTime = deadTime;
	}
	public String getDisplay_logo_flag() {
		return display_logo_flag;
	}
	public void setDisplay_logo_flag(String display_logo_flag) {
		this.display_logo_flag = display_logo_flag;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String getHas_agency() {
		return has_agency;
	}
	public void setHas_agency(String has_agency) {
		this.has_agency = has_agency;
	}
	public String getHaspwd() {
		return haspwd;
	}
	public void setHaspwd(String haspwd) {
		this.haspwd = haspwd;
	}
	public String getHot() {
		return hot;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getIslock() {
		return islock;
	}
	public void setIslock(String islock) {
		this.islock = islock;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	/**
	 * Returned exactly as stored. pass and password are separate fields, and setting one leaves
	 * the other untouched.
	 */
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPayment_mode() {
		return payment_mode;
	}
	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
	}
	public String getPriceStr() {
		return priceStr;
	}
	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}
	public String getProduct_price_agent() {
		return product_price_agent;
	}
	public void setProduct_price_agent(String product_price_agent) {
		this.product_price_agent = product_price_agent;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public int getStage_max() {
		return stage_max;
	}
	public void setStage_max(int stage_max) {
		this.stage_max = stage_max;
	}
	public int getStage_min() {
		return stage_min;
	}
	public void setStage_min(int stage_min) {
		this.stage_min = stage_min;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getStart_copies() {
		return start_copies;
	}
	public void setStart_copies(String start_copies) {
		this.start_copies = start_copies;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStep_size() {
		return step_size;
	}
	public void setStep_size(String step_size) {
		this.step_size = step_size;
	}
	public String getStoreType() {
		return storeType;
	}
	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
	public void setStorestatus(String storestatus) {
		this.storestatus = storestatus;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public boolean isTimeFlag() {
		return timeFlag;
	}
	public void setTimeFlag(boolean timeFlag) {
		this.timeFlag = timeFlag;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getTotal_money() {
		return total_money;
	}
	public void setTotal_money(String total_money) {
		this.total_money = total_money;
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
}
