/*
 * Encrypts a UTF-8 string with DES in ECB mode under the fixed key in KEY. It returns the
 * ciphertext as uppercase hex, two characters per byte.
 */
package com.jaldaria.common.share;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求参数加密：DES/ECB/PKCS5Padding，输出大写十六进制（可直接拼在 URL 中）
 */
public class DESUtil {
	private static final String KEY = "Jd8Cm2Xq";

	public static String encrypt(String text) {
		try {
			DESKeySpec spec = new DESKeySpec(KEY.getBytes("US-ASCII"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
			// PKCS5 padding always adds 1 to 8 bytes. A 5-byte input gives 8 bytes (16 hex
			// characters), and an 8-byte input gives 16 bytes (32 hex characters).
			byte[] bytes = cipher.doFinal(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any checked failure, such as an unknown algorithm, a bad key or an unsupported
			// charset, reaches the caller as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
