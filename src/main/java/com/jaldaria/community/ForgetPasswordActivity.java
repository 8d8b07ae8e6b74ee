/*
 * Lets a user recover a password by phone number. A four-digit code is generated once when the
 * screen opens. The get-code button becomes usable once 11 characters are typed. Pressing it
 * starts a 60-second countdown and a background thread that saves the number and code through
 * DataProvider, and that thread's outcome reaches mHandler, which shows a toast on the main
 * thread. The finish button compares the typed code with the generated one and, on a match, opens
 * ReplaceNumActivity with the phone number and closes this screen.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 找回密码界面
 */
public class ForgetPasswordActivity extends Activity {
	// 验证码使用的字符组合
    private static final char[] CHARS = {
        '0', '1', '2', '3', '4',
        '5', '6', '7', '8', '9',
    };
    Button getyzm;
    EditText phone, yzm;
    String phonenum;
    String yzmnum;
    String t_yzm;//验证码
    /**
     * Digits come from SecureRandom rather than a plain seeded Random; createCode is its only
     * user.
     */
    Random random = new SecureRandom();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_forget_password);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_product_detail);
		TextView titleText = (TextView) findViewById(R.id.txtShow);
		titleText.setText("找回密码");
		// 返回
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 完成
		TextView textdeal = (TextView) findViewById(R.id.btnDeal);
		textdeal.setText("完成");
		//手机号
		phone = (EditText) findViewById(R.id.edit_f_phone);
		//验证码
		yzm = (EditText) findViewById(R.id.edit_f_yzm);
		//获取验证码
		getyzm = (Button) findViewById(R.id.f_getyzm);
		// Starts disabled and grey; the phone watcher below enables it.
		getyzm.setEnabled(false);
		getyzm.setTextColor(Color.GRAY);
		
		phone.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This only ever enables the button, and only at exactly 11 characters, so typing
				// a 10th or 12th character leaves its state as it was.
				if (temp.length() == 11) {
					getyzm.setEnabled(true);
					getyzm.setTextColor(Color.BLACK);
				}
			}
		});
		
		// Counts 60 s in 1 s steps; a tick with 59000 ms left shows 59000/1000 = 59, and every
		// tick keeps the button disabled so a second request waits for onFinish.
		CountDownTimer timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {//方法会每隔countDownInterval毫秒被调用一次，参数即为剩余的时间
				getyzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
				getyzm.setEnabled(false);
				getyzm.setTextColor(Color.GRAY);
			}
			@Override
			public void onFinish() {//当计时完成的时候方法会被自动调用

				getyzm.setEnabled(true);
				getyzm.setTextColor(Color.BLACK);
				getyzm.setText("点击获取验证码");
			}
		};
		
		// Generated once per activity instance, so every resend saves this same code and the
		// finish check compares against it.
		t_yzm =createCode();
		
		// 获取验证码
		getyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read on the main thread before the worker starts, because saveThread reads the
				// phonenum field rather than the view.
				phonenum = phone.getText().toString().trim();//手机号
				//获取验证码，60秒后才能点击，此处不用事件点击，用计时器实现
				timer.start();
				//保存验证码
				new Thread(new saveThread()).start();
			}
		});
		
		// 完成
		textdeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phonenum = phone.getText().toString().trim();
				yzmnum = yzm.getText().toString().trim();
				
				// Exact string match on the trimmed input, so leading zeros count: a code of 0427
				// must be typed as all four digits.
				if(!yzmnum.equals(t_yzm)){
					Toast.makeText(ForgetPasswordActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(ForgetPasswordActivity.this, ReplaceNumActivity.class);
					intent.putExtra("phonenum", phonenum);
					startActivity(intent);
					finish();
				}
			}
		});
		
	}
	
	 /**
	  * Maps the string returned by SaveYZM to a message code: "0" to 1, "1" to -2, "-1" to -1; any
	  * exception also sends -1, and any other string sends nothing.
	  */
	 public class saveThread implements Runnable {
			@Override
			public void run() {
				try {
					dataProvider = new DataProvider(ForgetPasswordActivity.this);
					String type = dataProvider.SaveYZM(phonenum,t_yzm);
					if (type.equals("0")) {
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}else if(type.equals("1")){
						Message msg = new Message();
						msg.what = -2;
						mHandler.sendMessage(msg);
					}else if(type.equals("-1")){
						Message msg = new Message();
						msg.what = -1;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}
	 /**
	  * Created with the activity on the main thread, so the toasts run there; each code shows one
	  * toast and unknown codes are ignored.
	  */
	 private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -2:
					Toast.makeText(ForgetPasswordActivity.this,"该手机号没有找到对应的用户", Toast.LENGTH_LONG).show();
					break;
				case 1:
					Toast.makeText(ForgetPasswordActivity.this,"验证码已发送成功，请您到邮箱查看", Toast.LENGTH_LONG).show();
				
					break;
				case -1:
					Toast.makeText(ForgetPasswordActivity.this,"系统异常，请稍后重试", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
	
	     //随机生成四个数字
	     private String createCode() {
	         // Four independent draws from the ten digits give 10,000 possible codes, such as
	         // 0427; returning a string keeps the leading zeros.
	         StringBuilder buffer = new StringBuilder();
	         for (int i = 0; i < 4; i++) {
	             buffer.append(CHARS[random.nextInt(CHARS.length)]);
	         }
	         return buffer.toString();
	     }
	     
	     
	     /**
	      * Replaced by each saveThread run, with this activity as context.
	      */
	     DataProvider dataProvider;
}
