/*
 * Holds code, id and name with a check flag; ischeck starts false and changes only through
 * setIscheck, so a new item is unchecked.
 */
package cn.drarenia.buy.bean;

/**
 * Selectable item (feedback type, card, question) with a check mark.
 */
public class PurchaseBean {
	private String code;
	private String id;
	private boolean ischeck;
	private String name;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Each item keeps its own flag; nothing here clears the others.
	 */
	public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
