package cn.drarenia.buy.bean;

/**
 * One behaviour-log entry: a page and the seconds at which the user entered and left it. Sent as
 * JSON, so the field names are the uploaded keys.
 */
public class ActionBean {
	private String page;
	private long startTime;
	private long endTime;
	public ActionBean(String page, long startTime, long endTime) {
		this.page = page;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
