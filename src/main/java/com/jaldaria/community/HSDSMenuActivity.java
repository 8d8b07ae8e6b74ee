/*
 * Shows a menu of tiles in a custom-titled screen. Most tiles start PublicListActivity,
 * NMCPDSLMMenuActivity or ZTXXMenuActivity with firstType "6", a per-tile secondType and a title
 * as Serializable extras. One tile opens PublicUrlViewActivity with a fixed address, and one opens
 * HSDSSupplyActivity with no extras. Both the title-bar button and the hardware back key start
 * MainActivity and finish this screen, instead of returning to whatever was below it.
 */
package com.jaldaria.community;

import android.content.Intent;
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

public class HSDSMenuActivity extends BaseActivity {
	private Boolean isExit = false;
	private LinearLayout dsxh;
	private LinearLayout dzsc;
	private LinearLayout nxcpgy;
	private LinearLayout nxcpdslm;
	private LinearLayout dxscgdslm;
	private LinearLayout dsfwz;
	private LinearLayout nmyhzs;
	private LinearLayout cypx;
	private LinearLayout wlkd;
	private DataProvider dataProvider;
	
	private String organId;
	private String userId;
	private String userNumber;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title has to be requested before setContentView, and setFeatureInt can only
		// attach the title layout after it; done in another order, the window has no custom title
		// bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.hsds_menu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the title-bar button through onBackPressed, so it behaves exactly like the
				// system back action.
				onBackPressed();
			}
		});
		TextView tv = (TextView) findViewById(R.id.txtShow);
		tv.setText("红色电商");
		initClick();
	}
	
	/**
	 * Binds every tile's click handler. The secondType values handed out are 1, 4, 5, 6, 7, 8 and
	 * 9, each with the same firstType "6", so a new tile needs its own secondType to stay
	 * distinct.
	 */
	public void initClick() {
		dsxh = (LinearLayout) findViewById(R.id.dsxh);
		dsxh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(HSDSMenuActivity.this,
						PublicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "6");//电商板块id
				bundle.putSerializable("secondType", "1");//电商协会id
				bundle.putSerializable("title", "电商协会");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		
		dzsc = (LinearLayout) findViewById(R.id.dzsc);
		dzsc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This tile sends no firstType or secondType, only a "newUrl" address and a title
				// for the page view.
				Intent intent = new Intent().setClass(HSDSMenuActivity.this,
						PublicUrlViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("newUrl","https://wap.koudaitong.com/v2/showcase/homepage?alias=1fxtk72wq&sf=wx_menu");
				bundle.putSerializable("title", "电子商城");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		nxcpgy = (LinearLayout) findViewById(R.id.nxcpgy);
		nxcpgy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the same supply screen that login leads to, with no extras attached.
				Intent intent = new Intent().setClass(HSDSMenuActivity.this,
						HSDSSupplyActivity.class);
				startActivity(intent);
			}
		});
		nxcpdslm = (LinearLayout) findViewById(R.id.nxcpdslm);
		nxcpdslm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// NMCPDSLMMenuActivity receives the type pair but no "title" key, unlike the list
				// tiles.
				Intent intent = new Intent().setClass(HSDSMenuActivity.this,
						NMCPDSLMMenuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "6");
				bundle.putSerializable("secondType", "4");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		dxscgdslm = (LinearLayout) findViewById(R.id.dxscgdslm);
		dxscgdslm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(HSDSMenuActivity.this,
						PublicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "6");//电商板块id
				bundle.putSerializable("secondType", "5");
				bundle.putSerializable("title", "大学生村官电商联盟");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		dsfwz = (LinearLayout) findViewById(R.id.dsfwz);
		dsfwz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(HSDSMenuActivity.this,
						PublicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "6");//电商板块id
				bundle.putSerializable("secondType", "6");
				bundle.putSerializable("title", "电商服务站");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		nmyhzs = (LinearLayout) findViewById(R.id.nmyhzs);
		nmyhzs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(HSDSMenuActivity.this,
						PublicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "6");
				bundle.putSerializable("secondType", "7");
				bundle.putSerializable("title", "农牧业合作社");
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
		cypx = (LinearLayout) findViewById(R.id.cypx);
		cypx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Besides the usual keys, ZTXXMenuActivity gets "word" and "video" labels, meaning
				// text tutorials and video tutorials, for its two sub-entries.
				Intent intent = new Intent().setClass(HSDSMenuActivity.this,
						ZTXXMenuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "6");
				bundle.putSerializable("secondType", "8");
				bundle.putSerializable("title", "创业培训");
				bundle.putSerializable("word", "图文教学");
				bundle.putSerializable("video", "视频教学");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		wlkd = (LinearLayout) findViewById(R.id.wlkd);
		wlkd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(HSDSMenuActivity.this,
						PublicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "6");
				bundle.putSerializable("secondType", "9");
				bundle.putSerializable("title", "物流快递");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Starts MainActivity and finishes this screen instead of popping back, then plays a
	 * slide-in-from-left transition.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(HSDSMenuActivity.this, MainActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same navigation as onBackPressed; the repeat-count check means a held back key starts
		// MainActivity only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Intent i = new Intent(HSDSMenuActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			
		}
		// The menu key is consumed so no options menu is shown.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0)
			return true;
		return false;
	}

}
