/*
 * Serializable bean of eight string fields, each with a getter and a setter; theme through content
 * describe the posted item and the three reply fields describe the answer to it.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

/**
 * The serialVersionUID is derived from the class shape, because none is declared.
 */
public class OnlineMediation implements Serializable{

	private String theme;
	private String typeInfo;
	private String posterName;
	private String posterLinkPhone;
	private String content;
	private String replyContent;
	private String replyName;
	/**
	 * Kept as text rather than a date type, so no parsing or time zone is applied here.
	 */
	private String replyTime;

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getTypeInfo() {
		return typeInfo;
	}

	public void setTypeInfo(String typeInfo) {
		this.typeInfo = typeInfo;
	}

	public String getPosterName() {
		return posterName;
	}

	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}

	public String getPosterLinkPhone() {
		return posterLinkPhone;
	}

	public void setPosterLinkPhone(String posterLinkPhone) {
		this.posterLinkPhone = posterLinkPhone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
}
