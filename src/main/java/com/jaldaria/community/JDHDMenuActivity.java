/*
 * Menu screen with two entries: one opens SpeakActivity and the other opens AskActivity. Each
 * entry finishes this menu as it launches the next screen. Back finishes the menu with a
 * slide-in-from-left transition.
 */
package com.jaldaria.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;

/**
 * 描述：[互动交流菜单] 我要说事 / 我有疑问
 */
public class JDHDMenuActivity extends BaseActivity {

	private LinearLayout wyss; // 我要说事
	private LinearLayout wyyw; // 我有疑问

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.jdhd_menu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("互动交流");

		wyss = (LinearLayout) findViewById(R.id.wyss);
		wyss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JDHDMenuActivity.this, SpeakActivity.class));
				// 说事、疑问页面返回时会重新打开本菜单
				JDHDMenuActivity.this.finish();
			}
		});
		wyyw = (LinearLayout) findViewById(R.id.wyyw);
		wyyw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JDHDMenuActivity.this, AskActivity.class));
				JDHDMenuActivity.this.finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super, then applies the left-slide transition.
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
