/*
 * Holds a notice row as plain get/set pairs. num and status are ints that read 0 until set, and
 * the other fields are Strings that start null.
 */
package cn.drarenia.buy.bean;

/**
 * Notice or agent row.
 */
public class NoticeBean {
	private String id;
	private String info;
	private String mode_msg;
	/**
	 * num takes any int, negatives included; nothing here ties it to status.
	 */
	private int num;
	private String publishTime;
	private int status;
	private String title;
	private String url;
	public void setId(String id) {
		this.id = id;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getMode_msg() {
		return mode_msg;
	}
	public void setMode_msg(String mode_msg) {
		this.mode_msg = mode_msg;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	/**
	 * Text returned as stored, so ordering notices by time needs parsing.
	 */
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
