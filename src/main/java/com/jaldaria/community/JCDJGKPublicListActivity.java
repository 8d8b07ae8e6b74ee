/*
 * Shows one village's community overview article in a WebView, fetching it off the main thread.
 * onCreate reads the title, village and type extras from the intent, shows a wait dialog that
 * cannot be cancelled, and starts DJGKDetailThread. That thread fills communityList through
 * DataProvider and posts a result code to mHandler. The handler, running on the main thread, shows
 * a toast for an error code or calls loadData on success, and dismisses the dialog in each handled
 * case. loadData renders only the first Community, or an empty-state view when the list is empty.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.community.entity.Community;

import java.util.ArrayList;
import java.util.List;

public class JCDJGKPublicListActivity extends Activity{
	DataProvider dataProvider;
	private List<Community> communityList;
	private String firstType;
	private String secondType;
	public String type;
	public String title;
	public String content;
	public String tabTitle;
	public String villageId;
	public String standarNameStrs;
	public String villageNameStrs;
	public String townId;
	LinearLayout button;
	WebView webView;
	int width;
	String ip;
	String loginName;
	//等待条
	private Dialog progressWait;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so handleMessage may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case -2:
				Toast.makeText(JCDJGKPublicListActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			case -1:
				Toast.makeText(JCDJGKPublicListActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			// The worker has finished filling communityList before it posts 0, so loadData reads a
			// complete list.
			case 0:
				loadData();
				progressWait.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_jcdjgk_public_list);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		// 加载进度条
		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在加载中，请稍后");
		// The dialog is shown before the worker starts, so it is already up when any result
		// message arrives to dismiss it.
		progressWait.show();
		
		title = (String)getIntent().getSerializableExtra("title");
		villageId = (String)getIntent().getSerializableExtra("villageId");
		standarNameStrs = (String)getIntent().getSerializableExtra("standarNameStrs");
		villageNameStrs = (String)getIntent().getSerializableExtra("villageNameStrs");
		type = (String)getIntent().getSerializableExtra("type");
		townId = (String)getIntent().getSerializableExtra("townId");
				
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText(title);
		Button btnBarRetun = (Button) findViewById(R.id.btnBack);
		btnBarRetun.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				JCDJGKPublicListActivity.this.onBackPressed();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
		
		// The network fetch runs on a separate thread and reports back only through mHandler
		// messages.
		Thread thread = new Thread(new DJGKDetailThread());
		thread.start();
	}
	
	private void loadData(){
		
		// Only the first record is displayed; any further records are ignored.
		if (communityList.size() > 0) {
			Community community = communityList.get(0);
			String content = community.getContent();
			
			// 将内容中的默认服务器地址替换为本地保存的地址
			SharedPreferences getIp = getSharedPreferences("ip", MODE_PRIVATE);
			ip = getIp.getString("ip", null);
			if (ip != null) {
				content = content.replaceAll("203.0.113.10", ip);
			}

			// Wraps the fragment in a full HTML page and puts the record's own title above the
			// body as a coloured h2 heading.
			content = "<!DOCTYPE html PUBLIC -//W3C//DTD XHTML 1.0 Transitional//ENhttp://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd><html xmlns=http://www.w3.org/1999/xhtml><head><meta http-equiv=Content-Type content= text/html; charset=utf-8 /></head><body> <h2  style='color:#316794'>"
					+ community.getTitle()
					+ "</h2>"
					+ content
					+ "</body></html>";

			// Colour 0 is fully transparent ARGB, so the layout background shows behind the page.
			webView.setBackgroundColor(0);
			webView.loadDataWithBaseURL("about:blank", content, "text/html",
					"utf-8", null);
			// Returning true cancels every navigation, so links inside the article stay on this
			// page.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}
			});
		} else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
                    ViewGroup.LayoutParams.FILL_PARENT); 
					   // -1 is the value of RelativeLayout.TRUE, which centres the view in its
					   // parent.
					   lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.view_empty, null);
			TextView message = (TextView) itemView
					.findViewById(R.id.textViewMessage);
			// The empty-state view is added as a sibling of the WebView in the same parent, named
			// with the title passed in the intent.
			itemView.setLayoutParams(lp);
			message.setText("对不起，当前没有" + title + "概况信息");
			
			((ViewGroup) webView.getParent()).addView(itemView);
		}
	}
	
	public class DJGKDetailThread implements Runnable{

		@Override
		public void run() {
			try {
				// villageId has already been read in onCreate before this thread starts; the first
				// argument is always "1".
				dataProvider = new DataProvider(JCDJGKPublicListActivity.this);
				communityList = new ArrayList<Community>();
				communityList.addAll(dataProvider.getPovertyCQCMList("1",villageId));
			}catch (Exception e) {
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
	
	@Override
	public void onBackPressed() {
		// The transition is set right after finish so the slide-out animation replaces the default
		// exit animation.
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
