/*
 * Lists PovertyPeople entries as rows holding a title and a thumbnail loaded asynchronously by
 * AbImageLoader. A host stored under "ip" in shared preferences is read once in the constructor.
 * getView uses it to replace the host part of each image path; without that preference the stored
 * path goes to the loader unchanged. The caller's list is held and changed by reference, and rows
 * are recycled with a ViewHolder kept in the view tag.
 */
package com.jaldaria.community.adapter;

import android.annotation.SuppressLint;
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
import com.jaldaria.community.entity.PovertyPeople;

import java.util.List;

@SuppressLint("NewApi") 
public class PovertyAddressItemAdapter extends BaseAdapter{


	private List<PovertyPeople> mDatas;
	private LayoutInflater mInflater;
	private int[] colorArray=new int[]{R.color.red,R.color.blue,R.color.orange,R.color.zise};
	private Resources resources;
	//异步加载图片
	private AbImageLoader mAbImageLoader = null;
	String ip;
	private Context mcontext;
	
	public PovertyAddressItemAdapter(Context context, List<PovertyPeople> datas) {
		super();
		mDatas = datas;
		mcontext = context;
		resources=context.getResources();
		mInflater = LayoutInflater.from(context);
		// One loader, built from the stored context, serves every row this adapter binds.
		mAbImageLoader = new AbImageLoader(mcontext);
		SharedPreferences sharedPre = context.getSharedPreferences("ip", Context.MODE_PRIVATE);   
		ip = sharedPre.getString("ip", null);
	}
	
	public void addAll(List<PovertyPeople> datas){
		mDatas.addAll(datas);
	}
	public void setDatas(List<PovertyPeople> datas){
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
			convertView = mInflater.inflate(R.layout.poverty_address_list_item, null);
			holder = new ViewHolder();
			
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			holder.mImg = (ImageView) convertView.findViewById(R.id.swgk_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Title text is reset on each bind, so recycled rows show the current item's title.
		PovertyPeople povertyPeople = mDatas.get(position);
		holder.mTitle.setText(povertyPeople.getTitle());
		
		//加载图片
		String endNum = null;
		String imageurl = null;
		View progressbar =  convertView.findViewById(R.id.swgk_progressBar);
		if (ip!=null) {
			String imagepath = povertyPeople.getImagepath();
			
			// With a host set and a path of "无", nothing is assigned here and imageurl stays null
			// for the display call below.
			if (!imagepath.equals("无")) {
				endNum= imagepath.substring(7,imagepath.length());
				int number=endNum.indexOf("/");
				String end = endNum.substring(number, endNum.length());
			    imageurl = "http://"+ip+end;
			}
		}else {
			imageurl =povertyPeople.getImagepath();
		}
		
		mAbImageLoader.display(holder.mImg,  progressbar, imageurl, 50, 50);
		
		return convertView;
	}

	private final class ViewHolder {
		TextView mTitle;
		ImageView mImg;
	}
	

	
}
