/*
 * Computes a SHA-1 digest of UTF-8 text as 40 lowercase hex characters, returning null if hashing
 * fails. Network config lookups are forwarded to the share package's cached loader.
 */
package com.jaldaria.common.util;

import java.security.MessageDigest;
import java.util.Properties;

/**
 * 签名与网络配置
 */
public class Util {

	public static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Properties getNetConfigProperties() {
		// Returns the same cached Properties instance as the share package's Util.
		return com.jaldaria.common.share.Util.getNetConfigProperties();
	}
}
