/*
 * Carousel view. setImagesUrl builds one CENTER_CROP ImageView and one dot per URL and hands the
 * image list to a new ViewPager adapter. Selecting a page makes that page's dot solid and all
 * other dots hollow. The shared image loader is initialized with default settings in the
 * constructor if nothing has initialized it yet.
 */
package com.jaldaria.community;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播控件：每个图片地址一页，下方圆点标出当前页。图片由universal-image-loader加载。
 */
public class Kanner extends FrameLayout {
	private ViewPager vp;
	private LinearLayout ll_dot;
	/**
	 * The two lists share indices: page i is imageViews[i] and its indicator is dots[i].
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ImageView> dots = new ArrayList<ImageView>();

	public Kanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.kanner_layout, this, true);
		vp = (ViewPager) view.findViewById(R.id.vp);
		ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
		// Initialized with the application context, and only when no earlier code has set up the
		// loader.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void setImagesUrl(String[] imagesUrl) {
		// Clears the previous pages and dots so repeated calls rebuild the carousel instead of
		// appending. An empty array leaves zero pages and no dots.
		imageViews.clear();
		dots.clear();
		ll_dot.removeAllViews();
		for (int i = 0; i < imagesUrl.length; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(imagesUrl[i], iv);
			imageViews.add(iv);
			ImageView dot = new ImageView(getContext());
			// Dots are 15x15 raw pixels with 5px side margins, not scaled by density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.setMargins(5, 0, 5, 0);
			// The first dot starts solid to match page 0, which the pager shows after a new
			// adapter is set.
			dot.setBackgroundResource(i == 0 ? R.drawable.circle_solid : R.drawable.circle_hollow);
			ll_dot.addView(dot, params);
			dots.add(dot);
		}
		// A fresh adapter picks up the rebuilt list, and the listener below replaces any earlier
		// one.
		vp.setAdapter(new KannerPagerAdapter());
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setBackgroundResource(i == position ? R.drawable.circle_solid : R.drawable.circle_hollow);
				}
			}
		});
	}

	private class KannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its own view, which is the object that instantiateItem
			// returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the prebuilt view; destroyItem detaches it so it can be added again when the
			// page is revisited.
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
