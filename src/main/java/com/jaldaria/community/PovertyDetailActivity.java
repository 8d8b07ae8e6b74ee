/*
 * Displays a detail page headed by the tabTitle extra. onCreate sets the custom title bar,
 * registers the screen with ScreenManager and calls loadData, which builds a small HTML page and
 * loads it into the WebView; the back button finishes with a slide-out animation.
 */
package com.jaldaria.community;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;

public class PovertyDetailActivity extends BaseActivity {
	
	
	DataProvider dataProvider;
	WebView webView;
	public String title;
	public String tabTitle;
	public String content;
	Button btnWebView;
	String loginName;
	int width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.public_detail);
		
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		
		tabTitle = (String)this.getIntent().getSerializableExtra("tabTitle");
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		// If the tabTitle extra is missing, Java string concatenation puts the text "null" before
		// the suffix.
		txtShow.setText(tabTitle+"详细");
		ScreenManager.getScreenManager().pushActivity(PovertyDetailActivity.this);
		
		Button btnBarRetun = (Button) findViewById(R.id.btnBack);
		btnBarRetun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		webView = (WebView) findViewById(R.id.webView);
		
		// Called last because it needs webView to be assigned.
		loadData();
	}

	private void loadData() {
		if(content!="")
		{
			// The page uses tabTitle for both the heading and the body text.
			String html = "<!DOCTYPE html PUBLIC -//W3C//DTD XHTML 1.0 Transitional//ENhttp://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd>"
					+ "<html xmlns=http://www.w3.org/1999/xhtml>"
					+ "<head>"
					+ "<meta http-equiv=Content-Type content= text/html; charset=utf-8 />"
					+ "</head>"
					+ "<body> "
					+ "<h2  style='color:#316794'>"
					+ tabTitle
	
					+ "</h2>" 
					+ tabTitle 
					+ "</body>" 
					+ "</html>";
			// 0 is a transparent color, so the layout background shows through the page.
			webView.setBackgroundColor(0); // 设置背景色
			webView.loadDataWithBaseURL("about:blank", html, "text/html",
					"utf-8", null);
			
			webView.setWebViewClient(new WebViewClient() {
				
				// Returning true keeps link taps from navigating away from the loaded page.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();

		// Runs after finish so the slide transition applies to closing this screen.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
