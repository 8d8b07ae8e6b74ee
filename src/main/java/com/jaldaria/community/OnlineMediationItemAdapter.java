/*
 * Feeds a list of mediation records to a list view. Each row shows the theme, reply time and
 * poster name of the OnlineMediation at its position. Rows are recycled by keeping a ViewHolder in
 * the view tag. addAll and setDatas change the list in place but do not notify observers, so
 * callers must call notifyDataSetChanged for the list to redraw.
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
import com.jaldaria.community.entity.OnlineMediation;

import java.util.List;

/**
 * 在线调解的adapter
 */
@SuppressLint("NewApi")
public class OnlineMediationItemAdapter extends BaseAdapter {
	/**
	 * The caller's list itself is kept, so changes made through this adapter or by the caller
	 * affect both.
	 */
	private List<OnlineMediation> mDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	private AbImageLoader mAbImageLoader = null;
	private Resources resources;
	private int[] colorArray=new int[]{R.color.red,R.color.blue,R.color.orange,R.color.zise};
	@SuppressWarnings("deprecation")
	public OnlineMediationItemAdapter(Context context,
                             List<OnlineMediation> datas) {
	mDatas = datas;
	mContext = context;
	resources=context.getResources();
	mInflater = LayoutInflater.from(context);
	mAbImageLoader = new AbImageLoader(mContext);
	}
	
	public void addAll(List<OnlineMediation> datas) {
		mDatas.addAll(datas);
	}
	/**
	 * Clears first; if datas is the same list as mDatas, it is emptied before addAll runs and
	 * nothing is added back.
	 */
	public void setDatas(List<OnlineMediation> datas) {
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
		// The position serves as the id, so ids are not stable when the data changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.online_mediation_item, null);
			vh = new ViewHolder();
			vh.mDate = (TextView) convertView.findViewById(R.id.update_time);
			vh.mTitle =(TextView) convertView.findViewById(R.id.title);
			vh.mPerson =(TextView) convertView.findViewById(R.id.post_person);
			convertView.setTag(vh);
		} else {
			// A recycled row reuses its holder, and all three texts are overwritten below, so no
			// stale values remain.
			vh = (ViewHolder) convertView.getTag();
		}
			OnlineMediation onlineMediation = mDatas.get(position);
					
			vh.mTitle.setText(onlineMediation.getTheme());
			// The date column shows the reply time, not a post time.
			vh.mDate.setText(onlineMediation.getReplyTime());
			vh.mPerson.setText(onlineMediation.getPosterName());
		return convertView;
	}
	private final class  ViewHolder {
		TextView mDate;
		TextView mTitle;
		TextView mPerson;
		ImageView mImg;
	}
}
