/*
 * Shows a web page in a WebView under a custom title bar, taking the title from the "title" extra
 * and the address from the "newUrl" extra. onCreate builds every view first and calls loadPage
 * last, so a subclass that overrides loadPage can use webView and loading. The back button and
 * system back first step back through the WebView's history, and only then close the screen.
 */
package com.jaldaria.community;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaria.common.share.BaseActivity;

/**
 * 在WebView中打开传入的地址（newUrl），标题取自title。子类可换掉 loadPage 另取地址。
 */
public class PublicUrlViewActivity extends BaseActivity {

	protected WebView webView;
	protected View loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_window_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);

		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText((String) getIntent().getSerializableExtra("title"));
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		loading = findViewById(R.id.more_loading);
		webView = (WebView) findViewById(R.id.sfbest_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Hides the loading view when a page finishes loading; nothing here makes it visible again
		// for later pages.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
			}
		});
		// Must stay after webView and loading are assigned, because subclass versions of loadPage
		// use both.
		loadPage();
	}

	protected void loadPage() {
		webView.loadUrl((String) getIntent().getSerializableExtra("newUrl"));
	}

	@Override
	public void onBackPressed() {
		// Back goes to the previous page in the WebView's history; only when there is none does
		// the screen close with the slide-out animation.
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
