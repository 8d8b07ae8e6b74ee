package com.jaldaria.common.base;

import org.apache.http.HttpResponse;

/**
 * HttpClient 请求结果
 */
public class HttpResult {
	private HttpResponse res;

	public HttpResponse getRes() {
		return res;
	}

	public void setRes(HttpResponse res) {
		this.res = res;
	}
}
