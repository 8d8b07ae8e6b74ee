/*
 * Wraps a single int field that is exposed only through a read-only getter.
 */
package com.jaldaria.common.lang;

/**
 * 可传引用的整数
 */
public class RefInteger {
	private int value;

	public int getValue() {
		return value;
	}
}
