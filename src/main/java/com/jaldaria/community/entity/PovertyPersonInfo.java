/*
 * Serializable bean of twelve string fields; placeName has only a setter, and every other field
 * has both a getter and a setter.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one and a field change breaks older serialized
 * copies.
 */
public class PovertyPersonInfo implements Serializable{

	private String id;
	private String title;
	private String personName;
	private String placeName;
	private String content;
	/**
	 * time1 and time2 are separate text values; nothing here checks that either one parses as a
	 * time or that one comes before the other.
	 */
	private String time1;
	private String time2;
	private String result;
	private String phone;
	private String attachment;
	private String post;
	private String workName;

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

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime1() {
		return time1;
	}

	public void setTime1(String time1) {
		this.time1 = time1;
	}

	public String getTime2() {
		return time2;
	}

	public void setTime2(String time2) {
		this.time2 = time2;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getWorkName() {
		return workName;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}
}
