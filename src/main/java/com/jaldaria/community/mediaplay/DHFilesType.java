/*
 * Two-valued enum; DHImage has ordinal 0 and DHVideo ordinal 1, so reordering the constants
 * changes any stored ordinal.
 */
package com.jaldaria.community.mediaplay;

/**
 * 抓拍与录像文件的种类
 */
public enum DHFilesType {
	DHImage, DHVideo
}
