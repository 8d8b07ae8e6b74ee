/*
 * Static helpers for random strings and nonces, whole-file text reading and writing, substring
 * extraction between markers, and MD5 hex digests. randomString and getNonce share one
 * SecureRandom, created lazily by whichever runs first. File and digest errors are printed and
 * reported through a null or false return rather than thrown.
 */
package com.telberen.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class Utils {
	/**
	 * Alphabet for randomString: 62 letters and digits, each drawn with equal chance.
	 */
	final static String VEC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
	private static Random rand = null;

	public static String randomString(int length) {
		if (rand == null) {
			rand = new SecureRandom();
		}

		String ret = "";
		for (int i = 0; i < length; ++i) {
			ret += VEC.charAt(rand.nextInt(VEC.length()));
		}
		return ret;
	}

	public static String readTxtfile(File file) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			while (true) {
				int length = fis.read(bytes);
				if (length == -1) {
					break;
				}
				content.write(bytes, 0, length);
			}
			// Bytes are decoded with the platform default charset.
			return new String(content.toByteArray());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an error, so callers get null rather than an empty string.
		return null;
	}

	public static String readTxtfile(String filename) {
		return readTxtfile(new File(filename));
	}

	public static boolean saveTxtfile(String filename, String txt) {
		boolean ret = false;
		File file = new File(filename);
		FileOutputStream fos = null;
		try {
			// Creates or truncates the file; ret becomes true only once the write and flush
			// succeed.
			fos = new FileOutputStream(file);
			fos.write(txt.getBytes());
			fos.flush();
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Symbol table read by getNonce.
	 */
	static final String[] chars = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h", "k", "l", "m", "k", "s", "t" };

	public static String repeatString(String tpl, int length) {
		String ret = "";
		for (int i = 0; i < length; ++i) {
			ret += tpl;
		}
		return ret;
	}

	public static String firstLetterUpperCase(String word) {
		// An empty word throws StringIndexOutOfBoundsException here, as does firstLetterLowerCase.
		return word.substring(0, 1).toUpperCase() + word.substring(1);
	}

	public static String firstLetterLowerCase(String word) {
		return word.substring(0, 1).toLowerCase() + word.substring(1);
	}

	public static String getSubString(String str, String head, String tail) {
		String ret = null;

		do {
			// Takes the first head and the first tail after it: for a[b]c[d] with [ and ] this
			// returns b. Null if either marker is missing.
			int begin = str.indexOf(head);
			if (begin < 0) {
				break;
			}
			begin += head.length();

			int end = str.indexOf(tail, begin);
			if (end < 0) {
				break;
			}
			ret = str.substring(begin, end);
		} while (false);

		return ret;
	}

	public static String getSubStringFromLast(String str, String head, String tail) {
		String ret = null;

		do {
			// Takes the last tail, then the last head at or before it: for a[b]c[d] with [ and ]
			// this returns d.
			int end = str.lastIndexOf(tail);
			if (end < 0) {
				break;
			}

			int begin = str.lastIndexOf(head, end);
			if (begin < 0) {
				break;
			}
			begin += head.length();

			ret = str.substring(begin, end);
		} while (false);

		return ret;
	}

	public static String getNonce(Integer length) {
		StringBuffer sb = new StringBuffer();

		if (rand == null) {
			rand = new SecureRandom();
		}

		for (int i = 0; i < length; ++i) {
			// Only the first 15 entries are drawn, so a nonce holds digits and the letters a to e.
			sb.append(chars[rand.nextInt(15)]);
		}

		return sb.toString();
	}

	public static String md5hex(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Bytes come from the default charset. The output is 32 lowercase hex characters, each
			// byte padded to two digits, so 0x0a becomes 0a.
			byte[] array = md.digest(str.getBytes());
			StringBuilder sb = new StringBuilder(array.length * 2);
			for (byte b : array) {
				if ((b & 0xFF) < 0x10) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Null only if the MD5 algorithm is unavailable.
		return null;
	}

}
