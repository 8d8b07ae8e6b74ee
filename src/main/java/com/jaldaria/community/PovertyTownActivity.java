/*
 * Shows a menu of town images; tapping one opens PovertySeniorSearchActivity with that town's
 * display name as "title" and a fixed id string as "vid". The search screen reads "vid" as its
 * townId. Back navigation finishes the activity with a slide animation.
 */
package com.jaldaria.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;

public class PovertyTownActivity extends BaseActivity {
	private DataProvider dataProvider;
	private ImageView aebssm;// 阿尔巴斯苏木
	private ImageView mknez;// 木凯淖尔镇
	private ImageView mxz;// 蒙西镇
	private ImageView qpjz;// 棋盘井镇
	private ImageView smtsm;// 苏米图苏木
	private ImageView wlz;// 乌兰镇
	private String organId;
	private String userId;
	private String userNumber;
	private Boolean isExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.poverty_menu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		Button localButton = (Button) findViewById(R.id.btnBack);
		localButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				onBackPressed();
			}
		});
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("高级搜索");

		// Runs after setContentView, because findViewById needs the inflated layout.
		initClick();

	}

	/**
	 * Wires six image views, each with its own listener that builds a fresh Intent and Bundle on
	 * every tap. Adding a town needs an ImageView in poverty_menu and a matching block with its
	 * name and id.
	 */
	public void initClick() {
		wlz = (ImageView) findViewById(R.id.wlz);
		wlz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Intent intent = new Intent();
				intent.setClass(PovertyTownActivity.this,
						PovertySeniorSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "乌兰镇");
				// This string reaches PovertySeniorSearchActivity as townId and is passed with
				// userId to DataProvider.getTownStringList to load that town's villages.
				bundle.putSerializable("vid", "72");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		qpjz = (ImageView) findViewById(R.id.qpjz);
		qpjz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Intent intent = new Intent();
				intent.setClass(PovertyTownActivity.this,
						PovertySeniorSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "棋盘井镇");
				bundle.putSerializable("vid", "102");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mxz = (ImageView) findViewById(R.id.mxz);
		mxz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {

				Intent intent = new Intent();
				intent.setClass(PovertyTownActivity.this,
						PovertySeniorSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "蒙西镇");
				bundle.putSerializable("vid", "122");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mknez = (ImageView) findViewById(R.id.mknez);
		mknez.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Intent intent = new Intent();
				intent.setClass(PovertyTownActivity.this,
						PovertySeniorSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "木凯淖尔镇");
				bundle.putSerializable("vid", "133");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		smtsm = (ImageView) findViewById(R.id.smtsm);
		smtsm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Intent intent = new Intent();
				intent.setClass(PovertyTownActivity.this,
						PovertySeniorSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "苏米图苏木");
				bundle.putSerializable("vid", "154");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		aebssm = (ImageView) findViewById(R.id.aebssm);
		aebssm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Intent intent = new Intent();
				intent.setClass(PovertyTownActivity.this,
						PovertySeniorSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "阿尔巴斯苏木");
				bundle.putSerializable("vid", "165");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * The transition call follows finish so the slide-right animation applies to this exit.
	 */
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}

}
