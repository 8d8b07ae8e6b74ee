/*
 * Shows a menu of four rows, each opening SWGKListActivity with firstType "2", a secondType from
 * "1" to "4", a fixed title, and the villageId passed to this screen. onCreate sets up the custom
 * title bar and registers the screen with ScreenManager. It then reads villageId and title from
 * the intent and calls initClick to bind the rows. Back navigation closes the screen with a
 * slide-right animation.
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
 * A dispatch screen: its only work is building intents for the list screen.
 */
public class SWGKMenuActivity extends BaseActivity {
	private LinearLayout tzgs;
	private LinearLayout cunwgk;
	private LinearLayout dwgk;
	private LinearLayout caiwgk;
	private DataProvider dataProvider;
	private Boolean isExit = false;
	private String userId;
	private String userNumber;
	private String organId;	
	private String title;
	private String villageId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.swgk_menu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
	
		ScreenManager.getScreenManager().pushActivity(this);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SWGKMenuActivity.this.onBackPressed();
			}
		});
		// The click handlers read this field when a row is tapped, so a missing extra sends null
		// on as the village filter.
		villageId=(String)  this.getIntent().getSerializableExtra("villageId");
		title=(String)  this.getIntent().getSerializableExtra("title");
		TextView txtShow=(TextView) this.findViewById(R.id.txtShow);
		// Shows the title passed in by the caller in the custom title bar.
		txtShow.setText(title);
		this.initClick();
	}
	
	/**
	 * Binds the four layout rows. The handlers differ only in secondType and title, which
	 * SWGKListActivity uses as its query filter and header.
	 */
	public void initClick() {
		tzgs = (LinearLayout)this.findViewById(R.id.tzgs);
		tzgs.setOnClickListener(new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
				 	Intent intent=new Intent();  
	                intent.setClass(SWGKMenuActivity.this, SWGKListActivity.class);  
	                Bundle bundle=new Bundle();  
	                // These type codes are passed unchanged to getSWGKList in the list screen.
	                bundle.putSerializable("firstType", "2");
	                bundle.putSerializable("secondType", "1"); 
	    			bundle.putSerializable("title", "通知公示"); 
	    			bundle.putSerializable("villageId", villageId); 
	                intent.putExtras(bundle);  
	                startActivity(intent);  
			}
		});
		cunwgk = (LinearLayout)this.findViewById(R.id.cunwgk);
		cunwgk.setOnClickListener(new View.OnClickListener() {		 
			@Override
			 public void onClick(View v) {
				 	Intent intent=new Intent();  
	                intent.setClass(SWGKMenuActivity.this, SWGKListActivity.class);  
	                Bundle bundle=new Bundle();  
	                bundle.putSerializable("firstType", "2");
	                bundle.putSerializable("secondType", "2"); 
	    			bundle.putSerializable("title", "村务公开"); 
	    			bundle.putSerializable("villageId", villageId); 
	                intent.putExtras(bundle);  
	                startActivity(intent);  
			}
		});
		dwgk = (LinearLayout)this.findViewById(R.id.dwgk);
		dwgk.setOnClickListener(new View.OnClickListener() {		 
			@Override
			 public void onClick(View v) {
				 	Intent intent=new Intent();  
	                intent.setClass(SWGKMenuActivity.this, SWGKListActivity.class);  
	                Bundle bundle=new Bundle();  
	                bundle.putSerializable("firstType", "2");
	                bundle.putSerializable("secondType", "3"); 
	    			bundle.putSerializable("title", "党务公开"); 
	    			bundle.putSerializable("villageId", villageId); 
	                intent.putExtras(bundle);  
	                startActivity(intent);  
			}
		});
		caiwgk = (LinearLayout)this.findViewById(R.id.caiwgk);
		caiwgk.setOnClickListener(new View.OnClickListener() {		 
			@Override
			 public void onClick(View v) {
				 	Intent intent=new Intent();  
	                intent.setClass(SWGKMenuActivity.this, SWGKListActivity.class);  
	                Bundle bundle=new Bundle();  
	                bundle.putSerializable("firstType", "2");
	                bundle.putSerializable("secondType", "4"); 
	    			bundle.putSerializable("title", "财务公开"); 
	    			bundle.putSerializable("villageId", villageId); 
	                intent.putExtras(bundle);  
	                startActivity(intent);  
			}
		});
	}
	
	
	/**
	 * Finishes the screen and plays the slide-right animation, the same transition used by the
	 * list screen.
	 */
	public void onBackPressed(){
		finish();
		overridePendingTransition(R.anim.in_from_left,  R.anim.out_to_right);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the first back press, not to key repeats, and returns false even after
		// finishing.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				finish();
				overridePendingTransition(R.anim.in_from_left,  R.anim.out_to_right);
		}
		// Returns true so that the menu key is consumed and no options menu appears.
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {	

			return true;
		}
		return false;
	}
}
