/*
 * Binds PovertyPersonInfo records to list rows showing a title, a person name, a post and two time
 * values. The five text views are found once per inflated row and kept in a ViewHolder in the view
 * tag. Each later getView call only rewrites their text from the record at that position. The list
 * itself belongs to the caller and is changed in place by addAll and setDatas.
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
import com.jaldaria.community.entity.PovertyPersonInfo;

import java.util.List;

@SuppressLint("NewApi") 
public class PovertyPersonAdapter extends BaseAdapter{


	private List<PovertyPersonInfo> mDatas;
	private LayoutInflater mInflater;
	private int[] colorArray=new int[]{R.color.red,R.color.blue,R.color.orange,R.color.zise};
	private Resources resources;
	
	public PovertyPersonAdapter(Context context, List<PovertyPersonInfo> datas) {
		super();
		mDatas = datas;
		resources=context.getResources();
		mInflater = LayoutInflater.from(context);
	}
	
	public void addAll(List<PovertyPersonInfo> datas){
		mDatas.addAll(datas);
	}
	
	public void setDatas(List<PovertyPersonInfo> datas){
		mDatas.clear();
		mDatas.addAll(datas);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException, as List.get does.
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
			// Only reached when the list view offers no row to recycle; the lookups below then run
			// once for this row.
			convertView = mInflater.inflate(R.layout.item_poverty_person_listview, null);
			holder = new ViewHolder();
			
			holder.Title = (TextView) convertView.findViewById(R.id.person_title);
			holder.PersonName = (TextView) convertView.findViewById(R.id.person_p_name);
			holder.PlaceName = (TextView) convertView.findViewById(R.id.person_w_name);
			holder.Time1 = (TextView) convertView.findViewById(R.id.person_ymd);
			holder.Time2 = (TextView) convertView.findViewById(R.id.person_time);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All five text views are set on every bind, so a recycled row never shows values from the
		// item it held before.
		PovertyPersonInfo personinfo = mDatas.get(position);
		holder.Title.setText(personinfo.getTitle());
		holder.PersonName.setText(personinfo.getPersonName());
		// The place field shows the record's post value.
		holder.PlaceName.setText(personinfo.getPost());
		holder.Time1.setText(personinfo.getTime1());
		holder.Time2.setText(personinfo.getTime2());
		
		return convertView;
	}

	private final class ViewHolder {
		TextView Title,PersonName,PlaceName,Time1,Time2;
	}
	

	
}
