/*
 * Shows a fixed text page with a custom title bar, enlarges three ranges of that text, and links
 * to SpeakEmailActivity from the title bar and to WantSaysActivity from its main button. The back
 * button, onBackPressed and a first back key press all start JDHDMenuActivity and finish this
 * screen with a slide-out animation.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaria.common.base.ScreenManager;

public class SpeakActivity extends Activity {

	TextView content;
	Button speak;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_speak);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);

		// 将本Activity存入ActivityStack中
		ScreenManager.getScreenManager().pushActivity(this);

		// 设置标题
		TextView txtShow = (TextView) this.findViewById(R.id.txtShow);
		txtShow.setText("我要说事");

		// 设置进入信件查询页面的按钮
		TextView txtDeal = (TextView) this.findViewById(R.id.btnDeal);
		txtDeal.setText("信件查询");
		txtDeal.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(SpeakActivity.this,
						SpeakEmailActivity.class);
				startActivity(intent);

			}
		});

		// 监听返回键操作
		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SpeakActivity.this, JDHDMenuActivity.class);
				startActivity(i);
				// Starts the menu screen before finishing, so going back opens a new
				// JDHDMenuActivity instead of just returning to the previous screen.
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});

		// 放大部分文字的字号
		content = (TextView) findViewById(R.id.speck_content);
		SpannableString spanString = new SpannableString(content.getText());
		// Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE and AbsoluteSizeSpan(36) sets a size of 36
		// pixels; the fixed offsets require the layout's text to be at least 653 characters long,
		// or setSpan throws IndexOutOfBoundsException.
		spanString.setSpan(new AbsoluteSizeSpan(36), 0, 10, 18);
		spanString.setSpan(new AbsoluteSizeSpan(36), 353, 367, 18);
		spanString.setSpan(new AbsoluteSizeSpan(36), 644, 653, 18);
		content.setText(spanString);

		// 进入，我要说事
		speak = (Button) findViewById(R.id.s_IWantSpeak);
		speak.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SpeakActivity.this, WantSaysActivity.class);
				startActivity(i);

			}
		});

	}

	public void onBackPressed() {
		finish();
		Intent i = new Intent(SpeakActivity.this, JDHDMenuActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only a first menu press is reported as handled; the back key is acted on here but the
		// method still returns false.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 返回键
			finish();
			Intent i = new Intent(SpeakActivity.this, JDHDMenuActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {// menu键
			handled = true;
		}

		return handled;
	}
}
