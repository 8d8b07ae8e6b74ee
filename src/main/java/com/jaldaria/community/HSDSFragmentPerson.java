/*
 * Shows the signed-in user's personal-center page, opens the selling, buying, sold, account and
 * password screens, and handles logout. On first view creation it reads the user id from
 * preferences, shows a blocking progress dialog and starts PublicMoreListThread. That thread
 * fetches the profile into the shared info field and posts a status code to mHandler. mHandler
 * dismisses the dialog and either fills the name and phone views or shows an error toast.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.community.entity.HSDSPersonInfo;

@SuppressLint("NewApi")
public class HSDSFragmentPerson extends Fragment implements OnClickListener {

	LinearLayout sell, buy, account, sold, changePassword;
	Intent i;
	Button exit;
	DataProvider dataProvider;
	/**
	 * Replaced wholesale by the background load, so the account screen gets the fetched profile
	 * only if it is opened after that load has finished.
	 */
	HSDSPersonInfo info = new HSDSPersonInfo();
	String userId;
	private Dialog progressWait;
	TextView name, phone;
	View v;
	private TextView txtShow, btnDeal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		// The inflated view is cached, so widgets, the title bar and the profile load are set up
		// and started only once per fragment instance.
		if (v == null) {
			
			v = inflater.inflate(R.layout.fragment_hsds_person, null);
			sell = (LinearLayout) v.findViewById(R.id.person_sell);
			buy = (LinearLayout) v.findViewById(R.id.person_buy);
			account = (LinearLayout) v.findViewById(R.id.person_account);
			sold = (LinearLayout) v.findViewById(R.id.person_sold);
			changePassword = (LinearLayout) v.findViewById(R.id.person_changep);
			exit = (Button) v.findViewById(R.id.person_out);
			name = (TextView) v.findViewById(R.id.person_name);
			phone = (TextView) v.findViewById(R.id.person_phone);
			sell.setOnClickListener(this);
			buy.setOnClickListener(this);
			account.setOnClickListener(this);
			sold.setOnClickListener(this);
			changePassword.setOnClickListener(this);
			exit.setOnClickListener(this);
			// Reads the "hsdsId" file; when no id is stored, the lookup and the list screens use
			// "1".
			userId = getActivity().getSharedPreferences("hsdsId", Context.MODE_PRIVATE).getString("userId", "1");
			initTitleBar();
			progressWait = new Dialog(getActivity(), R.style.progress_dialog);
			progressWait.setContentView(R.layout.dialog);
			// Not cancelable, so the page stays blocked until mHandler dismisses it for one of its
			// three status codes.
			progressWait.setCancelable(false);
			progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("正在加载中，请稍后");
			progressWait.show();
			new Thread(new PublicMoreListThread()).start();
		}
		return v;
	}

	/**
	 * 标题栏设置
	 */
	private void initTitleBar() {
		Button btnBack = (Button) v.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		txtShow = (TextView) v.findViewById(R.id.txtShow);
		txtShow.setText("个人中心");
		btnDeal = (TextView) v.findViewById(R.id.btnDeal);
		btnDeal.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the cached view from its old parent lets the next onCreateView return the same
		// view for attachment to a new container.
		if (v != null) {
			ViewGroup vp = (ViewGroup) v.getParent();
			vp.removeView(v);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The sell and buy entries open the same list screen with identical extras except
		// "maimai", which is "2" here and "1" for buy.
		case R.id.person_sell:
			// 我要卖
			i = new Intent(getActivity(),
					HSDSPublicCommodityListActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("xiajia", "1");
			b.putSerializable("maimai", "2");
			b.putSerializable("xiugai", "1");
			b.putSerializable("leixing", "");
			b.putSerializable("userId", userId);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.person_buy:
			i = new Intent(getActivity(),
					HSDSPublicCommodityListActivity.class);
			Bundle c = new Bundle();
			c.putSerializable("xiajia", "1");
			c.putSerializable("xiugai", "1");
			c.putSerializable("maimai", "1");
			c.putSerializable("leixing", "");
			c.putSerializable("userId", userId);
			i.putExtras(c);
			startActivity(i);
			break;
		case R.id.person_sold:
			i = new Intent(getActivity(),
					HSDSSoldOutActivity.class);
			startActivity(i);
			break;
		// Passes the current info object, so the account screen sees whatever profile has loaded
		// by the time of the tap.
		case R.id.person_account:
			i = new Intent(getActivity(), HSDSAccountActivity.class);
			Bundle b1 = new Bundle();
			b1.putSerializable("info", info);
			b1.putSerializable("userId", userId);
			i.putExtras(b1);
			startActivity(i);
			break;
		case R.id.person_changep:
			i = new Intent(getActivity(), ChangePasswordActivity.class);
			startActivity(i);
			break;
		// Logout happens only after the user confirms it in a dialog.
		case R.id.person_out:
			dialog_Exit(getActivity());
			break;
		}

	}

	/**
	 * 弹出退出的对话框
	 *
	 * @param context
	 */
	public void dialog_Exit(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the "hsds" preferences are cleared, so the "hsdsId" user id read at view
				// creation is kept.
				SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("hsds", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.clear();
				editor.commit();
				// The hosting activity is finished before HSDSSupplyActivity is started, so back
				// navigation does not return to this page.
				getActivity().finish();
				Intent i = new Intent(getActivity(),
						HSDSSupplyActivity.class);
				startActivity(i);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that constructs the fragment, where the view updates happen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// -2 reports a timeout, -1 any exception from the load, and 0 success; every branch
			// dismisses the progress dialog.
			case -2:
				progressWait.dismiss();
				Toast.makeText(getActivity(),
						"网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case -1:
				progressWait.dismiss();
				Toast.makeText(getActivity(),
						"系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				break;

			case 0:
				progressWait.dismiss();
				// If the provider returned null, the name and phone views keep their layout text.
				if (info != null) {
					name.setText(info.getName());
					phone.setText(info.getMobile());
				}
				break;
			}
		}

	};
	
	/**
	 * 后台加载个人信息
	 */
	public class PublicMoreListThread implements Runnable {

		@Override
		public void run() {
			try {
				dataProvider = new DataProvider(getActivity());
				// Assigns the shared field before posting message 0, so the handler reads the new
				// profile when it runs.
				info = dataProvider.getHSDSPerson(userId);
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				// Every exception, including one thrown while creating the provider, is reported
				// as the general error code -1.
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
}
