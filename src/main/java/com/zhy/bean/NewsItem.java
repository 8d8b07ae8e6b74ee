/*
 * Plain holder that NewsItemBiz fills from one reply element. Only title and newsType have
 * getters, and toString prints every field with content last.
 */
package com.zhy.bean;

/**
 * 一条新闻
 */
public class NewsItem {
	private String id;
	private String title;
	private String content;
	private String date;
	private String imgLink;
	/**
	 * The 1-based type the page was requested with, copied from getNewsItems's argument rather
	 * than read from the reply.
	 */
	private int newsType;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	@Override
	public String toString() {
		return "NewsItem [id=" + id + ", title=" + title + ", date=" + date + ", imgLink=" + imgLink
				+ ", newsType=" + newsType + ", content=" + content + "]";
	}
}
