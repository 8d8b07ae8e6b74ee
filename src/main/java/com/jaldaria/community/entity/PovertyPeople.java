/*
 * Serializable bean of three strings, each with a getter and a setter; because of the lower-case
 * p, the accessors are getImagepath and setImagepath.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

public class PovertyPeople implements Serializable{

	private String id;
	private String title;
	private String imagepath;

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

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
}
