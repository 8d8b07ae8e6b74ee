/*
 * Runs the login screen: the login button checks that both fields are filled, then starts a
 * LoginThread that calls DataProvider.login off the UI thread and turns the server's result string
 * into a Message code for mHandler. mHandler runs on the main thread and either records the login
 * and opens HSDSSupplyActivity (code 0) or shows an error toast. On success, user details go into
 * the "hsdsId" preferences on the worker thread before the message is sent, and the "isLogin" flag
 * goes into "hsds" inside the handler. The worker thread also replaces the shared login and
 * dataProvider fields.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.community.entity.Login;

public class HSDSLoginActivity extends Activity {
	EditText et_phonenum;
	EditText et_password;
	Button btlogin;
	Button register;
	TextView forgetPassword;
	Login login = new Login();
	String phone;
	String password;
	DataProvider dataProvider;
	private ProgressDialog progressLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hsds_login);
		et_phonenum = (EditText) findViewById(R.id.hsds_txtUserName);
		et_password = (EditText) findViewById(R.id.hsds_txtPassword);
		btlogin = (Button) findViewById(R.id.hsds_login);
		register = (Button) findViewById(R.id.hsds_register);
		// Made non-cancelable so it stays up while the thread runs, which means every exit path
		// has to call dismiss itself.
		progressLogin = new ProgressDialog(HSDSLoginActivity.this);
		progressLogin.setMessage("加载中...");
		progressLogin.setCancelable(false);

		btlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before validation, so each empty-field branch must dismiss
				// it again; only the thread path leaves it up until mHandler gets a message.
				progressLogin.show();
				// A phone number that is only spaces counts as empty after trim.
				if (et_phonenum.getText().toString().trim().equals("")) {
					Toast.makeText(HSDSLoginActivity.this, "请输入手机号",
							Toast.LENGTH_LONG).show();
					progressLogin.dismiss();
				} else if (et_password.getText().toString().trim().equals("")) {
					Toast.makeText(HSDSLoginActivity.this, "请输入密码",
							Toast.LENGTH_LONG).show();
					progressLogin.dismiss();
				} else {
					// The network call runs on a new worker thread, and its result returns only
					// through mHandler.
					new Thread(new LoginThread()).start();
				}
			}
		});

		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HSDSLoginActivity.this,
						HSDSRegisterActivity.class);
				startActivity(i);
			}
		});
		
		forgetPassword = (TextView) findViewById(R.id.hsds_forgetp);
		forgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(HSDSLoginActivity.this, "该功能未上线，敬请期待", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to HSDSSupplyActivity and finishes this screen; a held key repeats with
		// getRepeatCount above 0 and is skipped, so one press opens one activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent i = new Intent(HSDSLoginActivity.this,
					HSDSSupplyActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		// The menu key is consumed so no options menu opens.
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0)
			return true;
		return false;
	}

	/**
	 * Created as a field, so it binds to the main thread's looper and can touch views and start
	 * activities. Message codes: 0 success, -1 system error, -2 timeout, -3 wrong credentials, -4,
	 * 2 no login permission, 3 account under review.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 0:
				SharedPreferences sp = getApplicationContext()
						.getSharedPreferences("hsds", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// This flag lives in the "hsds" file, separate from the user details LoginThread
				// writes to "hsdsId".
				editor.putString("isLogin", "1");
				editor.commit();
				
				Intent intent = new Intent().setClass(
						HSDSLoginActivity.this, HSDSSupplyActivity.class);
				startActivity(intent);
				finish();
				progressLogin.dismiss();
				break;
			case -1:
				Toast.makeText(HSDSLoginActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			case -2:
				Toast.makeText(HSDSLoginActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			case -3:
				Toast.makeText(HSDSLoginActivity.this, "用户名密码错误，请核对后重新登录",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			case -4:
				Toast.makeText(HSDSLoginActivity.this, "当前用户没有登录权限，请联系系统管理员",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			case 2:
				Toast.makeText(HSDSLoginActivity.this, "当前登录用户没有登录权限，请联系管理员",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			case 3:
				Toast.makeText(HSDSLoginActivity.this, "该帐户信息正在核实中，请稍后再试！",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			}
		}
	};

	/**
	 * Reads the EditText contents from the worker thread and reports back only by sending codes to
	 * mHandler.
	 */
	public class LoginThread implements Runnable {
		@Override
		public void run() {
			try {
				dataProvider = new DataProvider(HSDSLoginActivity.this);
				
				// The phone number is trimmed, but the password is sent exactly as typed, spaces
				// included.
				login = dataProvider.login(et_phonenum.getText().toString()
						.trim(), et_password.getText().toString());
				// Result "0" means success. The user fields are committed before the message is
				// sent, so the next screen can already read them.
				if (login.getResult().equals("0")) {
					SharedPreferences sp1 = getApplicationContext()
							.getSharedPreferences("hsdsId", MODE_PRIVATE);
					SharedPreferences.Editor editor1 = sp1.edit();
					editor1.putString("userId", login.getUserId());
					editor1.putString("loginName", et_phonenum.getText()
							.toString());
					editor1.putString("userName", login.getUserName());
					editor1.putString("roleId", login.getRoleId());
					editor1.putString("organizationId",
							login.getOrganizationId());
					editor1.putString("ishaveViewAllHelpPoorDetailed", login.getIshaveViewAllHelpPoorDetailed());
					editor1.commit();
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				} else if (login.getResult().equals("-1")) {
					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
				} else if (login.getResult().equals("-2")) {
					Message msg = new Message();
					msg.what = -2;
					mHandler.sendMessage(msg);
				} else if (login.getResult().equals("1")) {
					Message msg = new Message();
					msg.what = -3;
					mHandler.sendMessage(msg);
				} else if (login.getResult().equals("3")) {
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				} else if (login.getResult().equals("2")) {
					Message msg = new Message();
					msg.what = 2;
					// A result outside "0", "-1", "-2", "1", "2" and "3" sends no message, so the
					// non-cancelable dialog stays on screen.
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
