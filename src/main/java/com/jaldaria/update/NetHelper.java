/*
 * Fetches a URL over HttpURLConnection with 30-second connect and read timeouts and returns the
 * body as read by HttpUtil.readString; IOExceptions pass to the caller.
 */
package com.jaldaria.update;

import com.jaldaria.common.base.HttpUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取网络文本
 */
public class NetHelper {

	public static String httpStringGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		return HttpUtil.readString(conn.getInputStream());
	}
}
