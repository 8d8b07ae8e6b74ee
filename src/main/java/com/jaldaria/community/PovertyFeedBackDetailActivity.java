/*
 * Shows one feedback log entry passed in as a PovertyPersonInfo extra. onCreate copies the entry's
 * fields into the text views and hands its comma-separated attachment URLs to the Kanner image
 * view, rewriting each host to the saved ip when one is set. When isPrincipal is "0", the title
 * bar offers an edit action that opens PovertyFeedBackActivity with the entry and the list
 * context. Leaving by the back button or the back key reopens PovertyFeedBackListActivity with
 * contentTitle, principalId, isPrincipal and isShow. LoadImage, returnBitMap, GuidePageAdapter and
 * GuidePageChangeListener form a separate paging path: it downloads bitmaps into pageViews and
 * adds one indicator dot per page.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.community.entity.PovertyPersonInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class PovertyFeedBackDetailActivity extends BaseActivity {
	PovertyPersonInfo info;
	TextView workname,person,duty,phone,time,content,result,message_title;
	/**
	 * Attachment URLs, produced by splitting the attachment string on commas.
	 */
	String[] img;
	String title;
	private ViewGroup main;
	private ViewPager viewPager;
	/**
	 * Holds one page per image; LoadImage fills it and GuidePageAdapter reads it by position.
	 */
	private ArrayList<View> pageViews;
	private ViewGroup group;
	private ImageView imageView;
	/**
	 * Indicator dots, one per entry in pageViews and index-aligned with the pages.
	 */
	private ImageView[] imageViews;
	private Dialog progressWait;
	private Kanner kanner;
	Bitmap bitmap;
	String contentTitle;
	String principalId;
	String isPrincipal;
	String isShow;
	String ip;
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.actvity_poverty_person_message);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		// When ip is empty, the attachment URLs are kept as stored.
		ip = readip("ip");
		// 初始化进度条
		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("加载中，请稍后");
		
		// The two titles are crossed: contentTitle holds the "title" extra and title holds
		// "contentTitle". title heads the screen; contentTitle goes to the edit screen and back to
		// the list.
		contentTitle =(String) this.getIntent().getSerializableExtra("title");		
		title =	(String) this.getIntent().getSerializableExtra("contentTitle");		
		// The entry is required, since its getters fill every text view below.
		info  =	(PovertyPersonInfo) this.getIntent().getSerializableExtra("pinfo");		
		principalId  =	(String) this.getIntent().getSerializableExtra("vid");		
		isPrincipal =(String) this.getIntent().getSerializableExtra("isPrincipal");		
		isShow =	(String) this.getIntent().getSerializableExtra("isShow");	
		TextView msgTitle  = (TextView) findViewById(R.id.txtShow);
		msgTitle.setText(title);
		Button btnBack  = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();				
			}
		});
		
		// Only the string "0" enables editing; the isPrincipal extra is dereferenced here, so it
		// must be present.
		if(isPrincipal.equals("0"))
		{
			TextView btnDeal = (TextView) findViewById(R.id.btnDeal);
			btnDeal.setText("编辑日志");
			btnDeal.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(PovertyFeedBackDetailActivity.this, PovertyFeedBackActivity.class);
					Bundle b=new Bundle();
					// Forwards the entry together with the list context so the editor receives
					// both, and so the values can travel back to the list later.
					b.putSerializable("ischange","1");
					b.putSerializable("info",info);
					b.putSerializable("contentTitle",contentTitle);
					b.putSerializable("isShow",isShow);
					b.putSerializable("isPrincipal",isPrincipal);
					b.putSerializable("principalId",principalId);
					i.putExtras(b);
					startActivity(i);
				}
			});
		}
		
		
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		 kanner = (Kanner)findViewById(R.id.basic_viewpager);

		message_title = (TextView)findViewById(R.id.message_title);
		workname = (TextView)findViewById(R.id.message_workname);
		person = (TextView)findViewById(R.id.message_person);
		duty = (TextView)findViewById(R.id.message_duty);
		phone = (TextView)findViewById(R.id.message_phone);
		time = (TextView)findViewById(R.id.message_time);
		content = (TextView)findViewById(R.id.message_content);
		result = (TextView)findViewById(R.id.message_result);
		
		// The placeholder 无 means there are no attachments, and kanner gets no images.
		if(info.getAttachment().equals("无")){
		}else{
			// For example, "a,b" gives two URLs, and image is given the same length so the indices
			// line up.
			img = info.getAttachment().split(",");
			String image[]= new String[img.length];
			if(!ip.equals("")){
			// 将图片地址的主机部分替换为配置的ip
			for(int i=0;i<img.length;i++){
				String ss = img[i].substring(img[i].indexOf("://") + 3, img[i].length());
				int slash = ss.indexOf("/");
				int end = ss.length();
				String s = ss.substring(slash, end);
				String s2="http://"+ip+s;
				image[i] = s2;
				
			}
				kanner.setImagesUrl(image);
			}else{
				kanner.setImagesUrl(img);
			}
		}
		
		message_title.setText(info.getTitle());
		workname.setText(info.getWorkName());
		person.setText(info.getPersonName());
		duty.setText(info.getPost());
		phone.setText(info.getPhone());
		time.setText(info.getTime1());
		content.setText(info.getContent());
		result.setText(info.getResult());

	}
	
	/**
	 * Downloads and decodes one image on the calling thread. It returns null when the download or
	 * decoding fails, including on out-of-memory, and closes whichever stream and connection were
	 * opened.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves each dimension, so a 1000x800 image decodes to 500x400, a
			// quarter of the pixels; RGB_565 uses 2 bytes per pixel instead of 4.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
	/**
	 * Builds one page per URL in img, each an ImageView inside a LinearLayout, then one dot per
	 * page, and posts 0 to mHandler when done. An Exception posts -1 before that 0, while an
	 * OutOfMemoryError is only printed.
	 */
	public class LoadImage implements Runnable {
		@SuppressLint("SdCardPath")
		@Override
		public void run() {
			try {
				for(int i=0;i<img.length;i++){
					
					LinearLayout l = new LinearLayout(PovertyFeedBackDetailActivity.this);
					ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT);
					ImageView imageView = new ImageView(PovertyFeedBackDetailActivity.this);
					imageView.setScaleType(ScaleType.CENTER_INSIDE);

					// returnBitMap blocks on the network, so this loop runs on a worker thread.
					bitmap = returnBitMap(img[i]);
					imageView.setImageBitmap(bitmap);
					imageView.setPadding(15, 30, 15, 30);
					l.addView(imageView);
					pageViews.add(l);
				}
				
				
				imageViews = new ImageView[pageViews.size()];
				for (int i = 0; i < pageViews.size(); i++) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(10, 0, 0, 0);
					imageView = new ImageView(PovertyFeedBackDetailActivity.this);
					imageView
							.setLayoutParams(new LayoutParams(15, 15));
				
					imageViews[i] = imageView;
					// The first dot starts solid to mark page 0 as the current page.
					if (i == 0) {
						imageViews[i]
								.setBackgroundResource(R.drawable.circle_solid);
					} else {
						imageViews[i]
								.setBackgroundResource(R.drawable.circle_hollow);
					}
					group.addView(imageViews[i], params);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}
	@Override
	public void onBackPressed() {
		// Reopens the list instead of only finishing, handing back the values that were received
		// with the entry.
		Intent i = new Intent(this, PovertyFeedBackListActivity.class);
		Bundle b=new Bundle();
		b.putSerializable("contentTitle",contentTitle);
		b.putSerializable("vid",principalId);
		b.putSerializable("isPrincipal",isPrincipal);
		b.putSerializable("isShow",isShow);
		i.putExtras(b);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the onBackPressed navigation for the first back key event and ignores repeats of
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent i = new Intent(this, PovertyFeedBackListActivity.class);
			Bundle b=new Bundle();
			b.putSerializable("contentTitle",contentTitle);
			b.putSerializable("vid",principalId);
			b.putSerializable("isPrincipal",isPrincipal);
			b.putSerializable("isShow",isShow);
			i.putExtras(b);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			// Consuming the menu key suppresses any menu; every other key returns false without
			// reaching super.onKeyDown.
			return true;
		}

		return false;
	}
	class GuidePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			// instantiateItem returns the page view itself, so an identity comparison matches a
			// page to its key.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		/**
		 * Removes the page at that position from the pager while it stays in pageViews, so
		 * instantiateItem can add it again.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, and restoreState ignores its input.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}
	class GuidePageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Example with three dots and page 1 selected: dot 1 is set solid on every pass while
			// dots 0 and 2 are set hollow, leaving only the selected dot filled.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0]
						.setBackgroundResource(R.drawable.circle_solid);
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.circle_hollow);
				}
			}
		}
	}
	/**
	 * Handles only -1 and -2, each dismissing the dialog and showing a toast; the 0 posted by
	 * LoadImage matches no case.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				progressWait.dismiss();
				Toast.makeText(PovertyFeedBackDetailActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -2:
				progressWait.dismiss();
				Toast.makeText(PovertyFeedBackDetailActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
