/*
 * Shows one submitted matter's theme, event type, content type and content, taken from a
 * SayAskSellectInfo in the launching Intent. The "abc" extra picks the title bar text and whether
 * the reply text is filled in.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.community.entity.SayAskSellectInfo;

public class SaySelectActivity extends Activity {

	
	SayAskSellectInfo info;
	
	
	
	/**
	 * Of these strings, only abc is assigned; it holds the launcher's mode flag.
	 */
	String public1,theme,person,phone,begintime,abc,endtime;
	TextView say_theme;
	TextView event_type;
	TextView content_type;
	TextView say_content;
	TextView say_backcontent;
	TextView isCheckContent;
	private int currentPage = 1;
	private String currentPageSize = "20"; // 一页面可以显示20条数据
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sat_select);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);
		// Both extras must be present: a missing info fails at the first setText, and a missing
		// abc fails at its equals call.
		info = (SayAskSellectInfo) getIntent().getSerializableExtra("info");
		abc = (String) getIntent().getSerializableExtra("abc");
		say_theme = (TextView) findViewById(R.id.select_say_theme);
		event_type = (TextView) findViewById(R.id.select_say_event_type);
		content_type=(TextView) findViewById(R.id.select_say_content_type);
		say_content=(TextView)findViewById(R.id.select_say_content);
		say_backcontent=(TextView)findViewById(R.id.select_say_backcontent);
		isCheckContent = (TextView) findViewById(R.id.ischeck_content);
		// back取消按钮
				Button btnBack = (Button)findViewById(R.id.btnBack);
				btnBack.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		say_theme.setText(info.getTheme());
		event_type.setText(info.getEvent_type());
		content_type.setText(info.getContent_type());
		say_content.setText(info.getContent());
		// "1" titles the screen as a matter to report and "2" as a question; either way, the reply
		// from getBackmassage is shown. Any other value leaves both the title and the reply text
		// unset.
		if(abc.equals("1")){
			TextView lblShow = (TextView) findViewById(R.id.txtShow);
	        lblShow.setText("我要说事");
	        say_backcontent.setText(info.getBackmassage());
		}else if(abc.equals("2")){
			TextView lblShow = (TextView) findViewById(R.id.txtShow);
	        lblShow.setText("我有疑问");
	        say_backcontent.setText(info.getBackmassage());
		}
	}
}
