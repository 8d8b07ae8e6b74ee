/*
 * Checks on a background thread whether the server lists a newer app version than the installed
 * one, then on the main thread either hands off to UpdateManagerActivity or opens the splash
 * screen. onCreate shows a progress layout, registers a connectivity receiver and calls isUpdate,
 * which fetches JSON from the configured URL, sets hasNewVersion and posts a code to
 * updateHandler. Code 1 means the check finished, and -3 means it failed. Both -3 and -5 show a
 * toast and send the user to the home screen.
 */
package com.jaldaria.update;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.share.ConnectionChangeReceiver;
import com.jaldaria.common.share.Util;
import com.jaldaria.community.R;
import com.jaldaria.community.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateActivity extends BaseActivity {
	HashMap<String, String> mHashMap;
	private Boolean isDebug = false; // 调试时跳过版本检查
	private Boolean hasNewVersion;
	private UpdateManagerActivity mUpdateManager;
	private int newVersionCode;
	private String newVersion;
	/**
	 * Read once, when the class loads, from the network config properties.
	 */
	public static final String UPDATE_CHECKURL = Util.getNetConfigProperties().getProperty("updateUrl");
	
	ConnectionChangeReceiver mNetworkStateReceiver;

	/**
	 * Built on the main thread with no Looper argument, so messages are handled there; the worker
	 * thread in isUpdate only posts codes to it.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:// 检查完成
				if (isDebug) {
					Intent intent = new Intent().setClass(UpdateActivity.this,
							SplashActivity.class);
					startActivity(intent);
				} else {
					Context context = getWindow().getContext();
					// The worker set hasNewVersion before posting code 1, so the finished result
					// is read here.
					if (hasNewVersion) {// 如果有新版本
						mUpdateManager = new UpdateManagerActivity(context);
						mUpdateManager.checkUpdateInfo();
					} else {
						Intent intent = new Intent().setClass(UpdateActivity.this,
								SplashActivity.class);
						startActivity(intent);
					}
				}

				break;
				case -3:
					Toast.makeText(UpdateActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
					// Clears sessionTime and sends the user to the launcher instead of into the
					// app, because the check could not finish.
					sessionTime = null;
					Intent intent2 = new Intent();
					intent2.setAction(Intent.ACTION_MAIN);   
			        intent2.addCategory(Intent.CATEGORY_HOME);   
			        startActivity(intent2);
					break;
				case -5:
					Toast.makeText(UpdateActivity.this, "当前无网络，请稍后重试", Toast.LENGTH_LONG).show();
					sessionTime = null;
					Intent intent4 = new Intent();
					intent4.setAction(Intent.ACTION_MAIN);   
			        intent4.addCategory(Intent.CATEGORY_HOME);   
			        startActivity(intent4);
					break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.progress);
		ScreenManager.getScreenManager().pushActivity(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		// The check starts last, after the layout and receiver are set up.
		isUpdate();
	}

	private void isUpdate() {
		// Reset before each check, so an empty server list leaves it false and code 1 opens the
		// splash screen.
		hasNewVersion = false;
		if (isDebug) {
			updateHandler.sendEmptyMessage(1);
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						Context context = getWindow().getContext();
						Util.getVersionCode(context);
						String versionName = Util.getVersionName(context);
						String verjson = NetHelper
								.httpStringGet(UPDATE_CHECKURL);
						Log.i("@@@@", verjson+"**************************************************");
						JSONArray array = new JSONArray(verjson);
						// Only the first array entry is read; an empty array skips the comparison
						// and still reports code 1.
						if (array.length() > 0) {
							JSONObject obj = array.getJSONObject(0);
							try {
								// A missing field, a non-integer verCode or a non-numeric version
								// part throws here and becomes code -3.
								newVersionCode = Integer.parseInt(obj
										.getString("verCode"));
								newVersion = obj.getString("verName");
								// Only a strictly greater remote version name counts as new;
								// verCode is parsed but never compared.
								if (compareVersionName(newVersion, versionName) > 0) {
									hasNewVersion = true;
								}
							} catch (Exception e) {
								newVersionCode = -1;
								newVersion = "";
								updateHandler.sendEmptyMessage(-3);
								return;
							}
						}
						updateHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						Log.e("update", String.valueOf(e.getMessage()), e);
						updateHandler.sendEmptyMessage(-3);
					}
				}
			}.start();
		}
	}

	/**
	 * Compares dot-separated numeric versions part by part and pads the shorter one with zeros,
	 * returning -1, 0 or 1. For example, "1.2" vs "1.10" stops at 2 < 10 and returns -1, while
	 * "2.0" vs "2" returns 0. Any non-integer part throws NumberFormatException.
	 */
	public static int compareVersionName(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Returns the raw response stream of a new connection, which the caller must close; connection
	 * failures surface as IOException.
	 */
	public static InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		URL url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		InputStream inputStream = urlConn.getInputStream();
		return inputStream;
	}
}
