/*
 * Shares the x-hs-date server-time header name with Civil replies.
 */
package com.telberen.client;

// 旧版DMS(dms.base/dms.zb)接口应答, 子类在parse()中自行解析XML应答体
public abstract class DmsApiResponse extends TelberenResponse {

	@Override
	public String getDateHeader() {
		return "x-hs-date";
	}
}
