/*
 * Shows a menu of service tiles, and each tile starts another activity. Most tiles pass firstType
 * "3", a secondType code and a title, so the target knows which category to show. Both the
 * title-bar back button and the hardware back key finish the screen with a slide-to-the-right
 * animation.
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

public class BMFWMenuActivity extends BaseActivity {
    /**
     * Each tile layout is looked up and given its click handler in initClick.
     */
    private LinearLayout zjcz,cxgp,sbdjj,ygzp,hmzc,sbybcx,nmyjs,cydh;
    private Boolean isExit = false;
    private DataProvider dataProvider;
    private String userNumber, organId, userId;
    private LinearLayout lyxx;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.bmfw_menu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);
		Button btnBack = (Button) findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						onBackPressed();
				}
			});	
			TextView tex = (TextView)findViewById(R.id.txtShow);
		    tex.setText("便民服务");
		    
		// initClick looks up views, so it must run after setContentView.
		initClick();
	}
	
		
	/**
	 * The secondType codes passed are 1, 2, 3, 5, 7, 9 and 10, and they are not consecutive. Six
	 * tiles go to list, view or detail screens, one goes to a submenu, and sbdjj passes no extras
	 * at all.
	 */
	public void initClick() {
    	
		hmzc = (LinearLayout)findViewById(R.id.hmzc);
		hmzc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent().setClass(BMFWMenuActivity.this,PublicListActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("firstType", "3");
				b.putSerializable("secondType", "1");
				b.putSerializable("title", "惠民政策");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		zjcz = (LinearLayout)findViewById(R.id.zjcz);
		zjcz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(BMFWMenuActivity.this,PublicListActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("firstType", "3");
				b.putSerializable("secondType", "2");
				b.putSerializable("title", "专家出诊");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		cxgp = (LinearLayout)findViewById(R.id.cxgp);
		cxgp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This tile and sbybcx open PublicViewActivity instead of PublicListActivity, with
				// the same three extras.
				Intent intent = new Intent().setClass(BMFWMenuActivity.this,PublicViewActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("title", "出行购票");
				b.putSerializable("firstType", "3");
				b.putSerializable("secondType", "3");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		
		
		ygzp = (LinearLayout)findViewById(R.id.ygzp);
		ygzp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(BMFWMenuActivity.this,PublicListActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("firstType", "3");
				b.putSerializable("secondType", "5");
				b.putSerializable("title", "用工招聘");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		sbdjj = (LinearLayout)findViewById(R.id.sbdjj);
		sbdjj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts SBDJJActivity with no Bundle, unlike the other tiles.
				Intent i=new Intent(BMFWMenuActivity.this, SBDJJActivity.class);
				startActivity(i);
	}});
		sbybcx = (LinearLayout)findViewById(R.id.sbybcx);
		sbybcx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(BMFWMenuActivity.this,PublicViewActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("title", "社保医保查询");
				b.putSerializable("firstType", "3");
				b.putSerializable("secondType", "7");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		nmyjs = (LinearLayout)findViewById(R.id.nmyjs);
		nmyjs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Besides the usual three extras, this submenu gets two more label strings under
				// "word" and "video".
				Intent intent = new Intent().setClass(BMFWMenuActivity.this,ZTXXMenuActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("firstType", "3");
				b.putSerializable("secondType", "9");
				b.putSerializable("title", "农牧业技术");
				b.putSerializable("word", "技术指导");
				b.putSerializable("video", "农广天地");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		cydh = (LinearLayout)findViewById(R.id.cydh);
		cydh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail activity directly with the category extras, without going
				// through a list.
				Intent intent = new Intent().setClass(BMFWMenuActivity.this,JCDJGKDetailActivity.class);
				Bundle b = new Bundle();
				
				b.putSerializable("firstType", "3");
				b.putSerializable("secondType", "10");
				b.putSerializable("title", "常用电话");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
    }
	
	@Override
	public void onBackPressed(){
		// overridePendingTransition is called right after finish so that the slide animation
		// replaces the default exit animation.
		BMFWMenuActivity.this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled, and a held key's repeats fall through
		// to return false. The press finishes with the same animation as onBackPressed, and super
		// is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BMFWMenuActivity.this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return false;
		}
		// A first press of the menu key is consumed by returning true, so it does nothing here.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}
	
}
