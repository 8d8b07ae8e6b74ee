package com.jaldaria.common.base;

import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 带参数的 GET / POST 请求，返回应答文本（失败时为 null）
 */
public class HttpConnection {

	public String httpGet(String baseUrl, LinkedList<BasicNameValuePair> params) {
		return execute(new HttpGet(baseUrl + "?" + URLEncodedUtils.format(params, "UTF-8")));
	}

	public String httpPost(String baseUrl, LinkedList<BasicNameValuePair> params) {
		HttpPost post = new HttpPost(baseUrl);
		try {
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return execute(post);
	}

	private String execute(HttpUriRequest request) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse res = client.execute(request);
			return EntityUtils.toString(res.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
