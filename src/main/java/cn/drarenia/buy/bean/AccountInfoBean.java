/*
 * Keeps one account's fields as get/set pairs with no checks and no derived values. Each setter
 * stores its argument as given, the Strings start null and the two booleans start false. Amounts
 * such as money are text, so callers parse them before doing any arithmetic.
 */
package cn.drarenia.buy.bean;

/**
 * A saved account. Lists of these are stored as Gson JSON in the preferences, so the field names are the stored keys.
 */
public class AccountInfoBean {
	private String bankCode;
	/**
	 * Held as text: its getter isCloselock keeps the is- prefix yet returns this String, so null
	 * or any text can come back.
	 */
	private String closelock;
	/**
	 * Primitive, so an entry saved without this key reads back as false rather than null; islogin
	 * below behaves the same way.
	 */
	private boolean haslock;
	private String head;
	private String is_recharge;
	private String is_withdraw;
	private boolean islogin;
	/**
	 * Kept exactly as set; the bean applies no format or length rule to it.
	 */
	private String lockpwd;
	private String money;
	private String phone;
	private String real_id;
	private String status;
	private String storename;
	private String time;
	private String title;
	private String token;
	public String getBankCode() {
		return bankCode;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public String isCloselock() {
		return closelock;
	}
	public void setCloselock(String closelock) {
		this.closelock = closelock;
	}
	public boolean isHaslock() {
		return haslock;
	}
	public void setHaslock(boolean haslock) {
		this.haslock = haslock;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setIs_recharge(String is_recharge) {
		this.is_recharge = is_recharge;
	}
	public void setIs_withdraw(String is_withdraw) {
		this.is_withdraw = is_withdraw;
	}
	public boolean isIslogin() {
		return islogin;
	}
	public void setIslogin(boolean islogin) {
		this.islogin = islogin;
	}
	public String getLockpwd() {
		return lockpwd;
	}
	public void setLockpwd(String lockpwd) {
		this.lockpwd = lockpwd;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getReal_id() {
		return real_id;
	}
	public void setReal_id(String real_id) {
		this.real_id = real_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStorename() {
		return storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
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
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
