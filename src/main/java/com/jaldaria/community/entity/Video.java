/*
 * Serializable bean of eight string fields; id, imagePath and videoTtitle have only setters, and
 * the other five have getters and setters.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

/**
 * VideoItemAdapter hands lists of this type to ZTXXItemAdapter; no serialVersionUID is declared,
 * so Java derives one from the fields.
 */
public class Video implements Serializable{

	private String title;
	private String id;
	private String createDateTime;
	private String imagePath;
	private String content;
	private String videoTtitle;
	private String videoPath;
	private String icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setVideoTtitle(String videoTtitle) {
		this.videoTtitle = videoTtitle;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
