package com.jaldaria.common.base;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 基于 Apache HttpClient 的 GET 请求
 */
public class HttpClient {

	/**
	 * @return 0 成功，-1 失败
	 */
	public int httpGet(DefaultHttpClient client, String url, HttpResult result, boolean keepAlive) {
		try {
			HttpGet get = new HttpGet(url);
			if (!keepAlive) {
				get.setHeader("Connection", "close");
			}
			result.setRes(client.execute(get));
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
