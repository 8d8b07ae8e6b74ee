/*
 * Shows one content item for a firstType and secondType pair passed by the caller. onCreate shows
 * a non-cancelable loading dialog and starts DJGKDetailThread, which fetches the list through
 * DataProvider off the main thread and reports to mHandler with a message code. Code 0 makes
 * loadData render the first item in the WebView as an HTML page. Each handled code also dismisses
 * the dialog.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.community.entity.Community;

import java.util.ArrayList;
import java.util.List;

public class JCDJGKDetailActivity extends BaseActivity {
	Button btnWebView;
	DataProvider dataProvider;
	private List<Community> communityList;
	WebView webView;
	String loginName;
	public String tabTitle;
	private Dialog progressWait;

	String ip;
	int width;
	public String content;
	public String title;
	private String firstType;
	private String secondType;
	
	/**
	 * Created in a field initializer on the main thread, so its messages are handled there and may
	 * touch views. Code 0 means success, -1 shows a system-error toast and -2 a network-timeout
	 * toast; any other code leaves the dialog open.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				loadData();
				progressWait.dismiss();
				break;
			case -1:
				Toast.makeText(JCDJGKDetailActivity.this,
						"系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			case -2:
				Toast.makeText(JCDJGKDetailActivity.this,
						"网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.public_detail);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);

		progressWait = new Dialog(JCDJGKDetailActivity.this,
				R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		// Not cancelable, so only a handler message closes it.
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在加载中，请稍后");
		progressWait.show();
		
		// The title goes to the title bar; the two type extras select what the worker thread
		// fetches.
		title = (String) getIntent().getSerializableExtra("title");
		firstType = (String) getIntent().getSerializableExtra("firstType");
		secondType = (String) getIntent().getSerializableExtra("secondType");
		
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText(title);

		Button btnBarRetun = (Button) findViewById(R.id.btnBack);
		btnBarRetun.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		webView = (WebView) findViewById(R.id.webView);
		// The fetch runs on a worker thread, and its result reaches the UI only through mHandler.
		Thread thread = new Thread(new DJGKDetailThread());
		thread.start();
	}
	
	/**
	 * Runs on the main thread after message 0, once communityList is filled; an empty list renders
	 * nothing.
	 */
	private void loadData() {
		if (communityList.size() > 0) {
			Community community = communityList.get(0);
			String content = community.getContent();
			SharedPreferences sharedPreferences = getSharedPreferences("ip",Activity.MODE_PRIVATE);  
			// With a saved ip, the host part of the first link in the content is replaced with it.
			ip = sharedPreferences.getString("ip", null);
			if (ip != null) {
				int beginsize = content.indexOf("http://");
				int endsize = content.indexOf("/ETKZHSC");
				if (beginsize > 0 && endsize > beginsize) {
					String substr = content.substring(beginsize, endsize);
					content = content.replaceAll(substr, "http://" + ip);
				}
			}
			String html = "<!DOCTYPE html PUBLIC -//W3C//DTD XHTML 1.0 Transitional//ENhttp://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd><html xmlns=http://www.w3.org/1999/xhtml><head><meta http-equiv=Content-Type content= text/html; charset=utf-8 /></head><body> "
					+ "<h2  style='color:#316794'>" + community.getTitle() + "</h2>" + content
					+ "</body></html>";
			// Colour 0 is fully transparent, so the layout behind the page shows through.
			webView.setBackgroundColor(0);
			webView.loadDataWithBaseURL("about:blank", html, "text/html",
					"utf-8", null);
			// Returning true for every URL means taps on links load nothing in this WebView.
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		JCDJGKDetailActivity.this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * Builds a new DataProvider and a new list on each run, replacing the fields that loadData
	 * reads.
	 */
	public class DJGKDetailThread implements Runnable {
		@Override
		public void run() {
			// Message 0 is sent only when the fetch succeeds; a failure sends -1 instead.
			try {
				dataProvider = new DataProvider(JCDJGKDetailActivity.this);
				communityList = new ArrayList<Community>();
				communityList.addAll(dataProvider.getCommunityList("1",1, "1", firstType, secondType));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}
}
