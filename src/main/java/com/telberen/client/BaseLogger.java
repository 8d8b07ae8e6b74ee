package com.telberen.client;

// SDK日志: 输出到标准输出/错误
public class BaseLogger {

	private final String tag;

	public BaseLogger(String tag) {
		this.tag = tag;
	}

	public void d(String msg) {
		System.out.println(tag + " D " + msg);
	}

	public void i(String msg) {
		System.out.println(tag + " I " + msg);
	}

	public void w(String msg) {
		System.err.println(tag + " W " + msg);
	}

	public void e(String msg) {
		System.err.println(tag + " E " + msg);
	}
}
