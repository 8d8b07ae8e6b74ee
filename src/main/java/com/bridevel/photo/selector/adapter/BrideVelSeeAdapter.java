package com.bridevel.photo.selector.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 查看图片的网格适配器（只看不改）
 */
public class BrideVelSeeAdapter extends NoScrollGridAdapter {

	public BrideVelSeeAdapter(Context context, ArrayList<String> imageUrls) {
		super(context, imageUrls);
	}
}
