/*
 * Builds request signatures from the method, a normalized URI, an API version, a content MD5, a
 * GMT date string and a username or app key. Setters store these parts, and setUri and setUriQuery
 * also rewrite the query into sorted, percent-encoded form, so every setter must run before sign
 * or auth reads the fields. sign(password) keys an HMAC-SHA1 with the password and Base64-encodes
 * it. The three-argument sign hashes the same fields plus an auth line and the secret with MD5. A
 * field left unset enters the signed text as the word null.
 */
package com.telberen.signature;

import com.telberen.utils.Base64;
import com.telberen.utils.Utils;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpHsSignature {
	/**
	 * Demo entry point that prints a sample signature and the HMAC of a fixed string.
	 */
	public static void main(String[] args) {
		HttpHsSignature httpHsSignature = new HttpHsSignature();
		
		httpHsSignature.test();
		
		try {
			String text = HttpHsSignature.hmacSHA1Base64("hello world", "secret");
			System.out.println(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void test() {
		System.out.println("HttpHsSignature Test:");
		
		HttpHsSignature hhs = new HttpHsSignature();
		hhs.setMethod("POST");
		hhs.setUri("/test/xxx?z=123&ccc=ha ha&a=\u4f60\u597d");
		hhs.setVersion("1.0");
		hhs.setDate(new Date());
		hhs.setContentMd5("1234567890ABCDEF1234567890ABCDEF");
		hhs.setUsername("shuaige");
		try {
			String signature = hhs.sign("123456");
			System.out.println("signature: " + signature);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	// reqest data
	private String mMethod;
	private String mUri;
	private String mContentMd5;
	private String mVersion;
	private Date mDate;
	private String mDateString;

	// user data
	private String mUsername;
	private String mAppkey;
	/**
	 * Format templates for the header values returned by the three-argument sign and by auth.
	 */
	private String appkeyStr = "key=\"%s\", sign=\"%s\"";
	private String authStr = "user=\"%s\", nonce=\"%s\", digest=\"%s\"";
	private String mAuth;
	
	private static String hmacSHA1Base64(String data, String key) throws Exception {
		// Key and data bytes use the platform default charset, so non-ASCII input can sign
		// differently on different systems.
		SecretKeySpec signingKey  = new SecretKeySpec(key.getBytes(), "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		
		byte[] rawHmac = mac.doFinal(data.getBytes());
		return new String(Base64.encode(rawHmac));
	}
	
	public String getMethod() {
		return mMethod;
	}

	public void setMethod(String method) {
		this.mMethod = method;
	}

	public String getUri() {
		return this.mUri;
	}

	public void setUri(String uri) {
		this.mUri = uri;
		formatUri();
	}

	/**
	 * Sets the path without normalizing it. Call this before setUriQuery, which appends to it; a
	 * null path would become the text null.
	 */
	public void setUriPath(String uriPath) {
		this.mUri = uriPath;
	}

	public void setUriQuery(String uriQuery) {
		if(uriQuery != null && uriQuery.length() > 0) {
			// formatUri runs again over the whole URI, so text that is already percent-encoded is
			// encoded a second time, and a % turns into %25.
			this.mUri += "?" + uriQuery;
			formatUri();
		}
	}

	public Date getDate() {
		return this.mDate;
	}

	public void setDate(Date date) {
		this.mDate = date;
		// The literal Z is only text; the GMT time zone is what makes the value UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		mDateString = sdf.format(this.mDate);
	}

	public String getDateString() {
		return mDateString;
	}

	public void setDateString(String dateString) {
		this.mDateString = dateString;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			this.mDate = sdf.parse(this.mDateString);
		} catch (ParseException e) {
			e.printStackTrace();
			// On a bad string mDate becomes null while mDateString keeps the unparsed text, which
			// sign still uses.
			this.mDate = null;
		}
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		this.mVersion = version;
	}

	public String getUsername() {
		return mUsername;
	}

	public void setUsername(String username) {
		this.mUsername = username;
	}

	public String getContentMd5() {
		return mContentMd5;
	}

	public void setContentMd5(String contentMd5) {
		this.mContentMd5 = contentMd5;
	}

	public String getAuth() {
		return mAuth;
	}
	public void setAuth(String auth) {
		this.mAuth = auth;
	}

	public String getAppkey() {
		return mAppkey;
	}
	public void setAppkey(String appkey) {
		this.mAppkey = appkey;
	}
	

	/**
	 * 把参数按字典排序
	 */
	private void formatUri() {
		// Splits at the first ?, encodes each key and value as UTF-8 with spaces as %20, sorts the
		// keys in String order and rejoins them: /p?b=2&a=x y becomes /p?a=x%20y&b=2. A pair
		// without = gets an empty value, and a repeated key is listed twice, both times with the
		// last value seen. A URI with no ? is left as it is.
		int mPos = this.mUri.indexOf("?");
		if (mPos >= 0) {
			String uri = this.mUri.substring(0, mPos);
			String data = this.mUri.substring(mPos + 1);

			List<String> listKeys = new ArrayList<String>();
			Map<String, String> mapPairs = new HashMap<String, String>();

			String[] strPairs = data.split("&");
			for (int i = 0; i < strPairs.length; i++) {

				String[] strKV = strPairs[i].split("=", 2);

				try {
					String key = URLEncoder.encode(strKV[0], "UTF-8");
					key = key.replace("+", "%20"); // 按规范要求，空格不应是+，而应是%20
					String value = URLEncoder.encode(strKV.length > 1 ? strKV[1] : "", "UTF-8");
					value = value.replace("+", "%20"); // 按规范要求，空格不应是+，而应是%20

					listKeys.add(key);
					mapPairs.put(key, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Collections.sort(listKeys);

			this.mUri = uri;
			for (int i = 0; i < listKeys.size(); i++) {
				if (i == 0) {
					this.mUri += "?";
				} else {
					this.mUri += "&";
				}

				String key = listKeys.get(i);
				String value = mapPairs.get(key);
				this.mUri += key + "=" + value;
			}
		}
	}

	public String auth(String username, String password, String dateStr) throws Exception {
		String auth = "";

		if (username.length() == 0 || password.length() == 0) {
			return auth;
		}

		// The ten-character nonce is placed in the returned header, so the digest can be rebuilt
		// from nonce, date and password, concatenated in that order.
		String nonce = Utils.getNonce(10);
		String pass = nonce + dateStr + password;
		String digest = Utils.md5hex(pass);

		auth = String.format(this.authStr, username, nonce, digest);

		return auth;
	}
	public String sign(String appkey, String appsecret, String auth) throws Exception {
		String singature = "";

		// Returns an empty string rather than throwing when the key or secret is empty; a null
		// argument throws instead.
		if (appsecret.length() == 0 || appkey.length() == 0)
			return singature;

		String strToSign = "";
		strToSign += mMethod + "\n";
		strToSign += this.mUri + "\n";

		strToSign += "x-hs-apiver:" + this.mVersion + "\n";
		strToSign += "x-hs-contentmd5:" + this.mContentMd5 + "\n";
		strToSign += "x-hs-date:" + this.mDateString + "\n";
		strToSign += "x-hs-auth:" + auth + "\n";
		// The secret goes in as the last hashed line rather than as an HMAC key.
		strToSign += appsecret + "\n";

		String sign = Utils.md5hex(strToSign);
		singature = String.format(this.appkeyStr, appkey, sign);

		return singature;
	}
	public String sign(String password) throws Exception {
		String singature = "";

		if (password.length() == 0)
			return singature;

		String strToSign = "";
		strToSign += mMethod + "\n";
		strToSign += this.mUri + "\n";
		

		strToSign += "x-hs-apiver:" + this.mVersion + "\n";
		strToSign += "x-hs-contentmd5:" + this.mContentMd5 + "\n";
		strToSign += "x-hs-date:" + this.mDateString + "\n";
		// Every line ends in a newline, the last one included, and the username line stands where
		// the other sign puts the auth line.
		strToSign += "x-hs-username:" + this.mUsername + "\n";

		singature = hmacSHA1Base64(strToSign, password);

		return singature;
	}	
}
