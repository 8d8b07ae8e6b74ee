package com.jaldaria.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;

/**
 * 按firstType/secondType从后台取出页面地址（GetUrlInfo.aspx），在WebView中显示该页面
 */
public class PublicViewActivity extends BaseActivity {

	private WebView webView;
	private TextView tvError;
	private View loading;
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_window_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);

		firstType = (String) getIntent().getSerializableExtra("firstType");
		secondType = (String) getIntent().getSerializableExtra("secondType");
		title = (String) getIntent().getSerializableExtra("title");

		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText(title);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tvError = (TextView) findViewById(R.id.tv_error);
		loading = findViewById(R.id.more_loading);
		webView = (WebView) findViewById(R.id.sfbest_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
			}
		});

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
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		finish();
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
	}
}
