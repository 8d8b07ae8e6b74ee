/*
 * Lets the user pick between the outer and inner network URLs from Util.getNetConfigProperties(),
 * using two switches kept mutually exclusive. onCreate shows both URLs and restores the switch
 * state from the "outerStr" flag in the "ip" preferences, registering this activity as the
 * listener. onCheckedChanged updates ip and the two "1"/"0" flags in memory only. onBackPressed,
 * reached by both the back key and the title-bar button, writes all three values to preferences
 * and closes.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.share.Util;
import com.jaldaria.community.view.SwitchButton;

public class ChangeIp2Activity extends Activity implements
		OnCheckedChangeListener {
	SwitchButton outip, inip;
	Boolean isout = true;
	Boolean isin = false;
	/**
	 * The URL that onBackPressed saves under "ip". It starts as the stored value, which is null
	 * when nothing was saved yet, and changes only when a switch handler runs.
	 */
	String ip;
	private TextView outer_ip, inner_ip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_change_ip2);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		TextView text = (TextView) findViewById(R.id.txtShow);
		text.setText("修改访问地址");
		String outerIp = Util.getNetConfigProperties()
				.getProperty("outerNetUrl");
		String innerIp = Util.getNetConfigProperties()
				.getProperty("innerNetUrl");
		//外网
		outer_ip = (TextView) findViewById(R.id.outer_ip);
		outer_ip.setText(outerIp);
		//内网
		inner_ip = (TextView) findViewById(R.id.inner_ip);
		inner_ip.setText(innerIp);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeIp2Activity.this.onBackPressed();
			}

		});
		//外网内网是开还是关
		SharedPreferences sp1 = getSharedPreferences("ip",MODE_PRIVATE);
		outerStr = sp1.getString("outerStr",null);
		innerStr = sp1.getString("innerStr",null);
		ip = sp1.getString("ip",null);
		// A stored "1" checks the outer switch, any other stored value checks the inner one, and
		// no value defaults to outer. Each setChecked here runs before that switch gets its
		// listener, so restoring the state leaves ip and the flags as loaded.
		if(outerStr!=null){
			if(outerStr.equals("1")){
				outip = (SwitchButton) findViewById(R.id.outIp);
				outip.setChecked(true);
				outip.setOnCheckedChangeListener(this);
				inip = (SwitchButton) findViewById(R.id.inIp);
				inip.setOnCheckedChangeListener(this);
			}else {
				outip = (SwitchButton) findViewById(R.id.outIp);
				outip.setOnCheckedChangeListener(this);
				inip = (SwitchButton) findViewById(R.id.inIp);
				inip.setChecked(true);
				inip.setOnCheckedChangeListener(this);
			}
		} else {
			//直接将开关默认为外网
			outip = (SwitchButton) findViewById(R.id.outIp);
			outip.setChecked(true);
			outip.setOnCheckedChangeListener(this);
			inip = (SwitchButton) findViewById(R.id.inIp);
			
			inip.setOnCheckedChangeListener(this);
		}
		
		
	}
	private String innerStr;
	private String outerStr;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each branch forces the opposite state on the other switch and sets the matching URL and
		// flags. For example, turning outIp off selects innerNetUrl with outerStr "0" and innerStr
		// "1", exactly as turning inIp on does.
		switch (buttonView.getId()) {
		case R.id.outIp:
			if (isChecked) {
				ip = Util.getNetConfigProperties().getProperty("outerNetUrl");
				Toast.makeText(ChangeIp2Activity.this, "外网打开,内网关闭", Toast.LENGTH_SHORT).show();
				outip.setChecked(true);
				inip.setChecked(false);
				outerStr = "1";
				innerStr = "0";
			} else {
				ip = Util.getNetConfigProperties().getProperty("innerNetUrl");
				Toast.makeText(ChangeIp2Activity.this, "内网打开,外网关闭", Toast.LENGTH_SHORT).show();
				outip.setChecked(false);
				inip.setChecked(true);
				outerStr = "0";
				innerStr = "1";
			}
			break;
		case R.id.inIp:
			if (isChecked) {
				ip = Util.getNetConfigProperties().getProperty("innerNetUrl");
				outip.setChecked(false);
				inip.setChecked(true);
				outerStr = "0";
				innerStr = "1";
			} else {
				ip = Util.getNetConfigProperties().getProperty("outerNetUrl");
				outip.setChecked(true);
				inip.setChecked(false);
				
				outerStr = "1";
				innerStr = "0";
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the application context's "ip" preferences, the same file read in onCreate.
		// commit() writes synchronously, so the values are stored before finish().
		SharedPreferences sp1 = ChangeIp2Activity.this.getApplicationContext()
				.getSharedPreferences("ip", MODE_PRIVATE);
		SharedPreferences.Editor editor1 = sp1.edit();
		editor1.putString("ip", ip);
		editor1.putString("outerStr",outerStr);
		editor1.putString("innerStr",innerStr);
		editor1.commit();
		this.finish();
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
