/*
 * Stand-in for the ShareSDK one-key share dialog (an outside SDK that cannot be had). It keeps what the app asked to
 * share (the setters the app calls) and, on show(Context), records itself in OnekeyShare.lastShown so that a test can
 * read it; it opens no share UI and reaches no network.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	/** The last share handed to show(), or null. */
	public static OnekeyShare lastShown;

	public String title, titleUrl, text, imageUrl, url, comment, site, siteUrl;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		lastShown = this;
	}
}
