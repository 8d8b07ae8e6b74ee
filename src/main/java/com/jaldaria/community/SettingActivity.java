/*
 * Shows a settings list whose first row is log in or log out, depending on the "islogin" extra,
 * followed by rows for registering, the server address and the network switch. showItems rebuilds
 * the items list and sets a new adapter. The click listener acts on the text of the clicked row,
 * not on its position, so rows can be reordered without changing what each one does. Logging out
 * writes "0" to the "isLogin" preference, calls clear, and redraws the list in place so that the
 * first row reads log in again.
 */
package com.jaldaria.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置：登录/退出登录、注册、服务器地址、内外网切换
 */
public class SettingActivity extends BaseActivity {
	/**
	 * These labels are both the text each row shows and the keys the click listener compares
	 * against, so changing one label changes both.
	 */
	private static final String LOGIN = "登录";
	private static final String LOGOUT = "退出登录";
	private static final String REGISTER = "注册";
	private static final String SERVER = "服务器地址";
	private static final String NETWORK = "内外网切换";

	private ListView listView;
	private List<String> items = new ArrayList<String>();
	/**
	 * Holds the "islogin" extra; only the value "1" counts as logged in, and null or any other
	 * value shows the log-in row.
	 */
	private String isLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("设置");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		isLogin = getIntent().getStringExtra("islogin");
		listView = (ListView) findViewById(R.id.setting_list);
		listView.setOnItemClickListener(new SettingOnclick());
		showItems();
	}

	private void showItems() {
		items.clear();
		// Example: islogin "1" gives the rows log out, register, server address and network
		// switch; any other value puts log in first.
		items.add("1".equals(isLogin) ? LOGOUT : LOGIN);
		items.add(REGISTER);
		items.add(SERVER);
		items.add(NETWORK);
		listView.setAdapter(new SettingAdapter());
	}

	private class SettingOnclick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String item = items.get(position);
			if (LOGOUT.equals(item)) {
				// 清除登录时保存的信息
				SharedPreferences.Editor editor = getSharedPreferences("xml", Context.MODE_PRIVATE).edit();
				editor.putString("isLogin", "0");
				editor.commit();
				clear();
				// The field is updated before showItems so that the redrawn first row reads log
				// in.
				isLogin = "0";
				showItems();
				Toast.makeText(SettingActivity.this, "已退出登录", Toast.LENGTH_LONG).show();
			} else if (LOGIN.equals(item)) {
				// Started without waiting for a result, and the list is rebuilt only by a logout
				// here, so returning from login leaves the first row as it was.
				startActivity(new Intent(SettingActivity.this, LoginActivity.class));
			} else if (REGISTER.equals(item)) {
				startActivity(new Intent(SettingActivity.this, RegisterActivity.class));
			} else if (SERVER.equals(item)) {
				startActivity(new Intent(SettingActivity.this, ChangeIPActivity.class));
			} else if (NETWORK.equals(item)) {
				startActivity(new Intent(SettingActivity.this, ChangeIp2Activity.class));
			}
		}
	}

	private class SettingAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Android may pass back a row view to reuse; only its text is set again.
			if (convertView == null) {
				convertView = LayoutInflater.from(SettingActivity.this).inflate(
						R.layout.main_tab_setting_list_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.tv_system_title);
			title.setText(items.get(position));
			return convertView;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
