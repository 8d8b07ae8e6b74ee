/*
 * Shows an attachment list, passed as an HTML fragment in the content extra, inside a WebView
 * under a fixed heading. onCreate sets up the title bar and back button, then loadData wraps the
 * fragment in a full page and installs a WebViewClient that intercepts link taps. Each tapped link
 * opens a confirmation dialog, and confirming hands the URL to an external viewer through
 * ACTION_VIEW.
 */
package com.jaldaria.community;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;

import java.net.URLDecoder;

public class PovertyAttachmentActivity extends BaseActivity {
	public String title;
	public String tabTitle;
	public String content;
	WebView webView;
	int width;

	Button btnWebView;
	String loginName;
	DataProvider dataProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.public_detail);
		// 自定义标题栏
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		// 得到intent内容
		content = (String) (getIntent().getSerializableExtra("content"));

		TextView text_barTitle = (TextView) findViewById(R.id.txtShow);
		text_barTitle.setText("附件列表");
		ScreenManager.getScreenManager().pushActivity(this);
		Button btnBarRetun = (Button) findViewById(R.id.btnBack);
		// 返回上一层
		btnBarRetun.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击了返回
				PovertyAttachmentActivity.this.onBackPressed();
			}
		});

		// webView must be found before loadData runs, since loadData writes to it.
		webView = (WebView) findViewById(R.id.webView);

		loadData();
	}

	private void loadData() {
		// An empty content string skips the page entirely, leaving the WebView blank with no link
		// handler installed.
		if (!"".equals(content)) {
			String html = "<!DOCTYPE html PUBLIC -//W3C//DTD XHTML 1.0 Transitional//EN"
					+ "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd>"
					+ "<html xmlns=http://www.w3.org/1999/xhtml>"
					+ "<head>"
					+ "<meta http-equiv=Content-Type content= text/html; charset=utf-8 /></head>"
					+ "<body> <h2  style='color:#316794'>附件列表</h2>"
					+ content + "</body>" + "</html>";
			// A color of 0 is fully transparent ARGB, so the activity background shows through the
			// page, which is then loaded from the string with about:blank as its base.
			webView.setBackgroundColor(0);
			// 从字符串中读取HTML
			webView.loadDataWithBaseURL("about:blank", html, "text/html",
					"utf-8", null);

			// The client is installed after the load call; it still governs every navigation the
			// user starts later.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(final WebView view,
						final String url) {

					Dialog alertDialog = new AlertDialog.Builder(
							PovertyAttachmentActivity.this)
							.setMessage("最好使用UC浏览器打开该链接！")

							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// stopLoading halts any load in this WebView before
											// the external app is started.
											view.stopLoading();
											// The link is handed to ACTION_VIEW exactly as
											// received.
											view.getContext()
													.startActivity(
															new Intent(
																	Intent.ACTION_VIEW,
																	Uri.parse(url)));

										}

									}).create();
					alertDialog.show();
					// Returning true keeps the WebView from following the link itself, so the page
					// changes only if the user confirms.
					return true;

				}

			});

		}

	}

	// 重写返回方法
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
