/*
 * A serializable holder for one posted message and its reply. Flags such as public, replied and
 * checked are Strings, so their allowed values are set by whoever fills the object.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

public class SayAskSellectInfo implements Serializable {

	/**
	 * Holds the reply text, apart from content, which is the original post.
	 */
	private String 			backmassage;//回复
	private String 			content;//内容
	private String 			content_type;//内容类型
	private String 			event_type;//帖子类型
	private String 			theme;//主题
	private String 			ispublic;//是否公开
	private String 			isback;//是否回复
	/**
	 * The field name starts with a capital letter; the accessors still expose it as the property
	 * emailTime.
	 */
	private String 			EmailTime;//发帖时间
	/**
	 * A String flag rather than a boolean, so absent means null, not false.
	 */
	private String 			ischeck;//是否审核

	public String getIscheck() {
		return ischeck;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}

	public String getEmailTime() {
		return EmailTime;
	}
	/**
	 * No this. is needed because the parameter name differs from the field only by case.
	 */
	public void setEmailTime(String emailTime) {
		EmailTime = emailTime;
	}
	public String getIsback() {
		return isback;
	}
	public void setIsback(String isback) {
		this.isback = isback;
	}
	public String getIspublic() {
		return ispublic;
	}
	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getEvent_type() {
		return event_type;
	}
	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}
	public String getContent_type() {
		return content_type;
	}
	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getBackmassage() {
		return backmassage;
	}
	public void setBackmassage(String backmassage) {
		this.backmassage = backmassage;
	}

}
