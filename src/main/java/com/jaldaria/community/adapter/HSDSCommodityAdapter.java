/*
 * Shows commodity listings in a list view: each row carries an HSDSCommodityInfo's title, contact
 * name, click count, phone and time, plus a picture fetched asynchronously by AbImageLoader. The
 * constructor reads a host from the "ip" shared preferences once. getView then rewrites each icon
 * URL to point at that host before handing it to the loader. The caller's list is held and changed
 * by reference, and rows are reused through a ViewHolder in the view tag.
 */
package com.jaldaria.community.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.jaldaria.community.R;
import com.jaldaria.community.entity.HSDSCommodityInfo;

import java.util.List;

public class HSDSCommodityAdapter extends BaseAdapter{


	private List<HSDSCommodityInfo> mDatas;
	private LayoutInflater mInflater;
	private int[] colorArray=new int[]{R.color.red,R.color.blue,R.color.orange,R.color.zise};
	private Resources resources;
	//异步加载图片
	private AbImageLoader mAbImageLoader = null;
	String ip;
	public HSDSCommodityAdapter(Context context, List<HSDSCommodityInfo> datas) {
		super();
		mDatas = datas;
		resources=context.getResources();
		mInflater = LayoutInflater.from(context);
		mAbImageLoader = new AbImageLoader(context);
		// Read only here, so a host saved to preferences later is not seen until a new adapter is
		// built; null when nothing is stored, in which case getView uses icon URLs unchanged.
		SharedPreferences sharedPre = context.getSharedPreferences("ip", Context.MODE_PRIVATE);   
		ip = sharedPre.getString("ip", null);
	}
	
	public void addAll(List<HSDSCommodityInfo> datas){
		mDatas.addAll(datas);
	}
	public void setDatas(List<HSDSCommodityInfo> datas){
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
		
		// Only a freshly inflated row needs its views looked up; a recycled row brings its holder
		// back through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hsds_commodity_item, null);
			holder = new ViewHolder();
			
			holder.mPerson = (TextView) convertView.findViewById(R.id.comm_name);
			holder.mTitle = (TextView) convertView.findViewById(R.id.comm_title);
			holder.mImg = (ImageView) convertView.findViewById(R.id.comm_photo);
			holder.mPhone = (TextView) convertView.findViewById(R.id.comm_phone);
			holder.mnum = (TextView) convertView.findViewById(R.id.comm_num);
			holder.mTime = (TextView) convertView.findViewById(R.id.comm_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HSDSCommodityInfo community =  mDatas.get(position);
		holder.mTitle.setText(community.getTitle());
		holder.mPerson.setText(community.getContactName());
		holder.mnum.setText(community.getClicksNum());
		holder.mPhone.setText(community.getLinkPhone());
		holder.mTime.setText(community.getTime());
		//加载图片
		String endNum = null;
		String imageurl = null;
		// Looked up on every call because the holder has no slot for it; the loader receives it
		// together with the image view.
		View progressbar =  convertView.findViewById(R.id.progressBar);
		if (ip!=null) {
			imageurl = community.getIcon();
			
			// The value "无" marks an item without a picture and is left as is, so the check below
			// can clear the image instead of loading.
			if (!imageurl.equals("无")) {
				endNum= imageurl.substring(7,imageurl.length());
				int number=endNum.indexOf("/");
				String end = endNum.substring(number, endNum.length());
			    imageurl = "http://"+ip+end;
			}
		}else {
			imageurl =community.getIcon();
		}
		if (!imageurl.equals("无")) {
			mAbImageLoader.display(holder.mImg,  progressbar, imageurl, -2, -2);
		} else {
			// Clearing the drawable matters on recycled rows, which would otherwise keep showing
			// the previous item's picture.
			holder.mImg.setImageDrawable(null);
		}
		return convertView;
	}
    
	
	private final class ViewHolder {
		TextView mTitle;
		TextView mPerson;
		ImageView mImg;
		TextView mPhone;
		TextView mnum;
		TextView mTime;

	}
	
	
}
