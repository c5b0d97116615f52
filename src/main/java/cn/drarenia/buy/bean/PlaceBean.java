package cn.drarenia.buy.bean;

/**
 * A named entry of a pick list, such as a bank.
 */
public class PlaceBean {
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
