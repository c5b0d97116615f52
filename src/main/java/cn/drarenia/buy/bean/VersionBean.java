package cn.drarenia.buy.bean;

/**
 * Version information of an available update.
 */
public class VersionBean {
	public String versionName;
	public int versionCode;
	public String des;
}
