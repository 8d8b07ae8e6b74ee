package com.bridevel.photo.selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 选图器里按图片路径（或相册名）列表显示的适配器：每格用同一布局，由子类填充
 */
public abstract class BrideVelPathAdapter extends BaseAdapter {

	protected Context context;
	protected List<String> paths;
	private int layout;

	public BrideVelPathAdapter(Context context, List<String> paths, int layout) {
		this.context = context;
		this.paths = paths;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bindView(convertView, position);
		return convertView;
	}

	/** 填充第 position 格 */
	protected abstract void bindView(View view, int position);
}
