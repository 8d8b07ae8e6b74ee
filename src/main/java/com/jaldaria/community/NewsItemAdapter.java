/*
 * Binds Community entries to list rows that show a title, a release time and an image loaded by
 * AbImageLoader. The image URL's host is replaced with an address saved in shared preferences
 * under "ip", when one exists. Rows reuse inflated views through a ViewHolder kept in the view's
 * tag.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.jaldaria.community.entity.Community;

import java.util.List;

/**
 * Binds the caller's Community list by reference. addAll and setDatas change that list; addAll
 * also tells the list view, after setDatas the caller must call notifyDataSetChanged.
 */
@SuppressLint("NewApi")
public class NewsItemAdapter extends BaseAdapter{

	private List<Community> mDatas;
	private Context mContext;
	private Resources resources;
	private LayoutInflater mInflater;

	private AbImageLoader mAbImageLoader = null;
	
	private int[] imageArray = {
			R.drawable.basic_1,R.drawable.basic_2
	};

	/**
	 * Read once in the constructor; null when no address was saved, in which case image URLs are
	 * used unchanged.
	 */
	String ip;


	public NewsItemAdapter(Context context, List<Community> datas) {
		mDatas = datas;
		mContext = context;
		resources = context.getResources();
		mInflater = LayoutInflater.from(mContext);
		mAbImageLoader = new AbImageLoader(mContext);
		ip = context.getSharedPreferences("ip", Context.MODE_PRIVATE).getString("ip", null);
	}
	
	public void addAll(List<Community> list){
		mDatas.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setDatas(List<Community> list){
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
		// Row ids are simply positions.
		return position;
	}

	private final class ViewHolder {
		TextView mTitle;
		TextView mContent;
		TextView mDate;
		ImageView mImg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the child views only for a new row; a recycled row takes its holder
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.public_list_item, null);
			holder = new ViewHolder();
			holder.mDate = (TextView) convertView.findViewById(R.id.time);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);			
			holder.mImg = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Community info = mDatas.get(position);

		holder.mTitle.setText(info.getTitle());
		holder.mDate.setText(info.getReleaseTime());
		View progressBar = convertView.findViewById(R.id.progressBar);
		
		/* 后台传递图片 */
		String	url = null;
		if (ip != null) {
			String	newsImage = info.getImage();
			if (!newsImage.equals("无")) {	
				String tempurl =  newsImage.substring(7 ,newsImage.length());
				int start = tempurl.indexOf("/"); 
				
				String tempurl1 = tempurl.substring(start, tempurl.length());
				 url = "http://"+ip+tempurl1;
			}
			}
			else if (!"无".equals(info.getImage())) {
			// With no saved address, the stored image URL is used as given.
			url = info.getImage();				
			}
		mAbImageLoader.display(holder.mImg,progressBar,url , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return convertView;
	}
	
}
