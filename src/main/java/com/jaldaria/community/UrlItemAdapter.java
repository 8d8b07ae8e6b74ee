/*
 * Binds a list of OnlineUrl entries to rows that show the title and an image that AbImageLoader
 * loads from the entry's image path. The adapter keeps the caller's list object itself, so addAll
 * and setDatas change that same list. Neither method calls notifyDataSetChanged, so the caller
 * must call it for the ListView to redraw.
 */
package com.jaldaria.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.jaldaria.community.entity.OnlineUrl;

import java.util.List;

/**
 * 链接列表适配器：标题和图标
 */
public class UrlItemAdapter extends BaseAdapter {

	private List<OnlineUrl> mDatas;
	private LayoutInflater mInflater;
	private AbImageLoader mAbImageLoader;

	public UrlItemAdapter(Context context, List<OnlineUrl> datas) {
		// Stores the reference, not a copy; changes the caller makes to this list later also show
		// up in the adapter.
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
		mAbImageLoader = new AbImageLoader(context);
	}

	public void addAll(List<OnlineUrl> list) {
		mDatas.addAll(list);
	}

	public void setDatas(List<OnlineUrl> list) {
		mDatas.clear();
		mDatas.addAll(list);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Android may pass back an older row view to reuse; the title and image are set again for
		// each position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dslm_list_item, null);
		}
		OnlineUrl info = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(info.getTitle());
		// Hands the row's progress bar view to the loader together with the image view, and asks
		// for a wrap-content size.
		mAbImageLoader.display((ImageView) convertView.findViewById(R.id.image),
				convertView.findViewById(R.id.progressBar), info.getImagePath(),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return convertView;
	}
}
