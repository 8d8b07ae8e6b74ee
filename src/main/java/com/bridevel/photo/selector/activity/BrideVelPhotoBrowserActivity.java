package com.bridevel.photo.selector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridevel.photo.selector.load.BrideVelImageLoader;
import com.jaldaria.community.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片浏览：从 BrideVelPhotoPosition 开始翻看 BrideVelPhotoList，可删除；确定时返回剩下的图片 result
 */
public class BrideVelPhotoBrowserActivity extends Activity {

	private ArrayList<String> photoList = new ArrayList<String>();
	private ViewPager viewPager;
	private TextView photoCount;
	private PagerAdapter pagerAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bridevel_activity_photo);
		List<String> list = (List<String>) getIntent().getSerializableExtra("BrideVelPhotoList");
		if (list != null) {
			photoList.addAll(list);
		}
		int position = getIntent().getIntExtra("BrideVelPhotoPosition", 0);

		photoCount = (TextView) findViewById(R.id.photo_count);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return photoList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(BrideVelPhotoBrowserActivity.this);
				BrideVelImageLoader.display(BrideVelPhotoBrowserActivity.this, image, photoList.get(position));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCount();
			}
		});
		viewPager.setCurrentItem(position);
		showCount();

		findViewById(R.id.photo_bt_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.photo_bt_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photoList.size() > 0) {
					photoList.remove(viewPager.getCurrentItem());
					pagerAdapter.notifyDataSetChanged();
					showCount();
				}
			}
		});
		findViewById(R.id.photo_bt_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("result", photoList);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void showCount() {
		if (photoList.size() == 0) {
			photoCount.setText("0/0");
		} else {
			photoCount.setText((viewPager.getCurrentItem() + 1) + "/" + photoList.size());
		}
	}
}
