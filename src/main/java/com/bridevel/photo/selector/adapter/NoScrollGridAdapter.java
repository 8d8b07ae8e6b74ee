package com.bridevel.photo.selector.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bridevel.photo.selector.load.BrideVelImageLoader;
import com.jaldaria.community.R;

import java.util.ArrayList;

/**
 * 详情页的图片网格（只看不改）
 */
public class NoScrollGridAdapter extends BrideVelPathAdapter {

	public NoScrollGridAdapter(Context context, ArrayList<String> imageUrls) {
		super(context, imageUrls, R.layout.item_gridview);
	}

	@Override
	protected void bindView(View view, int position) {
		BrideVelImageLoader.display(context, (ImageView) view.findViewById(R.id.iv_image), paths.get(position));
	}
}
