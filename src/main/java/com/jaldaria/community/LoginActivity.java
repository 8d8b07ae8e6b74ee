/*
 * Presents the login screen, prefills the account name from saved preferences, and on the login
 * button runs the credential check on a worker thread. LoginThread calls DataProvider.login,
 * stores the outcome in preferences and posts a numeric code to mHandler. mHandler runs on the
 * main thread, where it shows a toast or opens the next screen. Remember-me values live in the
 * "myxmla" preferences, the logged-in user's details in "myxml", and the logged-in flag in "xml".
 * A separate version check posts codes 4 or -2 to the same handler so the update dialog is also
 * opened on the main thread.
 */
package com.jaldaria.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.share.ConnectionChangeReceiver;
import com.jaldaria.common.share.Util;
import com.jaldaria.community.entity.Login;
import com.jaldaria.update.NetHelper;
import com.jaldaria.update.UpdateManagerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private static final String FILE_NAME = "/pic_lovely_cats.jpg";
	private static int CMNET = 3;
	private static int CMWAP = 2;
	private static int WIFI = 1;

	// 版本更新
	private UpdateManagerActivity mUpdateManager;
	/**
	 * Read once when the class is initialised, from the "updateUrl" property of the network
	 * configuration; isUpdate fetches this URL.
	 */
	public final static String UPDATE_CHECKURL = Util.getNetConfigProperties().getProperty("updateUrl");

	private CheckBox checkBox_rember;
	/**
	 * Remember-name flag as a string: "1" when checked, "0" when unchecked, or "" when nothing was
	 * saved and the box was never clicked.
	 */
	private String isCheck;
	/**
	 * Copied from the checkbox when login is pressed; "1" makes LoginThread also save the password
	 * and this flag.
	 */
	private String checkAuto = "0";

	private ProgressDialog progressLogin;

	private DataProvider dataProvider;
	private EditText txtUsername;
	private EditText txtPassword;
	private TextView forgetPassword;
	private Button btnLogin;
	private Button btnRegister;

	private RelativeLayout background;
	private ImageView logo;
	/**
	 * When true, LoginThread skips the server and only saves the typed name, and isUpdate posts
	 * code 4 without any network request.
	 */
	private Boolean isDebug = false;
	private Boolean isExit = false;
	ConnectionChangeReceiver mNetworkStateReceiver;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载xml文件
		setContentView(R.layout.login);
		// 将登陆界面的Activity加入到Activity管理器中
		ScreenManager.getScreenManager().pushActivity(this);
		// Not cancelable with Back, so each path that ends a login attempt must dismiss it itself.
		progressLogin = new ProgressDialog(this);
		progressLogin.setMessage("加载中..."); // 设置显示信息
		progressLogin.setCancelable(false); // 设置是否可以通过点击Back键取消

		btnLogin = (Button) findViewById(R.id.btnLogin);

		background = (RelativeLayout) findViewById(R.id.background);
		logo = (ImageView) findViewById(R.id.logo);

		// 背景图片设置
		Bitmap backgroundBM = BitmapFactory.decodeResource(getResources(),
				R.drawable.background);
		BitmapDrawable backgroundBD = new BitmapDrawable(getResources(),
				backgroundBM);
		background.setBackgroundDrawable(backgroundBD);
		// logo图片设置
		Bitmap logoBM = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo);
		BitmapDrawable logoBD = new BitmapDrawable(getResources(), logoBM);
		logo.setBackgroundDrawable(logoBD);

		// The listener reads txtUsername, txtPassword and checkBox_rember, which are assigned
		// further down; this works because clicks can only arrive after onCreate has finished.
		btnLogin.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Shown before validation, so each empty-field branch below dismisses it again; on
				// the valid path it stays up until mHandler handles the thread's result.
				progressLogin.show();

				if (txtUsername.getText().toString().trim().equals("")) {
					Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_LONG)
							.show();
					progressLogin.dismiss();
				} else if (txtPassword.getText().toString().trim().equals("")) {
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_LONG)
							.show();
					progressLogin.dismiss();
				} else {
					checkAuto = checkBox_rember.isChecked() ? "1" : "0";

					new Thread(new LoginThread()).start();
				}
			}
		});

		txtUsername = (EditText) findViewById(R.id.txtUserName);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		SharedPreferences psName = getApplicationContext()
				.getSharedPreferences("myxmla", Context.MODE_PRIVATE);
		String name = psName.getString("loginName", "");
		psName.getString("password", "");

		// 记住密码
		checkBox_rember = (CheckBox) findViewById(R.id.checkBox_rember);
		checkBox_rember.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox_rember.isChecked()) {
					isCheck = "1";
				} else {
					isCheck = "0";
				}
			}
		});

		// Missing key gives "", which counts as not remembered. With "1" the box is ticked and the
		// saved name is used, falling back to the "username" intent extra when the saved name is
		// empty.
		isCheck = psName.getString("isCheck", "");
		if (isCheck.equals("1")) {
			checkBox_rember.setChecked(true);
			checkAuto = psName.getString("checkAuto", "");
			if (!name.equals("")) {
				txtUsername.setText(name);
			} else {
				Intent intent = getIntent();
				txtUsername.setText(intent.getStringExtra("username"));
			}
		}

		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		forgetPassword.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(LoginActivity.this, "该功能未上线，敬请期待",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Both backgrounds were set as BitmapDrawables in onCreate, so the casts hold. Each view's
	 * background is cleared before its bitmap is recycled, so the view never draws a recycled
	 * bitmap.
	 */
	protected void onDestroy() {
		// 释放图片资源
		BitmapDrawable backgroundBD = (BitmapDrawable) background
				.getBackground();
		background.setBackgroundResource(0);
		backgroundBD.setCallback(null);
		backgroundBD.getBitmap().recycle();

		BitmapDrawable logoBD = (BitmapDrawable) logo.getBackground();
		logo.setBackgroundResource(0);
		logoBD.setCallback(null);
		logoBD.getBitmap().recycle();
		super.onDestroy();
	}

	/*
	 * 实现SharedPreferences,地址参数等信息保留
	 */
	@Override
	public String read(String s) {
		SharedPreferences sp = getSharedPreferences("myxml",
				MODE_PRIVATE);
		return sp.getString(s, "none");
	}

	private void initView() {
		// 设置保存用户名
		String  username = getSharedPreferences("myxml",
				MODE_PRIVATE).getString("loginUserName","");
		txtUsername.setText(username);
	}

	public class LoginThread implements Runnable {

		/**
		 * Runs off the main thread and only reports back through mHandler messages; it must not
		 * touch views except to read the text fields.
		 */
		public void run() {
			try {
				if (isDebug) {
					SharedPreferences sp = getApplicationContext()
							.getSharedPreferences("myxml",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("loginName", txtUsername.getText()
							.toString());// 用户帐号
					editor.commit();
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				} else {
					dataProvider = new DataProvider(LoginActivity.this);
					// The result field of the returned Login selects the message: "0" gives 0,
					// "-1" gives -1, "-2" gives -2, "1" gives -3, "3" gives 3, and "2" gives 2. No
					// other result value sends a message.
					login = dataProvider.login(txtUsername.getText()
							.toString(), txtPassword.getText().toString());
					if (login.getResult().equals("0")) {
						SharedPreferences sp = getApplicationContext()
								.getSharedPreferences("myxmla",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// Example: box ticked gives checkAuto "1", so name, password, checkAuto
						// and isCheck are all kept. Unticked with isCheck "1" keeps only the name.
						// Otherwise name and password are blanked.
						if (checkAuto.equals("1")) {
							editor.putString("loginName", txtUsername.getText()
									.toString());
							editor.putString("password", txtPassword.getText()
									.toString());
							editor.putString("checkAuto", checkAuto);
							editor.putString("isCheck", isCheck);
						} else {
							if (isCheck.equals("1")) {
								// 记住密码不打自动登陆
								editor.putString("loginName", txtUsername
										.getText().toString());
								editor.putString("isCheck", isCheck);
							} else {
								editor.putString("loginName", "");
								editor.putString("password", "");
								editor.putString("isCheck", isCheck);
							}
						}
						editor.commit();

						// Session details go to "myxml", separate from the remember-me file, and
						// are written on every successful login whatever the checkbox says.
						SharedPreferences userPrefs = getApplicationContext()
								.getSharedPreferences("myxml",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor userEditor = userPrefs.edit();
						String userId = login.getUserId();
						userEditor.putString("userId", userId);
						userEditor.putString("loginName", txtUsername.getText().toString());
						userEditor.putString("userName", login.getUserName());
						userEditor.putString("roleId", login.getRoleId()); // 用户角色
						userEditor.putString("organizationId",
								login.getOrganizationId()); // 所在组织
						userEditor.putString("ishaveViewAllHelpPoorDetailed",
								login.getIshaveViewAllHelpPoorDetailed()); // 是否可以查看所有精准帮扶数据
						
						userEditor.commit();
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
					}else if(login.getResult().equals("3")){
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
					}
					else if (login.getResult().equals("2")) {// 此用户没有登陆权限
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Declared after LoginThread but is an instance field, so the thread's assignment replaces
	 * this initial empty Login.
	 */
	Login login = new Login();

	/**
	 * Created with the no-argument constructor during construction of the activity, so it is bound
	 * to the main thread's looper and its toasts and navigation run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// Marks the user as logged in inside the "xml" preferences before leaving this
				// screen.
				SharedPreferences sp = getApplicationContext()
						.getSharedPreferences("xml",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("isLogin", "1");// 判断是否已经登陆
				editor.commit();

				// The "we" extra chooses the next screen: absent opens MainActivity, "1" the
				// poverty object list, "2" the town menu, and any other value shows a toast and
				// then opens MainActivity.
				String num = getIntent().getStringExtra("we");
				if (num == null) {
					Intent intent = new Intent().setClass(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
					progressLogin.dismiss();
				} else if (num.equals("1")) {
					Intent intent = new Intent().setClass(LoginActivity.this,
							PovertyObjectListActivity.class);
					startActivity(intent);
					finish();
					progressLogin.dismiss();
				} else if (num.equals("2")) {
					Intent intent = new Intent().setClass(LoginActivity.this,
							SWGKTownMenuActivity.class);
					startActivity(intent);
					finish();
					progressLogin.dismiss();
				} else {
					Toast.makeText(LoginActivity.this, "shenmedoubushi",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent().setClass(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
					progressLogin.dismiss();
				}

				break;
			case -1:
				Toast.makeText(LoginActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			case -2:
				Toast.makeText(LoginActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			case -3:
				Toast.makeText(LoginActivity.this, "用户名密码错误，请核对后重新登录",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			// Neither LoginThread nor isUpdate posts -4; a server result of "2" is handled by case
			// 2.
			case -4:
				Toast.makeText(LoginActivity.this, "当前用户没有登录权限，请联系系统管理员",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
			case 2:
				Toast.makeText(LoginActivity.this, "当前登录用户没有登录权限，请联系管理员",
						Toast.LENGTH_LONG).show();
				progressLogin.dismiss();
				break;
				case 3:
					Toast.makeText(LoginActivity.this, "该帐户信息正在核实中，请稍后再试！",
							Toast.LENGTH_LONG).show();
					progressLogin.dismiss();
					break;
			// Posted by isUpdate once the check finishes; the update dialog opens only when
			// hasNewVersion was set to true.
			case 4:
				// 弹出框提醒是否更新
				if (!isDebug) {
					 Context context=getWindow().getContext();
					if (hasNewVersion) {
						mUpdateManager = new UpdateManagerActivity(context);
						mUpdateManager.checkUpdateInfo();
					}
				}
				break;
			// Same update step as case 4, but also dismisses the progress dialog.
			case 1:
				if (!isDebug) {
					 Context context=getWindow().getContext();
					if (hasNewVersion) {
						mUpdateManager = new UpdateManagerActivity(context);
						mUpdateManager.checkUpdateInfo();
					}
				}
				progressLogin.dismiss();
				break;
			}
		}
	};

	int i = 1;

	private int newVersionCode;
	private String newVersion;
	private Boolean hasNewVersion;

	/**
	 * Returns 0 when the named package is not installed, since the exception is caught and logged.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					"com.jaldaria.eedsGroup", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// 判断是否需要更新
	private void isUpdate() {
		// Reset before the check so that a failed request or parse leaves it false, and case 4
		// then shows nothing.
		hasNewVersion = false;
		if (isDebug) {
			mHandler.sendEmptyMessage(4);
		} else {
			new Thread() {
				public void run() {
					try {
						Context context = getWindow()
								.getContext();
						// The return value is not used; only the version name below is compared.
						Util.getVersionCode(context);
						String verName = Util.getVersionName(context);
						String verjson = NetHelper.httpStringGet(UPDATE_CHECKURL);
						Log.i("@@@@",verjson+"**************************************************");
						JSONArray array = new JSONArray(verjson);
						if (array.length() > 0) {
							JSONObject obj = array.getJSONObject(0);
							try {
								newVersionCode = Integer.parseInt(obj
										.getString("verCode"));
								newVersion = obj.getString("verName");
								// Both names are compared as decimal numbers, so "1.10" is read as
								// 1.1 and counts as older than "1.2".
								Double newVersionD = Double.valueOf(newVersion);
								Double versionNameD = Double.valueOf(verName);
								if (newVersionD > versionNameD) {
									hasNewVersion = true;
								}
							} catch (Exception e) {
								newVersionCode = -1;
								newVersion = "";
								mHandler.sendEmptyMessage(-2);
							}

						}
						mHandler.sendEmptyMessage(4);
					} catch (Exception e) {
						Log.e("update", e.getMessage());
						mHandler.sendEmptyMessage(-2);
					}
				}
			}.start();
		}
	}

	/**
	 * 拦截返回键，关闭当前界面并播放退出动画
	 * 
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event finishes the activity with a slide animation and consumes it;
		// key repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
