/*
 * Looks up a page address from the "firstType" and "secondType" extras on a worker thread, then
 * either loads it into the inherited WebView or shows an error text naming the title. It overrides
 * loadPage, so the inherited onCreate starts this lookup instead of reading "newUrl".
 */
package com.jaldaria.community;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;

/**
 * 按firstType/secondType从后台取出页面地址（GetUrlInfo.aspx），在WebView中显示该页面
 */
public class PublicViewActivity extends PublicUrlViewActivity {

	private TextView tvError;
	private String firstType;
	private String secondType;
	private String title;
	private String urlString;

	// 取到地址就打开页面，取不到（没有该页面或网络异常）时提示
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (urlString != null && urlString.length() > 0) {
				webView.loadUrl(urlString);
				return;
			}
			loading.setVisibility(View.GONE);
			tvError.setText("对不起，暂无" + title + "信息！");
			tvError.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void loadPage() {
		firstType = (String) getIntent().getSerializableExtra("firstType");
		secondType = (String) getIntent().getSerializableExtra("secondType");
		title = (String) getIntent().getSerializableExtra("title");
		tvError = (TextView) findViewById(R.id.tv_error);

		// The lookup runs off the main thread; urlString is written there and read in mHandler
		// after the message arrives.
		new Thread(new UrlThread()).start();
	}

	class UrlThread implements Runnable {
		@Override
		public void run() {
			try {
				urlString = new DataProvider(PublicViewActivity.this).getUrlStr(firstType, secondType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even when getUrlStr throws, so the screen always leaves the loading state:
			// urlString then stays null and the error text is shown.
			mHandler.sendEmptyMessage(0);
		}
	}
}
