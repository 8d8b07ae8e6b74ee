/*
 * Carries one reply's HTTP status, description, body, server time and API return code. parse()
 * reads the body, so setBody must run before it. Subclasses add parsing and the date header name.
 */
package com.telberen.client;

// 应答基类: HTTP状态码与说明、应答体、服务器时间(412重发用), 以及接口返回码(无接口码时为0, 即成功)
public abstract class TelberenResponse {

	private int code;
	private String desc;
	private String body;
	private String dateStr;
	/**
	 * Stays 0 unless parse sets it. CivilApiResponse stores the reply's code here, or -1 when the
	 * body cannot be parsed.
	 */
	private int apiRetCode = 0;

	// HTTP 200时由TelberenClient调用, 解析应答体
	public abstract void parse();

	// 携带服务器时间的应答头名
	public abstract String getDateHeader();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public int getApiRetCode() {
		return apiRetCode;
	}

	public void setApiRetCode(int apiRetCode) {
		this.apiRetCode = apiRetCode;
	}
}
