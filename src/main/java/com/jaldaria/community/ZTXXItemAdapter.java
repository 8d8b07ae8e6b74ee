/*
 * Shows a list of Video rows, each with a title, creation time and icon. Row views are recycled,
 * and the child views are cached in a ViewHolder. If an IP was saved under "ip" in shared
 * preferences, getView replaces the host in each icon URL with it before handing the URL to
 * AbImageLoader.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.jaldaria.community.entity.Video;

import java.util.List;

@SuppressLint("NewApi")
public class ZTXXItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Video> mDatas;
	private int[] colorArray = new int[] {R.color.red,R.color.blue,R.color.orange,R.color.zise};
	private Resources resources;
	private AbImageLoader mAbImageLoader = null;
	private Context mContext;
	String ip;
	public ZTXXItemAdapter(Context context, List<Video> datas) {
		mDatas = datas;
		mContext = context;
		resources = context.getResources();
		mInflater = LayoutInflater.from(context);
		mAbImageLoader = new AbImageLoader(mContext);
		SharedPreferences ipshare = context.getSharedPreferences("ip", Activity.MODE_PRIVATE);
		// ip is null when nothing has been saved, and getView then uses icon URLs unchanged.
		ip = ipshare.getString("ip", null);
	}
	/**
	 * Appends the rows and tells the list view.
	 */
	public void addAll(List<Video> datas) {
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * Unlike addAll, this does not call notifyDataSetChanged, so the caller must do so for the
	 * list to refresh.
	 */
	public void setDatas(List<Video> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View cv;
		// Child views are looked up once per inflated row and kept in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			cv = mInflater.inflate(R.layout.public_list_item, null);
			holder = new ViewHolder();
			holder.mDate = (TextView) cv.findViewById(R.id.time);
			holder.mTitle = (TextView) cv.findViewById(R.id.title);
			holder.mImg = (ImageView) cv.findViewById(R.id.image);
			cv.setTag(holder);
		} else {
			cv = convertView;
			holder = (ViewHolder) cv.getTag();
		}
		Video data = mDatas.get(position);
		holder.mTitle.setText(data.getTitle());
		holder.mDate.setText(data.getCreateDateTime());

		String imgurl = null;
		View progressbar=cv.findViewById(R.id.progressBar);
		if(ip!=null){
			String myurl=data.getIcon();
			// 将图片地址中的主机替换为已保存的 ip
			if( !(myurl.equals("无")) ){
				String diurl=myurl.substring(7, myurl.length());
				int index=diurl.indexOf("/");
				String url2=diurl.substring(index,diurl.length());
				imgurl = "http://"+ip+url2;
			}else{
				imgurl=null;
			}

		}else {
			imgurl=data.getIcon();
		}
		mAbImageLoader.display(holder.mImg, progressbar,
				imgurl, 
				-2,
				-2);
		return cv;
	}
	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	private final class ViewHolder {
		TextView mTitle;
		TextView mDate;
		ImageView mImg;
		TextView mContent;
	}
}
