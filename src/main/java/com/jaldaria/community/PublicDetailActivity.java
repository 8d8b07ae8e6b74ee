/*
 * Shows one HTML content block, passed in intent extras, inside a WebView under a custom title
 * bar. loadData gives full-size elements a fixed height and points embedded absolute links at the
 * host saved in the "ip" preferences. It then wraps the content in a page headed by the title and
 * loads it, and taps on links inside the page do nothing. The on-screen back button and the system
 * back key both finish the activity with a slide animation.
 */
package com.jaldaria.community;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;

public class PublicDetailActivity extends BaseActivity{
	// Page
	// component
	Button btnWebView;
	WebView   webView;

	public String content;//程序块内容
	public String title;//程序块标题
	public String tabTitle;//页面名称

	int width; // 窗口宽度
	String loginName;
	DataProvider dataProvider;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.public_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		// All three extras are read as Serializable and cast to String; a missing extra gives
		// null.
		content = (String) getIntent().getSerializableExtra("content");//页面内容
		tabTitle = (String) getIntent().getSerializableExtra("tabTitle");//页面选项卡名字（"详细"，"详细"等)
		title = (String) getIntent().getSerializableExtra("contentTitle");//页面标题
		TextView txtShow=(TextView)findViewById(R.id.txtShow);
		txtShow.setText(tabTitle);//控件显示页面名字
		ScreenManager.getScreenManager().pushActivity(PublicDetailActivity.this);//压入activity栈
		Button btnBarRetun = (Button) findViewById(R.id.btnBack);
		btnBarRetun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView = (WebView) findViewById(R.id.webView);//从资源中获取WebView实例  
		// Color 0 is fully transparent, letting the layout background show through.
		webView.setBackgroundColor(0);
		WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(false); //解决图片不显示
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
		webSettings.setDatabaseEnabled(true);//开启数据库存储功能
		webSettings.setLoadWithOverviewMode(true);//调整到适合webview大小。
        loadData();
	}
	
private void loadData() {
		
        if (content != "") {
        	
        	String ip = getSharedPreferences("ip", MODE_PRIVATE).getString("ip", null);
        	
        	// Only the exact style text "height:100%; width:100%" is matched, giving those
        	// elements a 400px height.
        	content = content.replaceAll("height:100%; width:100%", "height:400px;width:100%");
        	
			// 拼接"http://"、配置的ip和文件路径
        	if (ip != null) {
	 			//取得正确的url
	 	    	int beginsize = content.indexOf("http://");
	 	    	int endsize = content.indexOf("/ETKZHSC");
	 	    	if (beginsize > 0 && endsize > 0) {
	 	    		String substr = content.substring(beginsize, endsize);
	 	    		
	 	    		// replaceAll treats substr as a regular expression, so dots in the old host
	 	    		// match any character.
	 	    		content = content.replaceAll(substr, "http://" + ip);
	 			}
        	}
			
	    	String html_head ="<!DOCTYPE html PUBLIC -//W3C//DTD XHTML 1.0 Transitional//ENhttp://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd>"
	    						+"<html xmlns=http://www.w3.org/1999/xhtml><head>"
					    		+"<meta http-equiv=Content-Type content= text/html; charset=utf-8 />"
					    		+"</head><body>"
					    		+" <h2  style='color:#316794'>"+title+"</h2>";
	    	String html_end ="</body></html>";
	    	String html = html_head+content+ html_end;
	    	
	    	webView.setBackgroundColor(0);
			// With a null base URL, only absolute links in the content can load resources.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			
	    	// Returning true tells the WebView not to navigate, so links inside the page stay
	    	// inert.
	    	webView.setWebViewClient(new WebViewClient() {  
	    	    @Override
	    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	    	        return true;  
	    	    }  
	    	});  
		}
	}
	@Override
	public void onBackPressed() 
	{
		// finish comes first so that the following transition applies to this activity's exit.
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);// 跳转放入动画
		
	}

}
