/*
 * Binds SayAskSellectInfo records to rows of an Android list view, each row showing a record's
 * theme, time and check value. The adapter holds the caller's list by reference: addAll and
 * setDatas change that same list, and getCount, getItem and getView read it on every call. Rows
 * are reused through a holder kept in the view tag, so inflation and view lookup happen only when
 * the list view hands in no recycled row.
 */
package com.jaldaria.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaria.community.R;
import com.jaldaria.community.entity.SayAskSellectInfo;

import java.util.List;

@SuppressLint("NewApi") 
public class EmaillListAdapter extends BaseAdapter{


	private List<SayAskSellectInfo> mDatas;
	private LayoutInflater mInflater;
	private int[] colorArray=new int[]{R.color.red,R.color.blue,R.color.orange,R.color.zise};
	private Resources resources;
	String abc;
	/**
	 * Keeps the given list itself rather than a copy, so it has to be mutable for addAll and
	 * setDatas, and changes the caller makes to it appear here directly.
	 */
	public EmaillListAdapter(Context context, List<SayAskSellectInfo> datas,String abc) {
		super();
		mDatas = datas;
		resources=context.getResources();
		mInflater = LayoutInflater.from(context);
		this.abc = abc;
	}
	
	/**
	 * Neither this nor setDatas notifies observers; the list view redraws only after the caller
	 * calls notifyDataSetChanged.
	 */
	public void addAll(List<SayAskSellectInfo> datas){
		mDatas.addAll(datas);
	}
	public void setDatas(List<SayAskSellectInfo> datas){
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_sayspeak_email_list, null);
			holder = new ViewHolder();
			
			holder.mTheme = (TextView) convertView.findViewById(R.id.email_theme);
			holder.mBack = (TextView) convertView.findViewById(R.id.email_back);
			holder.mTime = (TextView)convertView.findViewById(R.id.email_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every bound field is overwritten here, so a recycled row never keeps text from the item
		// it showed before.
		final SayAskSellectInfo povertyPeople = mDatas.get(position);
		holder.mTheme.setText(povertyPeople.getTheme());
		holder.mTime.setText(povertyPeople.getEmailTime());
		holder.mBack.setText(povertyPeople.getIscheck());
		 
		return convertView;
	}

	private final class ViewHolder {
		TextView mTheme;
		TextView mBack;
		LinearLayout l_replay;
		TextView replay;
		TextView mTime;
	}
	
}
