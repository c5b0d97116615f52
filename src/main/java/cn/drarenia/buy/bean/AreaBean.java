package cn.drarenia.buy.bean;

/**
 * One row of the area table: a province, city or county and the id of its parent.
 */
public class AreaBean {
	private String id;
	private String name;
	private String pid;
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
	public void setPid(String pid) {
		this.pid = pid;
	}
}
