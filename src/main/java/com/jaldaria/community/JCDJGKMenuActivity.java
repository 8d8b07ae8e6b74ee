/*
 * Menu screen of image tiles that each open another screen. The first tile opens
 * JCDJGKDetailActivity with fixed types "1" and "8" and its own title. The other five each open
 * JCDJVillageListActivity with a town title, a townId, and the firstType and secondType fields.
 * All listeners are set in initClick, which is called at the end of onCreate after the layout and
 * custom title bar are in place.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;

public class JCDJGKMenuActivity extends Activity {
	private DataProvider dataProvider;
	private String organId;
	private String userId;
	private String userNumber;
	private String title;
	private String firstType;
	private String secondType;
	private ImageView jcdjgk;
	private ImageView wlz;
	private ImageView qpjz;
	private ImageView mxz;
	private ImageView mknez;
	private ImageView smtsm;
	private ImageView aebssm;
	private Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView; setFeatureInt then installs the title bar layout that
		// provides btnBack and txtShow.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_jcdjgkmenu);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// No override exists in this class, so the default back handling finishes this
				// screen.
				onBackPressed();
			}
		});

		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("基层党建概况");


		initClick();
	}

	/**
	 * Needs setContentView to have run, because every tile is looked up by id here; a missing id
	 * would give a null view and fail on setOnClickListener.
	 */
	public void initClick() {

		jcdjgk = (ImageView) findViewById(R.id.jcdjgk);
		jcdjgk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(JCDJGKMenuActivity.this,
						JCDJGKDetailActivity.class);
				Bundle bundle = new Bundle();
				// These fixed values select the item that JCDJGKDetailActivity fetches, and the
				// title is shown in its title bar.
				bundle.putSerializable("firstType", "1");
				bundle.putSerializable("secondType", "8");
				bundle.putSerializable("title", "基层党建概况");
				i.putExtras(bundle);
				JCDJGKMenuActivity.this.startActivity(i);
			}

		});
		// The village-list tiles share one pattern and differ only in view id, title and townId;
		// the receiver reads the same four keys from each.
		wlz = (ImageView) findViewById(R.id.wlz);
		wlz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(JCDJGKMenuActivity.this,
						JCDJVillageListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "乌兰镇");
				bundle.putSerializable("townId", "72");
				// The type fields are read when the tile is clicked, not when the listener is set,
				// because the listener reads them from the activity.
				bundle.putSerializable("firstType", firstType);
				bundle.putSerializable("secondType", secondType);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		qpjz = (ImageView) findViewById(R.id.qpjz);
		qpjz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(JCDJGKMenuActivity.this,
						JCDJVillageListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "棋盘井镇");
				bundle.putSerializable("townId", "102");
				bundle.putSerializable("firstType", firstType);
				bundle.putSerializable("secondType", secondType);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		mxz = (ImageView) findViewById(R.id.mxz);
		mxz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(JCDJGKMenuActivity.this,
						JCDJVillageListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "蒙西镇");
				bundle.putSerializable("townId", "122");
				bundle.putSerializable("firstType", firstType);
				bundle.putSerializable("secondType", secondType);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		mknez = (ImageView) findViewById(R.id.mknez);
		mknez.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(JCDJGKMenuActivity.this,
						JCDJVillageListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "木凯淖尔镇");
				bundle.putSerializable("townId", "133");
				bundle.putSerializable("firstType", firstType);
				bundle.putSerializable("secondType", secondType);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		smtsm = (ImageView) findViewById(R.id.smtsm);
		smtsm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(JCDJGKMenuActivity.this,
						JCDJVillageListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "苏米图苏木");
				bundle.putSerializable("townId", "154");
				bundle.putSerializable("firstType", firstType);
				bundle.putSerializable("secondType", secondType);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		// Last tile; adding a town means another block like these with its own view id, title and
		// townId.
		aebssm = (ImageView) findViewById(R.id.aebssm);
		aebssm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(JCDJGKMenuActivity.this,
						JCDJVillageListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", "阿尔巴斯苏木");
				bundle.putSerializable("townId", "165");
				bundle.putSerializable("firstType", firstType);
				bundle.putSerializable("secondType", secondType);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

	}

}
