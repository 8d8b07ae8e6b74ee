/*
 * Lists video channels, one row per ChannelInfo showing its name. The adapter reads from the
 * caller's list, which addAll and setDatas change in place, and recycles rows through a ViewHolder
 * kept in the view tag.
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

import business.ChannelInfo;

import com.jaldaria.community.R;

import java.util.List;

@SuppressLint("NewApi") 
public class VideoSurveillanceListAdapter extends BaseAdapter{


	private List<ChannelInfo> mDatas;
	private LayoutInflater mInflater;
	private int[] colorArray=new int[]{R.color.red,R.color.blue,R.color.orange,R.color.zise};
	private Resources resources;
	
	public VideoSurveillanceListAdapter(Context context, List<ChannelInfo> datas) {
		super();
		mDatas = datas;
		resources=context.getResources();
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends without notifying observers; call notifyDataSetChanged afterwards so the list view
	 * picks up the new channels.
	 */
	public void addAll(List<ChannelInfo> datas){
		mDatas.addAll(datas);
	}
	
	public void setDatas(List<ChannelInfo> datas){
		mDatas.clear();
		mDatas.addAll(datas);
	}

	@Override
	public int getCount() {
		// Read on each layout pass, so the row count follows any change to the held list once the
		// view is refreshed.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_surveillance_listview, null);
			holder = new ViewHolder();
			
			holder.channleName = (TextView) convertView.findViewById(R.id.sur_list_place);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ChannelInfo channelInfo = mDatas.get(position);
		// Only the channel name is bound, and a recycled row has its old text overwritten here.
		holder.channleName.setText(channelInfo.getName());
		
		return convertView;
	}

	private final class ViewHolder {
		TextView channleName;
	}
	

	
}
