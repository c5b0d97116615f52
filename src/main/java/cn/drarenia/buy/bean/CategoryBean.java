/*
 * Pairs a category id with its name; the no-argument constructor leaves both null.
 */
package cn.drarenia.buy.bean;

/**
 * Id and name of a category.
 */
public class CategoryBean {
	private String id;
	private String name;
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
	public CategoryBean() {
	}
	/**
	 * Takes the name before the id.
	 */
	public CategoryBean(String name, String id) {
		this.name = name;
		this.id = id;
	}
}
