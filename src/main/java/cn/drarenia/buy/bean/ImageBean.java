package cn.drarenia.buy.bean;

/**
 * A cached ID image: its side ("3" is the front), the image as Base64 and the address it was uploaded to.
 */
public class ImageBean {
	private String filetype;
	private String content;
	private String platform_ur;
	public ImageBean(String filetype, String content, String platform_ur) {
		this.filetype = filetype;
		this.content = content;
		this.platform_ur = platform_ur;
	}
	public String getFiletype() {
		return filetype;
	}
	public String getContent() {
		return content;
	}
	public String getPlatform_ur() {
		return platform_ur;
	}
}
