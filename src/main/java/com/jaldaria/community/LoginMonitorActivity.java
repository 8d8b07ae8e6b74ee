/*
 * Shows a login screen for the monitoring module and runs the login through
 * Business.getInstance().login, using a progress dialog that cannot be cancelled. onCreate fills
 * the username and password from the "monitor_xml" preferences or, if none are saved, from intent
 * extras. It logs in at once if the saved "checkAuto" flag is "1". login() reads the fields and
 * config values and gets its result through a Handler: on success it saves the credentials and
 * opens SPJKListActivity. A second Handler, mHandler, maps result codes to navigation, update
 * checks or error toasts.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import business.Business;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.share.ConnectionChangeReceiver;
import com.jaldaria.common.util.Util;
import com.jaldaria.community.entity.Login;
import com.jaldaria.update.UpdateManagerActivity;

@SuppressLint("NewApi")
public class LoginMonitorActivity extends BaseActivity {

	private static final String FILE_NAME = "/pic_lovely_cats.jpg";
	private TextView forgetPassword;
	private Button btnLogin;
	private EditText txtUsername;
	private EditText txtPassword;
	private CheckBox checkBox_rember;
	private DataProvider dataProvider;
	private String isCheck;
	private static int WIFI = 1;
	private static int CMWAP = 2;
	private static int CMNET = 3;
	private Dialog progressLogin;

	// 自带的监听网络状态的广播监听器
	ConnectionChangeReceiver mNetworkStateReceiver;
	/**
	 * "1" makes onCreate log in without a click; the button handler also sets it to "1" before
	 * calling login().
	 */
	private String checkAuto = "0";

	/* 是否处于调试模式 */
	private Boolean isDebug = false;
	private UpdateManagerActivity mUpdateManager;

	// 有新版本
	private Boolean hasNewVersion;
	private String newVersion;
	private int newVersionCode;

	int i = 1;
	Login login = new Login();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A custom title must be requested before setContentView, and setFeatureInt can only fill
		// it after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.login_monitor);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);

		
		// This dialog is shown before every login attempt, and each result branch dismisses it;
		// because setCancelable(false), only those dismiss calls close it.
		progressLogin = new Dialog(this, R.style.progress_dialog);
		progressLogin.setContentView(R.layout.public_dialog);
		progressLogin.setCancelable(false);
		progressLogin.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressLogin
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("登录中，请稍后...");

		// 获取 TitlBar 上面的 Return 按钮控件
		final Button btnBack = (Button) findViewById(R.id.btnBack);

		// 添加按钮点击事件监听器
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginMonitorActivity.this.onBackPressed();
			}
		});
		
		
		// The "type" extra "1" selects the video-supervision title and background; any other value
		// selects the security-monitoring ones.
		String type = (String) getIntent().getSerializableExtra("type");
		ImageView bg = (ImageView) findViewById(R.id.bg);
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		if (type.equals("1")) {
			txtShow.setText("视频监督");
			Drawable btnDrawable = getResources().getDrawable(R.drawable.spjd_bg);
			bg.setBackground(btnDrawable);
		}else{
			txtShow.setText("安防监控");
			Drawable btnDrawable = getResources().getDrawable(R.drawable.afjk_bg);
			bg.setBackground(btnDrawable);
		}

		
		btnLogin = (Button) findViewById(R.id.btnLogin);
		// The dialog is shown before the fields are checked, so each failed check must dismiss it;
		// a username or password that is empty after trimming stops the login with a toast.
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressLogin.show();
				if (txtUsername.getText().toString().trim().equals("")) {
					Toast.makeText(LoginMonitorActivity.this, "请输入用户名", Toast.LENGTH_LONG).show();
					progressLogin.dismiss();
				} else if (txtPassword.getText().toString().trim().equals("")) {
					Toast.makeText(LoginMonitorActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
					progressLogin.dismiss();
				} else {
					checkAuto = "1";
					login();
				}
			}

		});

		// Each data will set to the editText
		txtUsername = (EditText) findViewById(R.id.txtUserName);
		// These fields are assigned after the click listener is set, which works because the
		// listener only reads them when a click arrives later.
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		// A non-empty saved loginName wins, and the saved password comes with it; otherwise the
		// "username" and "password" intent extras fill the fields.
		SharedPreferences psName = this.getApplicationContext()
				.getSharedPreferences("monitor_xml", Context.MODE_PRIVATE);
		String name = psName.getString("loginName", "");
		String password = psName.getString("password", "");
		checkAuto = psName.getString("checkAuto", "");

		if (!name.equals("")) {
			txtUsername.setText(name);
			txtPassword.setText(password);
		} else {
			Intent intent = getIntent();
			txtUsername.setText(intent.getStringExtra("username"));
			txtPassword.setText(intent.getStringExtra("password"));
		}

		// Auto-login runs only after the fields are filled, because login() reads the credentials
		// from them.
		if (checkAuto.equals("1")) {
			progressLogin.show();
			login();
		}
	}

	/**
	 * Hides the soft keyboard and ignores any failure doing so, then sends the trimmed credentials
	 * and the config values "monitor_url", "AppKey" and "AppSecret" to Business.
	 */
	private void login() {
		// 隐藏软键盘
		try {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							txtPassword.getWindowToken(),
							0);
		} catch (Exception ex) {
		}
		// 拿到用户名和密码
		String userName = txtUsername.getText().toString().trim();
		String pwd = txtPassword.getText().toString().trim();
		// 从配置文件获取 URL地址
		String url = Util.getNetConfigProperties().getProperty("monitor_url");
		// 从配置文件获取 平台认证AppKey
		String strAppKey = Util.getNetConfigProperties()
				.getProperty("AppKey");
		// A missing AppKey becomes an empty string, so trim() is never called on null; AppSecret
		// is handled the same way below.
		strAppKey = (strAppKey == null) ? "" : strAppKey.trim();

		// 从配置文件获取 平台认证AppSecret
		String strAppSecret = Util.getNetConfigProperties().getProperty(
				"AppSecret");
		strAppSecret = (strAppSecret == null) ? "" : strAppSecret.trim();

		Business.getInstance().login("12:34:56:78:90:AB",
				url, userName, pwd, strAppKey, strAppSecret, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						// what 0 means success; any other value shows the no-permission toast and
						// leaves the user on this screen.
						if (msg.what == 0) {
							SharedPreferences sp = getApplicationContext()
									.getSharedPreferences("monitor_xml",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							// The untrimmed field text is stored, and the next onCreate reads it
							// back to fill the fields.
							editor.putString("loginName", txtUsername
									.getText().toString());
							editor.putString("password", txtPassword.getText()
									.toString());
							// commit() writes the preferences synchronously before the next
							// activity starts.
							editor.commit();

							Intent intent = new Intent().setClass(
									LoginMonitorActivity.this,
									SPJKListActivity.class);
							startActivity(intent);
							progressLogin.dismiss();
						} else {
							Toast.makeText(LoginMonitorActivity.this,
									"当前登录用户没有登录权限，请联系管理员", Toast.LENGTH_LONG).show();
							progressLogin.dismiss();
						}
					}
				});
	}

	/**
	 * Reads from the "myxml" preferences, not "monitor_xml", and returns "none" when the key is
	 * absent.
	 */
	@Override
	public String read(String key) {
		SharedPreferences sprfs = getSharedPreferences("myxml",
				Context.MODE_PRIVATE);

		// 第一个参数：key
		// 第二个参数：如果实在找不到，默认打开的一个字符串值
		String value = sprfs.getString(key, "none");
		return value;
	}

	/**
	 * Fills only the username, from "loginUserName" in "myxml".
	 */
	private void initView() {
		SharedPreferences sprfs = getSharedPreferences("myxml",
				Context.MODE_PRIVATE);

		String username = sprfs.getString("loginUserName", "");

		txtUsername.setText(username);

	}
	
	
	/**
	 * Finishes with a slide-out animation; the title bar's back button calls this too.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * A first back press (repeat count 0) finishes like onBackPressed. The return value is true
	 * only for a first MENU press, so every other key, back included, returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return (keyCode == KeyEvent.KEYCODE_MENU)
				&& (event.getRepeatCount() == 0);
	}

	/**
	 * Dispatches on msg.what. Code 0 navigates, 1 may start an update check, and -1 to -4 and 2
	 * show error toasts. Every listed case dismisses the login dialog; unlisted codes leave it
	 * showing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The "we" extra picks the destination: "1" opens PovertyObjectListActivity, "2"
				// opens SWGKTownMenuActivity, and anything else shows a toast and opens
				// MainActivity. This activity finishes in each case.
				String num = getIntent().getStringExtra("we");
				if (num.equals("1")) {
					Intent intent = new Intent().setClass(
							LoginMonitorActivity.this,
							PovertyObjectListActivity.class);
					startActivity(intent);
					finish();
					progressLogin.dismiss();
				}else if (num.equals("2")) {
					Intent intent = new Intent().setClass(
							LoginMonitorActivity.this,
							SWGKTownMenuActivity.class);
					startActivity(intent);
					finish();
					progressLogin.dismiss();
				}else{
					Toast.makeText(LoginMonitorActivity.this, "shenmedoubushi", Toast.LENGTH_LONG).show();
					Intent intent = new Intent().setClass(
							LoginMonitorActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
					progressLogin.dismiss();
				}
				break;

			case 1:
				// An update check runs only outside debug mode and only when hasNewVersion is
				// true.
				if (!isDebug) {
					Context context = getWindow().getContext();
					if (hasNewVersion) {
						mUpdateManager = new UpdateManagerActivity(context);
						mUpdateManager.checkUpdateInfo();
					}
				}
				progressLogin.dismiss();
				break;

			// Each negative code has its own message: -1 system error, -2 network timeout, -3
			// wrong username or password, -4 no login permission.
			case -1:
				Toast.makeText(LoginMonitorActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;

			case -2:
				Toast.makeText(LoginMonitorActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;

			case -3:
				Toast.makeText(LoginMonitorActivity.this, "用户名密码错误，请核对后重新登录",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;

			case -4:
				Toast.makeText(LoginMonitorActivity.this, "当前用户没有登录权限，请联系系统管理员",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			case 2:
				Toast.makeText(LoginMonitorActivity.this, "当前登录用户没有登录权限，请联系管理员", Toast.LENGTH_LONG)
						.show();
				progressLogin.dismiss();
				break;
			default:
				break;
			}
		}
	};

}
