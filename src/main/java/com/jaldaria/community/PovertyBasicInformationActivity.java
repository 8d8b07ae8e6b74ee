/*
 * Displays one household record: onCreate reads the user id and configured ip from BaseActivity
 * and the title, isShow and vid extras from the intent, then starts PovertyAddressListThread. That
 * thread fetches a PovertyDetailInfo through DataProvider into the shared field info and posts a
 * what-code to mHandler. The handler runs on the main thread and either shows an error toast or
 * fills the text views and gives the photo URLs to Kanner, then dismisses the wait dialog. Buttons
 * open the attachment, feedback-list and new-feedback screens, passing the same title, id and
 * flags along.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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

import com.ab.image.AbImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.community.entity.PovertyDetailInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PovertyBasicInformationActivity extends BaseActivity {
	/**
	 * Bitmaps that loadImageForViewPager turns into pager pages, one page per element.
	 */
	Bitmap[] bit;
	private Kanner kanner;
	private ArrayList<View> pageViews;
	private ImageView imageView;
	private ImageView[] imageViews;
	private ViewGroup main, group;
	private TextView content;
	private Dialog progressWait;
	private ImageView imgView;
	private String ip;
	private String title;

	TextView textView,house_name,num,phone,place,reason,standard,help_duty,help_name,help_units,peoplenum;
	ImageView fprz,addfprz;
	private String userId;
	DisplayImageOptions options;
	AbImageLoader mAbImageLoader;
	private String isShow;
	String id;//项目id
	/**
	 * Photo URLs split from the comma-separated house photo field; filled on the main thread in
	 * case 0 and read by LoadImage.
	 */
	String img[];//图片地址
	Bitmap bitmap;
	PovertyDetailInfo info;
	/**
	 * Accumulated transform that center() reads and then shifts with postTranslate.
	 */
	private Matrix matrix = new Matrix();

	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case -2:
				Toast.makeText(PovertyBasicInformationActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			case -1:
				Toast.makeText(PovertyBasicInformationActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			// Case 0 reads info directly, so it is only reached after the worker has set info to a
			// non-null value.
			case 0:
				house_name.setText(info.getTitle());
				num.setText(info.getIdCardNum());
				phone.setText(info.getLinkPhone());
				place.setText(info.getHomeOwnership());
				standard.setText(info.getIdentifyISOInfo());
				reason.setText(info.getReason());
				textView.setText(info.getTitle());
				help_duty.setText(info.getHelpPrincipalPositionInfo());
				help_units.setText(info.getOrganizationInfo());
				help_name.setText(info.getHelpPrincipalName());
				peoplenum.setText(info.getHousePeopleNum());
				
				// A single space or "无" means there are no photos, and the carousel is then left
				// untouched.
				if (!info.getHousePhoto().equals(" ") && !info.getHousePhoto().equals("无")) {
					img=info.getHousePhoto().split(",");
					String imgString[]=new String[img.length];
			if (!ip.equals(""))
			{
				// 用本地配置的ip替换图片地址中的主机部分
				for (int i=0;i<img.length;i++)
				{
					int schemeEnd=img[i].indexOf("://");
					// Entries without "://" cannot be split into scheme and host, so they are
					// copied unchanged.
					if (schemeEnd<0)
					{
						imgString[i]=img[i];
						continue;
					}
					int index=img[i].indexOf("/", schemeEnd+3);
					String temstrTail=index<0?"":img[i].substring(index);
					String path=img[i].substring(0, schemeEnd)+"://"+ip+temstrTail;
					imgString[i]=path;
				}
				kanner.setImagesUrl(imgString);
			}
			else 
			{
				kanner.setImagesUrl(img);
			}				
				}		
				progressWait.dismiss();
				break;
			}
		}
	};
	List<Bitmap> listviews = new ArrayList<Bitmap>();
	List<PovertyDetailInfo> list = new ArrayList<PovertyDetailInfo>();
	String isPrincipal = "0";

	@SuppressWarnings({ "deprecation" })
	@Override
	@SuppressLint("DefaultLocale")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, and setFeatureInt must come
		// after it, so these three calls keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_poverty_basic_information);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_product_detail);

		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		// Not cancelable, so the dialog stays until a handler case dismisses it.
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("加载中，请稍后");
		userId = super.read("userId");
		ip=super.readip("ip");
		
		Intent intent = this.getIntent();
		title = (String) intent.getSerializableExtra("contentTitle");
		isShow=(String) intent.getSerializableExtra("isShow");
		id=(String) intent.getSerializableExtra("vid");
		
		
		textView=(TextView) super.findViewById(R.id.txtShow);
		fprz=(ImageView) super.findViewById(R.id.fprz);
		addfprz=(ImageView) super.findViewById(R.id.addfprz);
		// isShow为1时隐藏新增反馈按钮
		if (isShow.equals("1"))
		{
			addfprz.setVisibility(View.GONE);
			isPrincipal="1";
		}
		Button btnBack = (Button) super.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PovertyBasicInformationActivity.this.onBackPressed();
			}
		});
		TextView btnDeal = (TextView) super.findViewById(R.id.btnDeal);
		btnDeal.setText("详情查看");
		btnDeal.getPaint().setFakeBoldText(true);
		btnDeal.setTextSize(20);
		btnDeal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// info is null until the worker has loaded it, so taps made before then do
				// nothing.
				if (info == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(PovertyBasicInformationActivity.this, PovertyAttachmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("content", info.getAttchment());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		fprz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PovertyBasicInformationActivity.this, PovertyFeedBackListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("contentTitle", title);
				bundle.putSerializable("vid", id);
				bundle.putSerializable("isShow", isShow);
				bundle.putSerializable("isPrincipal", isPrincipal);
				// info may still be null here if the load has not finished.
				bundle.putSerializable("info", info);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		addfprz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i =new Intent(PovertyBasicInformationActivity.this,PovertyFeedBackActivity.class);
				Bundle bundle = new Bundle();
				/* 传值 */
				bundle.putSerializable("principalId", id);
				// A null info tells the feedback screen that there is no existing record, and the
				// household id is passed under principalId.
				bundle.putSerializable("info", null);
				bundle.putSerializable("isShow", isShow);
				bundle.putSerializable("isPrincipal", isPrincipal);
				bundle.putSerializable("contentTitle",title);
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		
		getLayoutInflater();

		pageViews = new ArrayList<View>();
		
		kanner = (Kanner) findViewById(R.id.basic_viewpager);
		house_name=(TextView) findViewById(R.id.house_name);
		num=(TextView) findViewById(R.id.basic_num);
		phone=(TextView) findViewById(R.id.basic_phone);
		reason=(TextView) findViewById(R.id.basic_reason);
		standard=(TextView) findViewById(R.id.basic_standard);
		place=(TextView) findViewById(R.id.basic_place);
		help_duty=(TextView) findViewById(R.id.basic_help_duty);
		help_units=(TextView) findViewById(R.id.basic_help_units);
		help_name=(TextView) findViewById(R.id.basic_help_name);
		peoplenum=(TextView) findViewById(R.id.basic_peoplenum);
		
        // 加载数据
        Thread th = new Thread(new PovertyAddressListThread());
        th.start();
		// Shown after start(), but the handler only runs its dismiss after onCreate returns, so
		// the dismiss cannot come before the show.
		progressWait.show();
	}
	/**
	 * Builds one full-size page per entry in bit, then one 15x15 dot per page in group, with only
	 * the first dot solid.
	 */
	public void loadImageForViewPager() {
		
		for (int i = 0; i < bit.length; i++) {	
			LinearLayout mlayout = new LinearLayout(this);
			LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			mParams1.topMargin = 10;
			imgView = new ImageView(this);
			imgView.setScaleType(ScaleType.CENTER);
			imgView.setImageBitmap(bit[i]);
			imgView.setLayoutParams(mParams1);
			mlayout.addView(imgView);
			pageViews.add(mlayout);
		}

		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 0, 0);
			imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(15, 15));
			imageViews[i] = imageView;
			if (i == 0) {
				// 默认选中第一张图片
				imageViews[i].setBackgroundResource(R.drawable.circle_solid);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.circle_hollow);
			}
			group.addView(imageViews[i], params);
		}
		
	}

	// ViewPager适配器
	class GuidePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are their own keys: instantiateItem returns the view it added, so identity
			// comparison matches them.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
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
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	// 实现OnPageChangeListener接口的Listener
	class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The selected dot is set solid and every other index hollow, so exactly one dot is
			// solid after each page change.
			for (int i = 0; i < imageViews.length; i++) {
				// 不断改变导航点的图片，来表明当前的页面
				imageViews[arg0].setBackgroundResource(R.drawable.circle_solid);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.circle_hollow);
				}
			}
		}
	}
	/**
	 * Centres in both directions by delegating with both flags true.
	 */
	protected void center() {
		center(true, true);
	}

	/**
	 * 横向、纵向居中
	 */
	private void center(boolean horizontal, boolean vertical) {
		Matrix m = new Matrix();
		 m.set(matrix);
		 // The bitmap bounds are mapped through a copy of the current matrix, so the offsets below
		 // are measured against the transformed image.
		 RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		 m.mapRect(rect);

		 float height = rect.height();
		 float width = rect.width();

		 float deltaX = 0, deltaY = 0;

		 if (vertical)
		 {
		 // 图片小于屏幕大小，则居中显示。大于屏幕，上方留空则往上移，下方留空则往下移
		 int screenHeight = 400;
		 if (height < screenHeight)
		 {
		 // Example: a mapped height of 300 with top 0 gives deltaY = (400 - 300) / 2 - 0 = 50,
		 // moving the image down by 50.
		 deltaY = (screenHeight - height) / 2 - rect.top;
		 }
		 else if (rect.top > 0)
		 {
		 deltaY = -rect.top;
		 }
		 else if (rect.bottom < screenHeight)
		 {
		 deltaY = imgView.getHeight() - rect.bottom;
		 }

		 }

		 if (horizontal)
		 {
		 int screenWidth = 400;
		 // The horizontal rule matches the vertical one: a narrower image is centred, otherwise a
		 // gap on the left or right is closed.
		 if (width < screenWidth)
		 {
		 deltaX = (screenWidth - width) / 2 - rect.left;
		 }
		 else if (rect.left > 0)
		 {
		 deltaX = -rect.left;
		 }
		 else if (rect.right < screenWidth)
		 {
		 deltaX = screenWidth - rect.right;
		 }
		 }

		 // postTranslate applies the shift after the existing transform, so it adds to earlier
		 // moves instead of replacing them.
		 matrix.postTranslate(deltaX, deltaY);
	}
	/**
	 * Downloads each URL in img one after another on the calling thread, wrapping each bitmap in a
	 * page, then builds the dot indicators as loadImageForViewPager does.
	 */
	public class LoadImage implements Runnable{
		
		@Override
		public void run(){
			try {
				for(int i=0; i<img.length; i++){
					LinearLayout mlayout = new LinearLayout(PovertyBasicInformationActivity.this);
					LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					mParams1.topMargin = 10;

					bitmap = returnBitMap(img[i]);
					imgView=new ImageView(PovertyBasicInformationActivity.this);
					
					imgView.setScaleType(ScaleType.CENTER);
					imgView.setImageBitmap(bitmap);
					imgView.setLayoutParams(mParams1);
					mlayout.addView(imgView);
					pageViews.add(mlayout);
				}
				
				
				imageViews = new ImageView[pageViews.size()];
				for (int i = 0; i < pageViews.size(); i++) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(10, 0, 0, 0);
					imageView = new ImageView(PovertyBasicInformationActivity.this);
					imageView.setLayoutParams(new LayoutParams(15, 15));
					imageViews[i] = imageView;
					if (i == 0) {
						// 默认选中第一张图片
						imageViews[i].setBackgroundResource(R.drawable.circle_solid);
					} else {
						imageViews[i].setBackgroundResource(R.drawable.circle_hollow);
					}
					group.addView(imageViews[i], params);
				}				
				
			} catch (Exception e) {
				Message m = new Message();
				m.what = -1;
				mHandler.sendMessage(m);
				e.printStackTrace();
			}			
			// The completion message 0 is posted after the try block, so it is sent whether or not
			// the catch above already posted -1.
			Message m = new Message();
			m.what = 0;
			mHandler.sendMessage(m);					

		}
		
	}

	
	
	//根据图片的url路径获得Bitmap对象  
	@SuppressLint("NewApi")
	public Bitmap returnBitMap(String url){  
		URL myFileUrl = null;  
		// Stays null if the URL cannot be opened, the decode fails or memory runs out, so callers
		// get null on any of these.
		Bitmap bitmap = null;  
		try {    
			myFileUrl = new URL(url);  
		} catch (MalformedURLException e) {    
			e.printStackTrace();  
		}  
		HttpURLConnection conn = null;
		InputStream is = null;
		try {    
			conn = (HttpURLConnection)myFileUrl.openConnection();    
			conn.setDoInput(true);    
			conn.connect();    
			is = conn.getInputStream();    
			
			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();


			// A sample size of 1 keeps full resolution, while RGB_565 stores 2 bytes per pixel
			// instead of the 4 of ARGB_8888, halving memory.
			bmpFactoryOptions.inSampleSize = 1;
			bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bmpFactoryOptions.inPurgeable = true;
			bmpFactoryOptions.inInputShareable = true;

			bitmap = BitmapFactory.decodeStream(is, null, bmpFactoryOptions);
			
			is.close();    
		} catch (IOException e) { 
			e.printStackTrace(); 
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the stream and disconnects on every path, including the
			// error ones.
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
	public class PovertyAddressListThread implements Runnable {
		@Override
		public void run() {

			try {
				// info is set to an empty object first and then replaced by the provider's result,
				// which may be null.
				info = new PovertyDetailInfo();
				
				DataProvider data = new DataProvider(PovertyBasicInformationActivity.this);
				info = data.getPovertyPersonBasicList(userId,id);
			} catch (Exception e) {
				Message m = new Message();
				m.what = -1;
				mHandler.sendMessage(m);
				e.printStackTrace();
			}

			// A null result is reported as a system error (-1) rather than shown.
			if (info != null) {
				Message m = new Message();
				m.what = 0;
				mHandler.sendMessage(m);
			} else {
				Message m = new Message();
				m.what = -1;
				mHandler.sendMessage(m);
			}

		}
	}
	@Override
	public void onBackPressed() {
		// Back opens the list screen explicitly and finishes this one rather than returning to the
		// previous entry on the stack.
		Intent intent = new Intent(this, PovertyObjectListActivity.class);
		startActivity(intent);
		PovertyBasicInformationActivity.this.finish();
		// Called after finish so the left-to-right slide animation replaces the default exit
		// transition.
		PovertyBasicInformationActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
