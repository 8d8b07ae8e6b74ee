/*
 * Shows the social governance menu and sends each of its three rows to a different screen.
 * onCreate installs the custom title bar in the required order, registers with ScreenManager and
 * calls initClick to bind the rows. The rows pass their parameters as string extras, and the
 * mediation row also finishes this menu. The title button, onBackPressed and the hardware back key
 * all finish the screen with a slide-out-to-the-right animation.
 */
package com.jaldaria.community;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：[社会综治菜单]
 */
public class SHZZMenuActivity extends BaseActivity {

	private LinearLayout cy110; // 草原110
	private LinearLayout afjk; // 安防监控
	private LinearLayout zxtj; // 在线调解
	private String organId;
	private String userNumber;
	private String userId;
	private LinearLayout lxzz;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.shzz_menu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("社会综治");

		initClick();

	}

	public void initClick() {
		cy110 = (LinearLayout) findViewById(R.id.cy110);
		cy110.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(SHZZMenuActivity.this,
						PublicListActivity.class);
				Bundle extras = new Bundle();
				extras.putSerializable("firstType", "5");
				extras.putSerializable("secondType", "1");
				extras.putSerializable("title", "草原110");
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
		// 草原110 end
		afjk = (LinearLayout) findViewById(R.id.afjk);
		afjk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other rows, this one passes only type "2" and opens
				// LoginMonitorActivity rather than going straight to a list.
				Intent intent = new Intent(SHZZMenuActivity.this,
						LoginMonitorActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("type", "2");
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		// 安防监控 end

		zxtj = (LinearLayout) findViewById(R.id.zxtj);
		zxtj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent().setClass(SHZZMenuActivity.this,
						OnlineMediationListActivity.class);
				Bundle extras2 = new Bundle();
				extras2.putSerializable("firstType", "2");
				extras2.putSerializable("secondType", "2");
				extras2.putSerializable("title", "在线调解");
				intent2.putExtras(extras2);
				startActivity(intent2);
				// Finishing here removes the menu from the back stack, so leaving the mediation
				// list returns to whatever screen was below this menu.
				SHZZMenuActivity.this.finish();
			}
		});

	}

	// 判断当前手机中是否安装了指定程序
	private boolean isAvilible(Context context, String packageName) {
		// Builds a list that holds each installed package's name followed by its version name,
		// then returns whether packageName equals any entry; a null package list gives false.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				String name = pinfo.get(i).versionName;
				pName.add(pn);
				pName.add(name);
			}
		}
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	@Override
	public void onBackPressed() {
		this.finish();
		// overridePendingTransition is called right after finish so the closing screen uses these
		// slide animations instead of the default transition.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		// Returning true consumes the menu key, so no options menu opens; every other key returns
		// false, including back after it has finished the screen above.
		if (keyCode == KeyEvent.KEYCODE_MENU

		&& event.getRepeatCount() == 0) {
			// 点击菜单键
			return true;
		}

		return false;
	}

}
