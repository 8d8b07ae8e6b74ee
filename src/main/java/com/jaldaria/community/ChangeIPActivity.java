/*
 * Lets the user view and replace the server address stored under key "ip" in the private "ip"
 * preferences. onCreate shows the saved value, or a default host cut from the "url" network
 * property when nothing is saved. The done handler checks the typed text as a dotted IPv4 address,
 * then commits it and opens MainActivity, or shows a toast when it does not match.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.share.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeIPActivity extends Activity {

	EditText edit_ip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_change_ip);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		TextView text = (TextView) findViewById(R.id.txtShow);
		text.setText("修改IP地址");
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener(){
	
			@Override
			public void onClick(View v) {
				ChangeIPActivity.this.onBackPressed();
			}
			
		});
		TextView btnDeal=(TextView) findViewById(R.id.btnDeal);
		btnDeal.setText("完成");
		TextView tet_ip=(TextView) findViewById(R.id.txt_ip);
		
		edit_ip=(EditText) findViewById(R.id.ip_edit);
		
		
		String default_Ip=Util.getNetConfigProperties().getProperty("url");
		 int length=default_Ip.length();
		String substr=default_Ip.substring(7, length);
		 int size=substr.indexOf("/");
		 String defaultIp=substr.substring(0, size);   //获取了properties文件里面默认的ip地址 
		
		 SharedPreferences sp=getSharedPreferences("ip",MODE_PRIVATE);
		 String savedIp=sp.getString("ip",defaultIp);     //获取了用户保存的ip地址
		
		tet_ip.setText(savedIp); 
		
		 
        btnDeal.setOnClickListener(new OnClickListener(){
			/**
			 * 根据IP的特点进行规则的限制
			 */
			@Override
			public void onClick(View v) {
				
				String ip_edit=edit_ip.getText().toString().trim();
				Pattern p =  
					Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b"); 
				Matcher m;
				int isYes=ip_edit.indexOf(":");
				if(isYes>0){
					// 带端口时只校验冒号前的部分
					String str=ip_edit.substring(0, isYes);
					
					m = p.matcher(str); 
				}else{
					m = p.matcher(ip_edit); 
				}
		        
		        if(!m.matches()){
		        	Toast.makeText(ChangeIPActivity.this, "请输入正确的ip地址", Toast.LENGTH_LONG).show();
		        }else{
		        	SharedPreferences sp1 = ChangeIPActivity.this.getApplicationContext().getSharedPreferences("ip",
							MODE_PRIVATE);
					 SharedPreferences.Editor editor1 =sp1.edit();
					 editor1.putString("ip", ip_edit);
					 editor1.commit();
		        	       	
		        	Intent intent=new Intent(ChangeIPActivity.this,MainActivity.class);
		    		startActivity(intent);
		    		Toast.makeText(ChangeIPActivity.this, "修改成功", Toast.LENGTH_LONG).show();
		        }
			}
	       
		});
		
		
		
	}

}
