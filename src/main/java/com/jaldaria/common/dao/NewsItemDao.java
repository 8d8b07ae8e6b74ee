package com.jaldaria.common.dao;

import android.content.Context;

/**
 * 新闻缓存（界面只创建，不调用其方法）
 */
public class NewsItemDao {
	private Context context;

	public NewsItemDao(Context context) {
		this.context = context;
	}
}
