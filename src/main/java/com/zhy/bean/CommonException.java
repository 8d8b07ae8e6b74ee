/*
 * Checked exception that NewsItemBiz throws when a news page cannot be fetched.
 */
package com.zhy.bean;

/**
 * 取数据失败
 */
public class CommonException extends Exception {

	public CommonException(String msg) {
		super(msg);
	}
}
