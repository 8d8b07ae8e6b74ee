/*
 * Holds seven string fields that are filled through setters, and can be passed in an Intent or a
 * Bundle as a Serializable extra.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the shape of the class; adding or
 * removing a field makes copies serialized before the change fail to deserialize.
 */
public class Community implements Serializable{

	private String id;
	private String title;
	private String overview;
	private String content;
	private String relaseName;
	private String releaseTime;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRelaseName(String relaseName) {
		this.relaseName = relaseName;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
