/*
 * Menu screen for the grassroots party-building section: it joins the ScreenManager activity
 * stack, sets a custom title bar, and wires nine tiles in initClick, each launching its own
 * screen. Seven tiles pass firstType "1" with a distinct secondType and a title in a Bundle. spjd
 * passes only type "1", and dfjn passes no extras. The title-bar back button and the hardware back
 * key both finish with a slide animation.
 */
package com.jaldaria.community;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JCDJMenuActivity extends BaseActivity {

	private LinearLayout zdfg;
	private LinearLayout djyd;
	private LinearLayout spzxxx;
	private LinearLayout djyw;
	private LinearLayout ztxx;
	private LinearLayout lmyg;
	private LinearLayout spjd;
	private LinearLayout dfjn;
	private LinearLayout djgk;

	private DataProvider dataProvider;
	private String organId;
	private String userId;
	private String userNumber;

	private Boolean isExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, or the
		// custom title bar cannot be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.jcdj_menu);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);

		// 把活动放到活动堆栈中
		ScreenManager.getScreenManager().pushActivity(this);
		// 退出
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				JCDJMenuActivity.this.onBackPressed();
			}
		});

		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("基层党建");
		
		// initClick looks up its tiles with findViewById, so it must run after setContentView.
		initClick();
		
	    }

	public void initClick() {

		zdfg = (LinearLayout) findViewById(R.id.zdfg);
		// PublicListActivity is shared by zdfg, djyw and lmyg; only secondType ("1", "3", "5") and
		// title tell them apart.
		zdfg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(JCDJMenuActivity.this,
						PublicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "1");
				bundle.putSerializable("secondType", "1");
				bundle.putSerializable("title", "制度法规");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		djyd = (LinearLayout) findViewById(R.id.djyd);
		djyd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(JCDJMenuActivity.this,
						ZTXXMenuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "1");
				bundle.putSerializable("secondType", "6");
				bundle.putSerializable("title", "党建园地");
				// djyd sends extra "word" and "video" labels, while ztxx opens the same
				// ZTXXMenuActivity with secondType "4" and no labels.
				bundle.putSerializable("word", "文字介绍");
				bundle.putSerializable("video", "模范风采");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		spzxxx = (LinearLayout) findViewById(R.id.spzxxx);
		spzxxx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The online-video tile opens VideoPlayerActivity with secondType "2".
				Intent intent = new Intent().setClass(JCDJMenuActivity.this,
						VideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "1");
				bundle.putSerializable("secondType", "2");
				bundle.putSerializable("title", "视频在线学习");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		djyw = (LinearLayout) findViewById(R.id.djyw);
		djyw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(JCDJMenuActivity.this,
						PublicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "1");
				bundle.putSerializable("secondType", "3");
				bundle.putSerializable("title", "党建要闻");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		ztxx = (LinearLayout) findViewById(R.id.ztxx);
		ztxx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(JCDJMenuActivity.this,
						ZTXXMenuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "1");
				bundle.putSerializable("secondType", "4");
				bundle.putSerializable("title", "专题学习(两学一做)");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		lmyg = (LinearLayout) findViewById(R.id.lmyg);
		lmyg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(JCDJMenuActivity.this,
						PublicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "1");
				bundle.putSerializable("secondType", "5");
				bundle.putSerializable("title", "栏目预告");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		spjd = (LinearLayout) findViewById(R.id.spjd);
		spjd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// This tile uses the key "type" instead of the firstType and secondType pair that
				// the other tiles send.
				Intent intent = new Intent(JCDJMenuActivity.this,
						LoginMonitorActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("type", "1");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		dfjn = (LinearLayout) findViewById(R.id.dfjn);
		dfjn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// No Bundle is attached, so the payment screen receives no extras.
				Intent intent = new Intent().setClass(JCDJMenuActivity.this,
						PayOneselfActivity.class);
				startActivity(intent);
			}
		});

		djgk = (LinearLayout) findViewById(R.id.djgk);
		djgk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overview tile opens JCDJGKMenuActivity with secondType "8".
				Intent intent = new Intent().setClass(JCDJMenuActivity.this,
						JCDJGKMenuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "1");
				bundle.putSerializable("secondType", "8");
				bundle.putSerializable("title", "基层党建概况");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}

	/**
	 * Collects both the package name and the version name of every installed package into one
	 * list, then returns true when packageName equals any of those strings. The 0 flag asks for no
	 * extra package details. When pinfo is null the list stays empty and the result is false.
	 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				String name = pinfo.get(i).versionName;
				pName.add(pn);
				pName.add(name);
			}
		}
		return pName.contains(packageName);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// flag stays false for the back key even though the activity finishes. Only the menu key
		// returns true and is consumed; every other key falls through as false.
		boolean flag = false;
		// Requiring a repeat count of 0 means only the first press of a held key acts, not its
		// auto-repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}

		else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			flag = true;
		}
		return flag;
	}
}
