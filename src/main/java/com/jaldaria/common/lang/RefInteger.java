package com.jaldaria.common.lang;

/**
 * 可传引用的整数
 */
public class RefInteger {
	private int value;

	public RefInteger() {
	}

	public RefInteger(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
