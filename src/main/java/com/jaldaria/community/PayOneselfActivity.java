/*
 * Dues form for the payer themselves. It reads name, ID number, organization, phone and amount,
 * validates them when the title's next button is tapped, and forwards them as string extras.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.ScreenManager;

/**
 * 党费缴纳：填写本人信息，下一步进入委托协议书（PayDetailActivity）
 */
public class PayOneselfActivity extends Activity {

	EditText oneselfName, oneselfID, organization, oneselfPhone, money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_pay_oneself);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		ScreenManager.getScreenManager().pushActivity(this);

		TextView textView = (TextView) findViewById(R.id.txtShow);
		textView.setText("党费缴纳");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PayOneselfActivity.this.onBackPressed();
			}
		});

		oneselfName = (EditText) findViewById(R.id.oneself_name);
		oneselfID = (EditText) findViewById(R.id.oneself_ID);
		organization = (EditText) findViewById(R.id.oneself_organization);
		oneselfPhone = (EditText) findViewById(R.id.oneself_phone);
		money = (EditText) findViewById(R.id.oneself_money);

		TextView textdeal = (TextView) findViewById(R.id.btnDeal);
		textdeal.setText("下一步");
		textdeal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are trimmed, so whitespace-only input counts as empty.
				String name = oneselfName.getText().toString().trim();
				String id = oneselfID.getText().toString().trim();
				String organ = organization.getText().toString().trim();
				String phone = oneselfPhone.getText().toString().trim();
				String dues = money.getText().toString().trim();
				// Checks run in order and stop at the first failure with a single toast; every
				// emptiness check comes before the two format checks.
				if (name.equals("")) {
					Toast.makeText(PayOneselfActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
				} else if (id.equals("")) {
					Toast.makeText(PayOneselfActivity.this, "身份证号不能为空", Toast.LENGTH_LONG).show();
				} else if (organ.equals("")) {
					Toast.makeText(PayOneselfActivity.this, "所在党组织不能为空", Toast.LENGTH_LONG).show();
				} else if (phone.equals("")) {
					Toast.makeText(PayOneselfActivity.this, "联系电话不能为空", Toast.LENGTH_LONG).show();
				} else if (dues.equals("")) {
					Toast.makeText(PayOneselfActivity.this, "缴纳金额不能为空", Toast.LENGTH_LONG).show();
				} else if (!RegisterActivity.personIdValidation(id)) {
					Toast.makeText(PayOneselfActivity.this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
				} else if (!dues.matches("\\d+(\\.\\d{1,2})?")) {
					Toast.makeText(PayOneselfActivity.this, "请输入正确的缴纳金额", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(PayOneselfActivity.this, PayDetailActivity.class);
					Bundle bundle = new Bundle();
					// These are the same key names that PayTCActivity reads with
					// getSerializableExtra.
					bundle.putSerializable("oneself_name", name);
					bundle.putSerializable("oneself_ID", id);
					bundle.putSerializable("oneself_organization", organ);
					bundle.putSerializable("oneself_phone", phone);
					bundle.putSerializable("oneself_money", dues);
					intent.putExtras(bundle);
					// This activity is not finished, so back returns to the filled-in form.
					startActivity(intent);
				}
			}
		});
	}
}
