/*
 * Shows the account details of the user whose id arrives in the launching intent, loading them on
 * a background thread through DataProvider. onCreate shows a non-cancelable dialog and starts the
 * fetch. The thread stores the result in infolist and posts 0, or -1 on an exception, to mHandler.
 * The handler dismisses the dialog and then fills the text views or shows a toast. The edit button
 * passes infolist and userId to HSDSRegisterActivity and finishes this screen.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.community.entity.HSDSPersonInfo;

public class HSDSAccountActivity extends Activity {

	String userId;
	DataProvider dataProvider;
	HSDSPersonInfo info = new HSDSPersonInfo();
	/**
	 * Starts as an empty object and is replaced by the fetch result, which may be null; the
	 * handler checks for null before filling the views.
	 */
	HSDSPersonInfo infolist = new HSDSPersonInfo();

	String editID, editemail, editphone, town;
	TextView a_editID, a_editemail, a_editphone, a_town, a_name;
	String name;

	private Dialog progressWait;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// Runs on the main thread after the worker has assigned infolist, so the views read
			// the fetched values.
			case 0:
				progressWait.dismiss();
				if (infolist != null) {
					a_editemail.setText(infolist.getEmail());
					a_editID.setText(infolist.getNumber());
					a_name.setText(infolist.getName());
					a_editphone.setText(infolist.getMobile());
					a_town.setText(infolist.getOrganization());
				}

				break;

			case -1:
				progressWait.dismiss();
				Toast.makeText(HSDSAccountActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case -2:
				progressWait.dismiss();
				Toast.makeText(HSDSAccountActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws; the custom title layout can only be
		// set after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_hsds_account);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);

		TextView tv = (TextView) findViewById(R.id.txtShow);
		tv.setText("账户信息");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView doButton = (TextView) findViewById(R.id.btnDeal);
		doButton.setText("修改");

		userId = (String) this.getIntent().getSerializableExtra("userId");
		info = (HSDSPersonInfo) this.getIntent().getSerializableExtra("info");

		a_editemail = (TextView) findViewById(R.id.a_editemail);
		a_editID = (TextView) findViewById(R.id.a_editID);
		a_name = (TextView) findViewById(R.id.a_name);
		a_editphone = (TextView) findViewById(R.id.a_editphone);
		a_town = (TextView) findViewById(R.id.a_town);

		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在加载中，请稍后");
		// The dialog cannot be cancelled, so it stays until the handler dismisses it on message 0
		// or -1.
		progressWait.show();
		new Thread(new PublicMoreListThread()).start();
		doButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HSDSAccountActivity.this, HSDSRegisterActivity.class);
				Bundle bundle = new Bundle();
				// If the load has not finished yet, this still sends the initial empty object.
				bundle.putSerializable("info", infolist);
				bundle.putSerializable("userId", userId);
				i.putExtras(bundle);
				startActivity(i);
				HSDSAccountActivity.this.finish();
			}
		});

	}

	/**
	 * Any exception from DataProvider becomes message -1, leaving infolist unchanged.
	 */
	public class PublicMoreListThread implements Runnable {
		public void run() {

			try {

				dataProvider = new DataProvider(HSDSAccountActivity.this);

				// Assigned before the message is sent, so the handler never sees an older value
				// after a successful fetch.
				infolist = dataProvider.getHSDSPerson(userId);

				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}

		}
	}

}
