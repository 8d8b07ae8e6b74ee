/*
 * Request base that a subclass fills in build(), which returns a boolean. createResponse gives the
 * matching reply object, and the sign overloads add authentication to the outgoing HTTP request.
 * The method is GET unless set, and the other fields start null.
 */
package com.telberen.client;

import org.apache.http.client.methods.HttpRequestBase;

// 请求基类: 子类在build()中填写方法、URI、内容与类型, TelberenClient据此发出请求
public abstract class TelberenRequest {

	public enum Method {
		GET, POST
	}

	private Method method = Method.GET;
	private String uri;
	private String body;
	private String contentType;
	private String protocol;

	/**
	 * CheckDeviceBindOrNot returns whatever buildCivilApi returns after it serializes its data.
	 */
	public abstract boolean build();

	public abstract TelberenResponse createResponse();

	// 旧认证: 用户名与密码
	public abstract boolean sign(HttpRequestBase req, String username, String password, String dateStr);

	// 新认证: 用户名、密码MD5、AppKey、AppSecret
	public abstract boolean sign(HttpRequestBase req, String macCode, String apikey, String secretKey, String keycode, String dateStr);

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
}
