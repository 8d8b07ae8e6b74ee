/*
 * Serializable bean of seven string fields, each with a getter and a setter.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

/**
 * Java derives the serialVersionUID from the class shape, because none is declared here.
 */
public class HSDSCommodityInfo implements Serializable{

	private String id;
	private String title;
	private String contactName;
	private String linkPhone;
	/**
	 * A count kept as a String; readers must parse it themselves, and a null or non-numeric value
	 * is stored as given.
	 */
	private String clicksNum;
	private String icon;
	private String time;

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

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getClicksNum() {
		return clicksNum;
	}

	public void setClicksNum(String clicksNum) {
		this.clicksNum = clicksNum;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
