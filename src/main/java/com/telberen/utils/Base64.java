/*
 * Delegates to java.util.Base64's basic encoder; a null array throws NullPointerException.
 */
package com.telberen.utils;

// Base64编码(标准字母表, 带填充, 不换行)
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
