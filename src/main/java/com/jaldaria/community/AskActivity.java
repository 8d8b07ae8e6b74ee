/*
 * Question intro screen with a custom title bar. The title's right-hand button opens
 * AskEmailActivity, the main button opens WantAskActivity, and back returns to JDHDMenuActivity.
 * The activity registers itself with ScreenManager on creation.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaria.common.base.ScreenManager;

/**
 * 我有疑问：说明页，进入提问表单或信件查询
 */
public class AskActivity extends Activity {

	Button ask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView and filled in after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_ask);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		ScreenManager.getScreenManager().pushActivity(this);

		TextView txtShow = (TextView) this.findViewById(R.id.txtShow);
		txtShow.setText("我有疑问");

		// 进入信件查询
		TextView txtDeal = (TextView) this.findViewById(R.id.btnDeal);
		txtDeal.setText("信件查询");
		txtDeal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AskActivity.this, AskEmailActivity.class));
			}
		});

		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 进入，我有疑问
		ask = (Button) findViewById(R.id.s_IWantAsk);
		ask.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AskActivity.this, WantAskActivity.class));
			}
		});
	}

	/**
	 * Restarts the menu rather than returning to it, because JDHDMenuActivity finishes itself when
	 * it opens this screen. The transition slides in from the left.
	 */
	public void onBackPressed() {
		finish();
		startActivity(new Intent(AskActivity.this, JDHDMenuActivity.class));
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
