/*
 * Shows a payment confirmation screen and hands the order to the WeChat SDK. onCreate wires the
 * title bar and fields, then starts GetPublicDataThread, which fetches a ConfirmData from
 * DataProvider on a worker thread. A result of "0" posts message 0, and mHandler then calls
 * sendPayReq on the main thread with the fetched data; any other result shows an error toast.
 * sendPayReq copies the server-supplied fields, including the signature, into a PayReq and sends
 * it. genSign builds a SHA-1 signature from name/value pairs.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.util.Util;
import com.jaldaria.community.entity.ConfirmData;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfirmPayActivity extends BaseActivity {

	private EditText txtNewPassword, txtOldPassword, txtPassword;
	private SharedPreferences.Editor editor;
	private String userId;
	private String loginName;
	private TextView btnDeal;
	private Boolean isDebug = false;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.confirm_pay);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		txtNewPassword = (EditText) findViewById(R.id.txtNewPassword);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtOldPassword = (EditText) findViewById(R.id.txtOldPassword);
		TextView text = (TextView) findViewById(R.id.txtShow);
		text.setText("党费缴纳");
		btnDeal = (TextView) findViewById(R.id.btnDeal);
		btnDeal.setText("确认支付");
		btnDeal.setEnabled(true);
		// The confirm button only shows a mismatch toast and disables itself. Typing into
		// txtPassword re-enables it.
		btnDeal.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(ConfirmPayActivity.this, "您输入的信息不匹配", Toast.LENGTH_LONG)
						.show();
				btnDeal.setEnabled(false);
			}
		});
		txtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Reads the field itself rather than s. Any non-empty content re-enables the
				// button, while clearing the field leaves its current state.
				int length = txtPassword.getText().toString().length();
				if (length >= 1)
					btnDeal.setEnabled(true);

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmPayActivity.this.onBackButtonClick();
			}

		});
		new Thread(new GetPublicDataThread()).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent intent1 = new Intent().setClass(ConfirmPayActivity.this,
						MainActivity.class);

				startActivity(intent1);
				break;
			case 2:

				Toast.makeText(ConfirmPayActivity.this, "密保答案验证错误，请重新输入", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:

				Toast.makeText(ConfirmPayActivity.this, "手机号不存在，请确认后重新输入",
						Toast.LENGTH_LONG).show();
				break;
			case -1:

				Toast.makeText(ConfirmPayActivity.this, "系统异常，请稍后重新", Toast.LENGTH_LONG)
						.show();
				break;
			case -2:

				Toast.makeText(ConfirmPayActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG)
						.show();
				break;
			case 0:
				sendPayReq(confirmData);
				break;
			}
		}
	};

	private IWXAPI api;
	/**
	 * Written by GetPublicDataThread and read by mHandler case 0, which is posted only after the
	 * assignment.
	 */
	private ConfirmData confirmData;
	private DataProvider dataProvider;
	private static final String TAG = ".ConfirmPayActivity";

	public class GetPublicDataThread implements Runnable {
		@Override
		public void run() {
			try {
				if (confirmData == null)
					confirmData = new ConfirmData();
				dataProvider = new DataProvider(ConfirmPayActivity.this);
				// Replaces the object created above. If the fetch throws or returns null, the
				// catch only prints the trace, so no message is posted and the screen keeps
				// waiting.
				confirmData = dataProvider.getConfirPayData();
				if (confirmData.getResult().equals("0")) {
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void sendPayReq(ConfirmData confirmData) {
		api = WXAPIFactory
				.createWXAPI(ConfirmPayActivity.this, confirmData.getAppid());
		api.registerApp(confirmData.getAppid());
		PayReq req = new PayReq();

		req.appId = confirmData.getAppid();
		req.partnerId = confirmData.getPartnerid();
		req.prepayId = confirmData.getPrepayid();
		req.nonceStr = confirmData.getNoncestr();
		req.timeStamp = String.valueOf(confirmData.getTimestamp());

		// The package field is sent as "Sign=" followed by the server's packages value. The
		// signature itself is taken from the server, not computed here.
		req.packageValue = "Sign=" + confirmData.getPackages();

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("appkey", confirmData.getAppkey()));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = confirmData.getSign();

		api.sendReq(req);
	}

	private String genSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		int i;
		// Joins every pair but the last as name=value&, then appends the last without a separator,
		// so [(appid,a),(noncestr,n)] gives "appid=a&noncestr=n". The list must hold at least one
		// pair, since the final get(i) reads index 0 when the loop does not run.
		for (i = 0; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());

		// The SHA-1 digest of the joined string, as Util.sha1 returns it, is logged at debug level
		// and returned.
		String sha1 = Util.sha1(sb.toString());
		Log.d(TAG, "genSign, sha1 = " + sha1);
		return sha1;
	}

	public void onBackButtonClick() {
		finish();
		// Called after finish() to replace the closing animation with a slide-out to the right.
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
