/*
 * Changes the signed-in user's password. onCreate reads userId from the "hsdsId" preferences,
 * defaulting to "1", and wires the done button. Its handler validates the three fields, disables
 * itself and starts saveThread, which calls DataProvider.changePassword off the UI thread and
 * reports a result code to mHandler. The handler then either opens HSDSLoginActivity and finishes,
 * or re-enables the button and shows an error toast.
 */
package com.jaldaria.community;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.jaldaria.common.share.BaseActivity;

public class ChangePasswordActivity extends BaseActivity {
	EditText old, new1, new2;
	TextView btnDeal;
	DataProvider dataProvider;
	/**
	 * Trimmed field values captured on the UI thread before saveThread starts. The thread reads
	 * them, so they must be set first.
	 */
	String t_old, t_new1, t_new2;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_change_password);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		SharedPreferences sp = getSharedPreferences("hsdsId", MODE_PRIVATE);
		userId = sp.getString("userId", "1");
		TextView text = (TextView) findViewById(R.id.txtShow);
		text.setText("修改密码");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangePasswordActivity.this.onBackPressed();
			}

		});
		btnDeal = (TextView) findViewById(R.id.btnDeal);
		btnDeal.setText("完成");
		btnDeal.setClickable(true);
		old = (EditText) findViewById(R.id.edit_old);
		new1 = (EditText) findViewById(R.id.edit_new1);
		new2 = (EditText) findViewById(R.id.edit_new2);
		btnDeal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				t_old = old.getText().toString().trim();
				t_new1 = new1.getText().toString().trim();
				t_new2 = new2.getText().toString().trim();
				// Checks run in order and stop at the first failure. Values are trimmed, so a new
				// password "abc12" (5 characters) is rejected, and the old password has no length
				// rule.
				if (t_old.equals("")) {
					Toast.makeText(ChangePasswordActivity.this, "原密码不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (t_new1.equals("")) {
					Toast.makeText(ChangePasswordActivity.this, "新密码不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (t_new1.length() < 6) {
					Toast.makeText(ChangePasswordActivity.this, "密码长度不可以小于6位！",
							Toast.LENGTH_LONG).show();
				} else if (!t_new1.equals(t_new2)) {
					Toast.makeText(ChangePasswordActivity.this, "两次密码输入不一致！",
							Toast.LENGTH_LONG).show();
				} else {
					// Blocks a second submission while the request is in flight. Every error case
					// in mHandler re-enables the button.
					btnDeal.setClickable(false);
					new Thread(new saveThread()).start();
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On success the user is sent to log in again, and finish() removes this screen from
			// the back stack.
			case 1:
				Toast.makeText(ChangePasswordActivity.this, "修改成功", Toast.LENGTH_LONG)
						.show();
				Intent i = new Intent(ChangePasswordActivity.this,
						HSDSLoginActivity.class);
				startActivity(i);
				finish();
				break;
			case -1:
				btnDeal.setClickable(true);
				Toast.makeText(ChangePasswordActivity.this, "系统异常，请稍后重试！",
						Toast.LENGTH_LONG).show();
				break;
			case -2:
				btnDeal.setClickable(true);
				Toast.makeText(ChangePasswordActivity.this, "原密码错误，请重新填写！",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				btnDeal.setClickable(true);
				Toast.makeText(ChangePasswordActivity.this, "上传失败！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public class saveThread implements Runnable {
		@Override
		public void run() {
			try {
				dataProvider = new DataProvider(ChangePasswordActivity.this);
				// Reply "0" maps to message 1 (success), "1" to -2 (wrong old password) and
				// anything else to -1. A thrown exception, including a null reply failing equals,
				// also yields -1.
				String type = dataProvider.changePassword(userId, t_old, t_new1);
				if (type.equals("0")) {
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				} else if (type.equals("1")) {
					Message msg = new Message();
					msg.what = -2;
					mHandler.sendMessage(msg);
				} else {

					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}

	}
}
