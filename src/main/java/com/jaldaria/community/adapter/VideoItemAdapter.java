/*
 * Passes a Video list straight to ZTXXItemAdapter and adds nothing of its own, so video rows are
 * built exactly as that adapter builds them.
 */
package com.jaldaria.community.adapter;

import android.content.Context;

import com.jaldaria.community.ZTXXItemAdapter;
import com.jaldaria.community.entity.Video;

import java.util.List;

/**
 * 视频列表适配器，行的样式与专题学习列表相同
 */
public class VideoItemAdapter extends ZTXXItemAdapter {

	public VideoItemAdapter(Context context, List<Video> datas) {
		super(context, datas);
	}
}
