/*
 * Holds one entry with a link URL, an image URL and an isvalid value, all kept as unvalidated
 * strings behind plain accessors.
 */
package cn.drarenia.buy.bean;

import android.view.ViewParent;

public class HomeAdvs {
	private String Url;

	
	private String imageUrl,isvalid;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIsvalid() {
		return isvalid;
	}

	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}
	
	

	public ViewParent getParent() {
		return null;
	}
}
