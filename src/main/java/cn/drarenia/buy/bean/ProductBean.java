/*
 * Holds four Strings, id, name, price and state, as get/set pairs; each starts null and is
 * returned exactly as set, so price needs parsing before arithmetic.
 */
package cn.drarenia.buy.bean;

/**
 * Id and name of a product or deposit option.
 */
public class ProductBean {
	private String id;
	private String name;
	private String price;
	private String state;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
