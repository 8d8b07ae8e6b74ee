/*
 * Shows a delegation summary built from intent extras. On confirm, it saves the delegation off the
 * main thread through DataProvider.SavePay. The worker maps the result to a code (0 saved, -1
 * error, -2 null result) and posts it to mHandler. The handler dismisses the progress dialog, then
 * either opens ConfirmPayActivity and finishes, or re-enables the confirm button. The button stays
 * disabled while a save is in flight, so it cannot be submitted twice.
 */
package com.jaldaria.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;

/**
 * 党费委托：显示委托内容，确认后保存委托（DataProvider.SavePay），再进入支付页面
 */
public class PayTCActivity extends BaseActivity {

	private Dialog progressWait;
	private TextView btnDeal;
	String oneselfName, oneselfID, organization, oneselfPhone, money, assigneeName, assigneePhone;
	String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_pay_tc);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		ScreenManager.getScreenManager().pushActivity(this);

		// A missing extra is null; it prints as "null" in the summary, and a null money makes the
		// later parse throw.
		oneselfName = (String) getIntent().getSerializableExtra("oneself_name");
		oneselfID = (String) getIntent().getSerializableExtra("oneself_ID");
		organization = (String) getIntent().getSerializableExtra("oneself_organization");
		oneselfPhone = (String) getIntent().getSerializableExtra("oneself_phone");
		money = (String) getIntent().getSerializableExtra("oneself_money");
		assigneeName = (String) getIntent().getSerializableExtra("assignee_name");
		assigneePhone = (String) getIntent().getSerializableExtra("assignee_phone");

		((TextView) findViewById(R.id.txtShow)).setText("党费委托");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PayTCActivity.this.onBackPressed();
			}
		});

		TextView payTxt = (TextView) findViewById(R.id.payTxt);
		StringBuffer buffer = new StringBuffer();
		buffer.append("委托人：").append(oneselfName).append("\n身份证号：").append(oneselfID)
				.append("\n所在党组织：").append(organization).append("\n联系电话：").append(oneselfPhone)
				.append("\n受委托人：").append(assigneeName).append("\n受委托人电话：").append(assigneePhone)
				.append("\n缴纳党费：").append(money).append("元");
		payTxt.setText(buffer);

		progressWait = new Dialog(PayTCActivity.this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		// Cannot be cancelled, so it stays up until the handler dismisses it.
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在提交中，请稍后");

		btnDeal = (TextView) findViewById(R.id.btnDeal);
		btnDeal.setText("确认委托");
		btnDeal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressWait.show();
				// Re-enabled only when the handler reports a failure; on success the activity
				// finishes instead.
				btnDeal.setClickable(false);
				new Thread(new SavePayThread()).start();
			}
		});
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before branching, so each of the three posted codes closes the dialog.
			progressWait.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(PayTCActivity.this, "委托保存成功", Toast.LENGTH_LONG).show();
				startActivity(new Intent(PayTCActivity.this, ConfirmPayActivity.class));
				PayTCActivity.this.finish();
				break;
			case -1:
				Toast.makeText(PayTCActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				btnDeal.setClickable(true);
				break;
			case -2:
				Toast.makeText(PayTCActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				btnDeal.setClickable(true);
				break;
			}
		}
	};

	public class SavePayThread implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				DataProvider dataProvider = new DataProvider(PayTCActivity.this);
				// money is parsed here; for example "50.5" becomes 50.5f, and a missing or
				// non-numeric value throws into the catch below.
				result = dataProvider.SavePay("1", oneselfName, oneselfID, organization, oneselfPhone,
						Float.parseFloat(money), assigneeName, assigneePhone, "1", "1");
				// A null result is shown as a network timeout, "0" as success, and any other
				// string as a system error.
				if (result == null) {
					msg.what = -2;
				} else if (result.equals("0")) {
					msg.what = 0;
				} else {
					msg.what = -1;
				}
			} catch (Exception e) {
				// Any exception, including a failed amount parse, is reported as a system error.
				msg.what = -1;
				e.printStackTrace();
			}
			// Posted after both the normal and the exception path, so the handler always gets a
			// reply for a started save.
			mHandler.sendMessage(msg);
		}
	}
}
