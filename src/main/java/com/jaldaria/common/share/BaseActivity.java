/*
 * Base activity for the app's screens. It stamps a static session start time on creation, keeps
 * string settings in the private "myxml" preferences file, formats the current time for display,
 * and decides from the active network whether requests may go ahead. When a RefInteger result is
 * -1, alertTimeout and alertNetWork post TIMEOUT or NETWORK to baseHandler, which shows an alert
 * or a toast on this activity.
 */
package com.jaldaria.common.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;

import com.jaldaria.common.lang.RefInteger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseActivity extends FragmentActivity {

	ProgressDialog dialog;
	// 超时处理
	public final int TIMEOUT = -999;
	/**
	 * TIMEOUT (-999) and NETWORK (-888) are the msg.what values that baseHandler matches.
	 */
	public final int NETWORK = -888;
	
	
	public Intent intent;
	public Bundle bundle;
	
	/**
	 * When true, getNetWork skips every check and returns true.
	 */
	private  Boolean isDebug = false;

	/**
	 * These are static, so the values from the last getNetWork call are seen by every activity;
	 * activeName holds the network's extra info and mobileName holds its type name, such as WIFI.
	 */
	public static String activeName;
	public static String mobileName;
	private static final long TIMEOUTTIME = 1800l;


	/**
	 * Every creation of any subclass resets the shared static sessionTime to now, before the
	 * framework onCreate runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置session
		if (sessionTime == null) {
			sessionTime = new Date();
		} else {
			sessionTime = new Date();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Values go to the private "myxml" file, which Token also uses; commit writes synchronously.
	 */
	public void write(String key, String value){
		  SharedPreferences sp = getSharedPreferences("myxml", MODE_PRIVATE);
		  SharedPreferences.Editor editor=sp.edit();	
		  editor.putString(key,value);
		  editor.commit();
	}
	
	public String read(String key){
		  SharedPreferences sp = getSharedPreferences("myxml", MODE_PRIVATE);
		  // A missing key yields the string "none" rather than null.
		  return sp.getString(key,"none");
	}
	public String readip(String key){
		  // Reads the separate "ip" preferences file; a missing key gives an empty string.
		  SharedPreferences sp = getSharedPreferences("ip", MODE_PRIVATE);
		  return sp.getString(key,"");
	}
	
	public void clear(){
		  SharedPreferences sp = getSharedPreferences("myxml",MODE_PRIVATE);
		  SharedPreferences.Editor editor=sp.edit();
		  editor.clear();
		  editor.commit();
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}


	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Every item is reported as handled.
		return true;
	}

	// session开始时间
	public static Date sessionTime;

	// 退出登录
	public void logout() {
		// Writing a null loginName removes the key, so a later read("loginName") returns "none".
		sessionTime = null;
		write("loginName",null);
	}
	// 当前时间
	public String nowTime() {
		Time t = new Time("GMT+8");
		// 获取本地时间
		t.setToNow();
		int year = t.year;
		// Time.month counts from 0, hence the +1. For example, 9:07 on March 5 formats as
		// 时间：3月5日9时7分 with no zero padding and a trailing space.
		int month = t.month + 1;
		int date = t.monthDay;
		int minute = t.minute;
		int hour = t.hour;
		int sec = t.second;
		String nowTime = "时间：" + month + "月" + date + "日" + hour + "时" + minute
				+ "分 ";
		return nowTime;
	}

	public String getNowTime() {

		Date date=new Date();
		SimpleDateFormat sdf=new  SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		Calendar   c   =   Calendar.getInstance();   //   返回当前系统日期  

        int   year   =   c.get(Calendar.YEAR);   //   年  

        // Calendar.MONTH is also 0-based; the text has nowTime's format but uses the device's
        // default time zone.
        int   month   =   (c.get(Calendar.MONTH)) + 1   ;   //   月  

        int   day   =   c.get(Calendar.DATE);   //   日  

        int   hour   =   c.get(Calendar.HOUR_OF_DAY);   //   小时  

        int   minute   =   c.get(Calendar.MINUTE);   //   分  

        int   second   =   c.get(Calendar.SECOND);   //   秒  

		String nowTime = "时间：" + month + "月" + day + "日" + hour + "时"+ minute + "分 ";
		return nowTime;
	}
	// 是否为WiFi模式
	public boolean getNetWork(Context context) {
		if (isDebug) {
			return true;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		NetworkInfo mobNetInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// The statics are reset first, so with no active network both stay null and the method
		// returns false.
		activeName = null;
		mobileName = null;
		if (info != null) {
			activeName = info.getExtraInfo();
			mobileName = info.getTypeName();

		}

		// A WIFI type returns false. Otherwise the result is true only when the active network's
		// extra info matches one of the three names below, ignoring case; any other name, or none,
		// gives false.
		if ("WIFI".equalsIgnoreCase(mobileName)) {
			return false;
		} else {
			if (activeName != null) {
				if (activeName.equalsIgnoreCase("nmgs.ydoa.nmapn")
						|| activeName.equalsIgnoreCase("nmgsgl.nm")
						|| activeName.equalsIgnoreCase("nmgs.vpdn.nm")) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * The handler binds to the thread that creates the activity, so posted codes are handled there
	 * and can show dialogs.
	 */
	Handler baseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TIMEOUT) {
				// 返回超时
				Util.alert("网络异常", "当前网络连接超时，请稍后重试！", BaseActivity.this);
			}
			if (msg.what == NETWORK) {
				// 网络模式不符
				Util.toast("当前为WIFI网络或无网络,请稍后重试", BaseActivity.this);
			}
		}
	};

	/**
	 * 超时处理
	 * @param ref
	 * @param self
	 */
	public void alertTimeout(final RefInteger ref, final Context self) {
		// 返回超时
		if (ref.getValue() == -1) {
			// Only a value of -1 in ref triggers the alert; any other value does nothing.
			Util.sendMessage(TIMEOUT, baseHandler);
		}
	}
	/**
	 * 网络模式处理
	 * @param ref
	 * @param self
	 */
	public void alertNetWork(final RefInteger ref, final Context self) {
		if (ref.getValue() == -1) {
			Util.sendMessage(NETWORK, baseHandler);
		}
	}

	
	
	/**
	 * Gathers connectivity details from the system service and from the extras of a connectivity
	 * broadcast intent, and passes each one, labelled, to showToast.
	 */
	public  void onReceive(Context context, Intent intent)
	{
		
		ConnectivityManager connec =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// 获取当前可用的网络连接信息
		NetworkInfo activeInfo = connec.getActiveNetworkInfo();
		
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		NetworkInfo mobileInfo = connec.getNetworkInfo
		   (ConnectivityManager.TYPE_MOBILE);
		
		showToast("Active Network Type", activeInfo);
		showToast("Mobile Network Type", mobileInfo);
		
		// Missing boolean extras default to false and missing object extras come back null.
		NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra
			(ConnectivityManager.EXTRA_NETWORK_INFO);
		
		String extraInfo = intent.getStringExtra
	    	(ConnectivityManager.EXTRA_EXTRA_INFO);
		
		boolean isFailOver = intent.getBooleanExtra
	    	(ConnectivityManager.EXTRA_IS_FAILOVER, false);
		
		boolean noConnectivity = intent.getBooleanExtra
	    	(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		
		NetworkInfo otherNetworkInfo = (NetworkInfo)intent.getParcelableExtra
	    	(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
		
		String reason = intent.getStringExtra
	    	(ConnectivityManager.EXTRA_REASON);
		
		// 输出测试
		showToast("networkInfo", networkInfo);
		showToast("extraInfo", extraInfo);
		showToast("isFailOver", isFailOver);
		showToast("noConnectivity", noConnectivity);
		showToast("otherNetworkInfo", otherNetworkInfo);
		showToast("reason", reason);
		}
		// 输出测试
		// noConnectivity=true  表示网络断开
		// otherNetworkInfo!=null 表示会开启下一个网络连接尝试进行连接
		// isFailOver 表示断开的连接是否已经开启了另一个连接
		public  void showToast(String info, Object obj)
		{
	}
}
