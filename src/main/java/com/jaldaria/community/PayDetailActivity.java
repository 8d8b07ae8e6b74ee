/*
 * Shows a filled-in delegation letter for paying party dues and lets the user go on only after
 * ticking a checkbox. onCreate reads the payer's name, ID number, organization, phone and amount
 * from the intent extras. It builds the letter, the signature lines and today's date with
 * StringBuffer and shows them in TextViews. The title-bar button labelled next stays unclickable
 * until the box is checked; pressing it then passes the same extras, plus a fixed assignee name
 * and phone, to PayTCActivity.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.jaldaria.common.base.ScreenManager;

import java.util.Calendar;

public class PayDetailActivity extends Activity{
	
	CheckBox check;
	String context = "";
	String time = "";
	TextView text,wtr,swtr,lxdh;
	String oneselfName,organization,oneselfPhone,money,oneselfID;
	TextView textdeal;
	private Boolean ischeck = false;
	TextView onself_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_pay_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		// Registers this screen with the shared ScreenManager.
		ScreenManager.getScreenManager().pushActivity(this);
		
		// Each extra is read as Serializable and cast to String; a missing extra gives null, which
		// StringBuffer.append prints as "null".
		oneselfName = (String) this.getIntent().getSerializableExtra("oneself_name");
		oneselfID = (String) this.getIntent().getSerializableExtra("oneself_ID");
		organization = (String) this.getIntent().getSerializableExtra("oneself_organization");
		oneselfPhone = (String) this.getIntent().getSerializableExtra("oneself_phone");
		money = (String) this.getIntent().getSerializableExtra("oneself_money");
		TextView textView = (TextView) findViewById(R.id.txtShow);
		textView.setText("委托协议书");
		textdeal = (TextView) findViewById(R.id.btnDeal);
		textdeal.setText("下一步");
		
		textdeal.setOnClickListener(new OnClickListener() {			

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PayDetailActivity.this,PayTCActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("oneself_name",oneselfName);
				bundle.putSerializable("oneself_ID",oneselfID);
				bundle.putSerializable("oneself_organization",organization);
				bundle.putSerializable("oneself_phone",oneselfPhone);
				bundle.putSerializable("oneself_money",money);
				// The assignee name and phone are fixed values, the same ones printed in the
				// letter below.
				bundle.putSerializable("assignee_name","李明");
				bundle.putSerializable("assignee_phone","0000-0000000");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// This must come after setOnClickListener, because registering a click listener makes a
		// view clickable; only the checkbox listener enables the button again.
		textdeal.setClickable(false);
		Calendar cal=Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the calendar month: March is returned as
        // 2 and shown as 3.
        int month = cal.get(Calendar.MONTH)+1;  
        int day=cal.get(Calendar.DATE); 

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PayDetailActivity.this.onBackPressed();
			}
		});
		text = (TextView) findViewById(R.id.onself_word);
		check = (CheckBox) findViewById(R.id.checkBox1);
		onself_time = (TextView) findViewById(R.id.onself_time);
		wtr = (TextView) findViewById(R.id.onself_wtr);
		swtr = (TextView) findViewById(R.id.onself_swtr);
		lxdh = (TextView) findViewById(R.id.onself_lxdh);
		StringBuffer buffer = new StringBuffer(context);
		// Letter body: the payer's name, phone and ID number, then the fixed assignee and the
		// amount in yuan.
		buffer.append("\t\t本人").append(oneselfName).append("（联系电话：")
		.append(oneselfPhone).append("，身份证号：").append(oneselfID)
		.append("），因故不能前往缴纳党费，特委托").append("组织部李明同志").append("缴纳党费")
		.append(money).append("元。");
		StringBuffer bufferwtr = new StringBuffer();
		bufferwtr.append("\t\t委托人：").append(oneselfName);
		StringBuffer bufferswtr = new StringBuffer();
		bufferswtr.append("\t\t受委托人：").append("李明");
		StringBuffer bufferlxdh = new StringBuffer();
		bufferlxdh.append("\t\t联系电话：").append("0000-0000000");
		StringBuffer buffertime = new StringBuffer(time);
		// The date line joins year, month and day with 年, 月 and 日, without zero padding, so day 5
		// prints as 5.
		buffertime.append(""+year+"").append("年").append(month+"").append("月").append(day).append("日");
		text.setText(buffer);
		onself_time.setText(buffertime);
		wtr.setText(bufferwtr);
		swtr.setText(bufferswtr);
		lxdh.setText(bufferlxdh);
		check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Follows the checkbox both ways: checking it enables the next button, and
				// unchecking it disables the button again.
				if(isChecked == true){
				textdeal.setClickable(true);
					
				}else{
					textdeal.setClickable(false);

				}
				
			}
		});
		
		
	}

}
