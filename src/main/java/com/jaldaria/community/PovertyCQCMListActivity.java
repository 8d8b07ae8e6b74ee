/*
 * Shows a village's profile page. onCreate puts up a non-cancelable loading dialog, reads the
 * village and filter values from the intent extras, and starts DJGKDetailThread to fetch the
 * profile through DataProvider off the main thread. The thread fills communityList and posts a
 * code to mHandler. On the main thread, mHandler either renders the first record into the WebView
 * through loadData or shows a toast, then dismisses the dialog. The fpdx image opens the
 * poverty-object list, carrying over the name filters and townId.
 */
package com.jaldaria.community;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.community.entity.Community;

import java.util.ArrayList;
import java.util.List;

public class PovertyCQCMListActivity extends BaseActivity {
	/**
	 * standarNameStrs and villageNameStrs are not used here; they are passed unchanged to the
	 * object list opened from fpdx.
	 */
	public String standarNameStrs;
	public String villageNameStrs;
	public String villageId;
	public String type;
	ImageView cqcm;
	ImageView fpdx;
	LinearLayout button;
	
		
	private String firstType;
	private String secondType;
	/**
	 * Written by the worker thread and read by loadData on the main thread; only its first element
	 * is displayed.
	 */
	private List<Community> communityList;
	private Dialog progressWait;
	DataProvider dataProvider;
	WebView webView;
	public String title;
	public String tabTitle;
	public String content;
	Button btnWebView;
	String loginName;
	int width;
	String ip;
	public String townId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_poverty_cqcmlist);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在加载中，请稍后");
		// Shown before the worker starts, so the screen stays covered until mHandler dismisses it
		// for code 0, -1 or -2.
		progressWait.show();
		
		cqcm = (ImageView) findViewById(R.id.cqcm);
		fpdx = (ImageView) findViewById(R.id.fpdx);
		title = (String) this.getIntent().getSerializableExtra("title");
		villageId = (String) this.getIntent().getSerializableExtra("villageId");
		standarNameStrs= (String) this.getIntent().getSerializableExtra("standarNameStrs");
		villageNameStrs= (String) this.getIntent().getSerializableExtra("villageNameStrs");
		type= (String) this.getIntent().getSerializableExtra("type");
		townId= (String) this.getIntent().getSerializableExtra("townId");
		
		TextView text = (TextView) findViewById(R.id.txtShow);
		text.setText("村情村貌");
		TextView txtDeal = (TextView) findViewById(R.id.btnDeal);
		txtDeal.setText("扶贫对象");
		// The title bar's right button is hidden, so the object list is reached through fpdx.
		txtDeal.setVisibility(View.GONE);
		
		fpdx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PovertyCQCMListActivity.this,
						PovertySeniorObjectListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("standarNameStrs", standarNameStrs);
				bundle.putSerializable("villageNameStrs", villageNameStrs);
				bundle.putSerializable("townId", townId);
				// Sends type "2" and a fixed title rather than this screen's own type and title;
				// villageId is not passed on.
				bundle.putSerializable("type","2");
				bundle.putSerializable("title","扶贫对象");
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
		Button btnBarRetun = (Button) findViewById(R.id.btnBack);
		btnBarRetun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		

		
		webView = (WebView) findViewById(R.id.webView);

		
		
		
		// Started last, so webView and the intent fields are assigned before the worker reads
		// villageId and before any message reaches mHandler.
		new Thread(new DJGKDetailThread()).start();
		
	}
	/**
	 * Runs on the main thread from mHandler and does nothing when the list is empty.
	 */
	private void loadData() {
		
			if(communityList.size()>0){
				Community community = communityList.get(0);
				String content = community.getContent();
				//读取sharepreference
				SharedPreferences shared =this.getSharedPreferences("ip", MODE_PRIVATE);
				// Null when no address has been saved; the content is then shown as fetched.
				ip = shared.getString("ip", null);
				// Points resource links embedded in the content at the saved server address by
				// replacing the fixed host text.
				if(ip!=null)
				content=content.replaceAll("203.0.113.99", ip);
				
				
				// Wraps the record's title as a colored heading above its HTML content in a
				// minimal page.
				String html = "<!DOCTYPE html PUBLIC -//W3C//DTD XHTML 1.0 Transitional//ENhttp://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd>"
						+ "<html xmlns=http://www.w3.org/1999/xhtml>"
						+ "<head>"
						+ "<meta http-equiv=Content-Type content= text/html; charset=utf-8 />"
						+ "</head>"
						+ "<body> "
						+ "<h2  style='color:#316794'>"
						+ community.getTitle()
	
						+ "</h2>" 
						+ content 
						+ "</body>" 
						+ "</html>";
				// Color 0 is fully transparent, so the layout background shows through.
				webView.setBackgroundColor(0); // 设置背景色
				webView.loadDataWithBaseURL("about:blank", html, "text/html",
						"utf-8", null);
				
				webView.setWebViewClient(new WebViewClient() {
					
					// Returning true consumes every link navigation, so tapping a link leaves the
					// page unchanged.
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						return true;
					}
				});
				
			}
		}
	/**
	 * Created on the main thread, so handleMessage runs there. Code 0 means loaded, -1 a failed
	 * fetch and -2 a timeout; each case dismisses the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				loadData();
				progressWait.dismiss();
				break;
			case -1:
				Toast.makeText(PovertyCQCMListActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			case -2:
				Toast.makeText(PovertyCQCMListActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		this.finish();

		// Called right after finish so the slide animation applies to leaving this screen.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	public class DJGKDetailThread implements Runnable {
		@Override
		public void run() {
			try {
				dataProvider = new DataProvider(PovertyCQCMListActivity.this);
				communityList = new ArrayList<Community>();
				// Fetches with the fixed first argument "1" and the intent's villageId; any
				// exception goes to the catch below.
				communityList.addAll(dataProvider.getPovertyCQCMList("1",villageId));
				

			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}

			// Posted after the try block in both outcomes, so a failure produces a -1 message
			// followed by a 0 message.
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}
}
