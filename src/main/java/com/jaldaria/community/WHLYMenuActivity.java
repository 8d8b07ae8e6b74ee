/*
 * Culture and tourism menu: each of three tiles opens ZTXXMenuActivity with a Bundle whose
 * firstType is "7" and whose secondType and labels pick the section. On creation the screen
 * registers itself with ScreenManager. Both the title-bar button and the first press of the
 * hardware back key finish it with a left-to-right slide.
 */
package com.jaldaria.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;

/**
 * 对应界面whly_menu.xml
 * 文化旅游
 * 
 */
public class WHLYMenuActivity extends BaseActivity {

	/**
	 * The three tile views, assigned in initClick.
	 */
	private LinearLayout lsrw, lyjd, xcly;
	private Boolean isExit = false;
	private DataProvider dataProvider;
	private String organId;
	private String userId;
	private String userNumber;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.whly_menu);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		// 注册此Activity到ScreenManager里
		ScreenManager.getScreenManager().pushActivity(this);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView txtView = (TextView) findViewById(R.id.txtShow);
		txtView.setText("文化旅游");

		initClick();
	}

	/**
	 * Must run after setContentView, since it looks the three tiles up by id in whly_menu.
	 */
	public void initClick() {
		lsrw = (LinearLayout) findViewById(R.id.lsrw);
		lsrw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent().setClass(WHLYMenuActivity.this, ZTXXMenuActivity.class);
				Bundle bundle = new Bundle();
				// Values go in as Serializable strings under these keys; this tile alone also
				// passes the word and video labels.
				bundle.putSerializable("firstType", "7");
				bundle.putSerializable("secondType", "1");
				bundle.putSerializable("title", "印象鄂托克");
				bundle.putSerializable("word", "走进鄂托克");
				bundle.putSerializable("video", "影像鄂托克");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		lyjd = (LinearLayout) findViewById(R.id.lyjd);
		lyjd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent().setClass(WHLYMenuActivity.this, ZTXXMenuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "7");
				// secondType 2 is paired with the scenic-spots title; the other tiles send 1 and
				// 4.
				bundle.putSerializable("secondType", "2");
				bundle.putSerializable("title", "旅游景点");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		xcly = (LinearLayout) findViewById(R.id.xcly);
		xcly.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent().setClass(WHLYMenuActivity.this, ZTXXMenuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("firstType", "7");
				bundle.putSerializable("secondType", "4");
				bundle.putSerializable("title", "乡村旅游");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		WHLYMenuActivity.this.finish();
		// Called after finish so the closing transition uses the slide animations instead of the
		// default.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * Acts only on a key's first press; repeats from a held key fall to the last branch and return
	 * false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* 按了back键 */
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			WHLYMenuActivity.this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return false;
		} else if ((keyCode == KeyEvent.KEYCODE_MENU) && event.getRepeatCount() == 0) {

			// Returning true reports the menu key as consumed, so nothing else acts on it.
			return true;
		} else {
			return false;
		}
	}
}
