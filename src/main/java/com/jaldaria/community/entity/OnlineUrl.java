/*
 * Serializable bean of a title, an image path and an address string; UrlItemAdapter shows the
 * first two in each row.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

public class OnlineUrl implements Serializable{

	private String title;
	private String imagePath;
	private String urlString;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}
}
