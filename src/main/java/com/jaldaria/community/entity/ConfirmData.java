/*
 * Holds nine string fields, from appid to result, as a Serializable bean; every field has a getter
 * and a setter, and no method does more than read or write its own field.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the fields, so any change to them
 * breaks reading copies serialized earlier.
 */
public class ConfirmData implements Serializable{

	private String appid;
	private String appkey;
	private String noncestr;
	/**
	 * Named packages because package is a Java keyword and cannot be used as a field name.
	 */
	private String packages;
	private String partnerid;
	private String prepayid;
	private String sign;
	private String timestamp;
	private String result;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getPackages() {
		return packages;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
