/*
 * Shows a menu screen with three tappable rows, and each row starts another screen with string
 * extras in a Bundle. onCreate installs a custom title bar, registers the activity with
 * ScreenManager and then calls initClick, which finds the rows and attaches their listeners. All
 * three rows pass firstType "3" and secondType "6". The first two open SbdjjPublicActivity and
 * differ only in type and title, while the third opens PublicViewActivity and sends no type.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaria.common.base.ScreenManager;

public class SBDJJActivity extends Activity {

	LinearLayout jtfg;

	LinearLayout jzcm;

	LinearLayout wzcx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom-title feature must be requested before setContentView, and the title layout
		// can only be installed after it, so these three calls must stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sbdjj);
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
		txtShow.setText("身边的交警");

		initClick();

	}

	/**
	 * Must run after setContentView, because before that each findViewById here would return null
	 * and the setOnClickListener call would throw.
	 */
	public void initClick() {
		jtfg = (LinearLayout) findViewById(R.id.jtfg);
		jtfg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(SBDJJActivity.this,
						SbdjjPublicActivity.class);
				Bundle extras = new Bundle();
				extras.putSerializable("firstType", "3");
				extras.putSerializable("secondType", "6");
				extras.putSerializable("type", "1");
				extras.putSerializable("title", "交通法规");
				intent.putExtras(extras);
				startActivity(intent);

			}
		});

		// 交通法规 end
		jzcm = (LinearLayout) findViewById(R.id.jzcm);
		jzcm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(SBDJJActivity.this,
						SbdjjPublicActivity.class);
				Bundle extras = new Bundle();
				extras.putSerializable("firstType", "3");
				extras.putSerializable("secondType", "6");
				extras.putSerializable("type", "2");
				extras.putSerializable("title", "警钟长鸣");
				intent.putExtras(extras);
				startActivity(intent);

			}
		});

		// 警钟长鸣 end
		wzcx = (LinearLayout) findViewById(R.id.wzcx);
		wzcx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(SBDJJActivity.this,
						PublicViewActivity.class);
				Bundle extras = new Bundle();
				extras.putSerializable("title", "身边的交警");
				extras.putSerializable("firstType", "3");
				extras.putSerializable("secondType", "6");
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
	}

}
