/*
 * Renders PovertyDetailInfo items as rows that show only each item's title. Data stays in the
 * caller's list, which addAll and setDatas change in place, and getView reuses inflated rows
 * through a holder kept in the view tag.
 */
package com.jaldaria.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldaria.community.R;
import com.jaldaria.community.entity.PovertyDetailInfo;

import java.util.List;

@SuppressLint("NewApi") 
public class PovertyDetailAdapter extends BaseAdapter{


	private List<PovertyDetailInfo> mDatas;
	private LayoutInflater mInflater;
	private int[] colorArray=new int[]{R.color.red,R.color.blue,R.color.orange,R.color.zise};
	private Resources resources;
	
	public PovertyDetailAdapter(Context context, List<PovertyDetailInfo> datas) {
		super();
		mDatas = datas;
		resources=context.getResources();
		mInflater = LayoutInflater.from(context);
	}
	
	public void addAll(List<PovertyDetailInfo> datas){
		mDatas.addAll(datas);
	}
	/**
	 * Clears and refills the held list instead of swapping the reference, so any other holder of
	 * the same list sees the new contents too.
	 */
	public void setDatas(List<PovertyDetailInfo> datas){
		mDatas.clear();
		mDatas.addAll(datas);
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
		// Position doubles as the id, so an item's id shifts whenever rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if (convertView == null) {
			// Inflated without a parent, so the parent argument of getView goes unused.
			convertView = mInflater.inflate(R.layout.item_poverty_detail_people, null);
			holder = new ViewHolder();
			
			holder.mTitle = (TextView) convertView.findViewById(R.id.poverty_title);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PovertyDetailInfo povertyPeople = mDatas.get(position);
		holder.mTitle.setText(povertyPeople.getTitle());
		
		return convertView;
	}

	private final class ViewHolder {
		TextView mTitle;
		TextView mPovertydetail;
		TextView mReason;
	}
	

	
}
