/*
 * Stores and reads the minute-precision time a list was last refreshed, one entry per news type.
 * Entries live in a private SharedPreferences file under the key "newsType_" plus the type number.
 */
package com.jaldaria.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 列表最近刷新时间
 */
public class AppUtil {
	private static final String PREFS = "refreash_time";

	public static String getRefreashTime(Context context, int newsType) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Returns an empty string for a type that has never been refreshed.
		return sp.getString("newsType_" + newsType, "");
	}

	public static void setRefreashTime(Context context, int newsType) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Formatted with the device's default time zone and locale.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		// commit writes synchronously before returning.
		sp.edit().putString("newsType_" + newsType, time).commit();
	}
}
