/*
 * Lets a user set a new password for the phone number passed in the intent extra "phonenum". The
 * "完成" button checks that both entries are non-empty, at least 6 characters long and identical,
 * then shows a wait dialog and starts saveThread. saveThread calls the provider and posts a result
 * code to mHandler. That handler either shows an error toast, or on success opens LoginActivity
 * and closes this screen.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;

public class ReplaceNumActivity extends Activity {

	EditText old,new1,new2;
	String phonenum;
	String t_old,t_new1,t_new2;
	DataProvider dataProvider;
	Dialog progressWait;
	String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_replace_num);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		progressWait = new Dialog(ReplaceNumActivity.this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView titleMsg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		titleMsg.setText("重置中，请稍后");

		// This number identifies the account whose password is replaced; saveThread passes it
		// unchanged to ReplacePassword.
		phonenum = (String) getIntent().getSerializableExtra("phonenum");
		TextView titleTv = (TextView) findViewById(R.id.txtShow);
		titleTv.setText("重置密码");

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView btnDeal = (TextView) findViewById(R.id.btnDeal);
		btnDeal.setText("完成");
		new1=(EditText) findViewById(R.id.num_new1);
		new2=(EditText) findViewById(R.id.num_new2);
		
		btnDeal.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed values are stored in fields so that saveThread, on another thread,
				// sends the same t_new1 that was validated.
				t_new1=new1.getText().toString().trim();
				t_new2=new2.getText().toString().trim();
				// Checks run in order: first field empty, second field empty, length below 6,
				// mismatch; the first failure shows its toast and no request is made.
				if (t_new1.equals("")) {
					Toast.makeText(ReplaceNumActivity.this,
							"密码不能为空！", Toast.LENGTH_LONG)
							.show();
				}else
				if (t_new2.equals("")) {
					Toast.makeText(ReplaceNumActivity.this,
							"密码不能为空！", Toast.LENGTH_LONG)
							.show();
				}else
					if(t_new1.length()<6){
					Toast.makeText(ReplaceNumActivity.this,
							"密码长度不可以小于6位！", Toast.LENGTH_LONG)
							.show();
				}else
				if(!t_new1.equals(t_new2)){
					Toast.makeText(ReplaceNumActivity.this,
							"两次密码输入不一致！", Toast.LENGTH_LONG)
							.show();
				}
				else{
					new Thread(new saveThread()).start();
					progressWait.show();
			}}
		});
	}

	public class saveThread implements Runnable {

		@Override
		public void run() {
			try {
				// A new DataProvider is built inside the background thread on each save.
				dataProvider = new DataProvider(ReplaceNumActivity.this);
			String msg= dataProvider.ReplacePassword(phonenum, t_new1);
			// "0" from the provider counts as success; any other string is reported as a failed
			// upload via code 2.
			if(msg.equals("0")){
				Message msg2 = new Message();
				msg2.what = 1;
				mHandler.sendMessage(msg2);
			} else {
				Message msg2 = new Message();
				msg2.what = 2;
				mHandler.sendMessage(msg2);
			}
			} catch (Exception e) {
				Message msg2 = new Message();
				msg2.what = -1;
				mHandler.sendMessage(msg2);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Runs on the UI thread that created it. 1 shows success, starts LoginActivity and finishes; 2
	 * and -1 show a toast and dismiss the wait dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -2:
				Toast.makeText(ReplaceNumActivity.this, "原密码错误，请重新填写！",
						Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(ReplaceNumActivity.this, "系统异常，请稍后重试！",
						Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			case 2:
				Toast.makeText(ReplaceNumActivity.this, "上传失败！", Toast.LENGTH_LONG)
						.show();
				progressWait.dismiss();
				break;
			case 1:
				Toast.makeText(ReplaceNumActivity.this, "修改成功", Toast.LENGTH_LONG)
				.show();
				Intent i = new Intent(ReplaceNumActivity.this,LoginActivity.class);
				startActivity(i);
				progressWait.dismiss();
				finish();
				
				
				break;
			}
		}
	};

}
