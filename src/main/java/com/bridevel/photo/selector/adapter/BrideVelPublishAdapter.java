package com.bridevel.photo.selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bridevel.photo.selector.load.BrideVelImageLoader;
import com.jaldaria.community.R;

import java.util.List;

/**
 * 发布页的图片网格：已选图片，最后一格是"添加"
 */
public class BrideVelPublishAdapter extends BaseAdapter {

	private Context context;
	private List<String> imageList;

	public BrideVelPublishAdapter(Context context, List<String> imageList, GridView gridView) {
		this.context = context;
		this.imageList = imageList;
	}

	/** 格子总数（图片数加"添加"格），"添加"格的位置是 getMaxPosition()-1 */
	public int getMaxPosition() {
		return imageList.size() + 1;
	}

	@Override
	public int getCount() {
		return getMaxPosition();
	}

	@Override
	public Object getItem(int position) {
		return position < imageList.size() ? imageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bridevel_item_publish, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_image_publish_item);
		if (position < imageList.size()) {
			BrideVelImageLoader.display(context, imageView, imageList.get(position));
		} else {
			imageView.setImageResource(R.drawable.bridevel_addpic_unfocused);
		}
		return convertView;
	}
}
