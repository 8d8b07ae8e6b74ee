/*
 * Collects a resident's report through a form and uploads it in the background. The place spinner
 * uses a fixed list of towns. Event-type and content-type choices are fetched by
 * PublicMoreListThread and bound to their spinners when mHandler receives message 0. Radio and
 * spinner listeners keep string fields current, and the commit click validates them in a fixed
 * order. If all checks pass it shows a blocking wait dialog, disables the button and starts
 * PubliccommitThread. That thread posts 1 or -1 to mHandler, which moves to SpeakActivity or
 * re-enables the button.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.base.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class WantSaysActivity extends Activity{
	private Dialog progressWait;
	EditText say_name,say_phone,say_home,say_content,say_theme;
	RadioGroup say_sex,say_public;
	Spinner say_place,say_event_type,say_content_type;
	/**
	 * The listeners write sex, public1, place, event and content_type as choices change. The
	 * commit click reads the EditText values into the remaining fields just before validating, and
	 * PubliccommitThread sends all of them.
	 */
	String name,sex,place,phone,home,theme,event,content_type,content,public1;
	RadioButton say_man,say_woman,say_ispublic,say_nopublic;
	TextView commit;
	ArrayAdapter<String> adapterPlace;
	ArrayAdapter<String> adapterEvent;
	ArrayAdapter<String> adapterContent;
	/**
	 * Each spinner list starts with the "--请选择--" placeholder, and validation treats a selection
	 * equal to that text as no choice.
	 */
	List<String> Placelist = new ArrayList<String>();
	List<String> EventList = new ArrayList<String>();
	List<String> Contentlist = new ArrayList<String>();
	DataProvider dataProvider;
	/**
	 * Turns the checked radio button into the code "1" or "2". onCreate presets "1", so the field
	 * holds a code even if the group is never touched.
	 */
	RadioGroup.OnCheckedChangeListener sexlistener=new RadioGroup.OnCheckedChangeListener()
	{  
		@Override  
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{  
			if(checkedId==say_man.getId()){
				sex = "1";
			}
			if(checkedId==say_woman.getId()){
				sex = "2";
			}
		}  
	};
	/**
	 * Stores "1" for the yes button and "0" for the no button; onCreate presets "0".
	 */
	RadioGroup.OnCheckedChangeListener publiclistener=new RadioGroup.OnCheckedChangeListener()
	{  
		@Override  
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{  
			if(checkedId==say_ispublic.getId()){
				public1 = "1";
			}
			if(checkedId==say_nopublic.getId()){
				public1 = "0";
			}
		}  
	};  
	/**
	 * Keeps the displayed text of the chosen item rather than its index, so the place check
	 * compares against the placeholder string.
	 */
	OnItemSelectedListener placelistener=new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
		    Spinner spinner = (Spinner) arg0;
			place = (String) spinner.getItemAtPosition(arg2);
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) { }

	};
	/**
	 * event stays null until this spinner reports a selection, which is why the commit check also
	 * tests for null.
	 */
	OnItemSelectedListener eventlistener=new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
		    Spinner spinner = (Spinner) arg0;
			event = (String) spinner.getItemAtPosition(arg2);
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) { }

	};
	OnItemSelectedListener contentlistener=new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
		    Spinner spinner = (Spinner) arg0;
			content_type = (String) spinner.getItemAtPosition(arg2);
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) { }

	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/** 使用自定义标题栏 **/
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_want_say);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_product_detail);
		ScreenManager.getScreenManager().pushActivity(this);
		TextView txtShow = (TextView)findViewById(R.id.txtShow);
		txtShow.setText("我要说事");
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The dialog cannot be cancelled, so it stays up until mHandler dismisses it for codes 1,
		// 2, -1 or -2.
		progressWait = new Dialog(WantSaysActivity.this,R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在上传中，请稍后");
		say_name = (EditText)findViewById(R.id.say_name);
		say_place = (Spinner) findViewById(R.id.say_place);
		say_phone = (EditText)findViewById(R.id.say_phone);
		say_home = (EditText)findViewById(R.id.say_home);
		say_theme = (EditText)findViewById(R.id.say_theme);
		say_event_type = (Spinner) findViewById(R.id.say_event_type);
		say_content_type = (Spinner) findViewById(R.id.say_content_type);
		say_content = (EditText)findViewById(R.id.say_content);
		say_sex = (RadioGroup) findViewById(R.id.radioGroup_sex);
		say_public = (RadioGroup) findViewById(R.id.radioGroup_public);
		say_man = (RadioButton)findViewById(R.id.say_man);
		say_woman = (RadioButton)findViewById(R.id.say_woman);
		say_ispublic = (RadioButton)findViewById(R.id.say_public_yes);
		say_nopublic = (RadioButton)findViewById(R.id.say_public_no);
		say_place.setPrompt("请选择所在地区");
		Placelist.add("--请选择--");
		Placelist.add("乌兰镇");
		Placelist.add("棋盘井镇");
		Placelist.add("蒙西镇");
		Placelist.add("木凯淖尔镇");
		Placelist.add("苏米图苏木");
		Placelist.add("阿尔巴斯苏木");
		adapterPlace = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Placelist);
		adapterPlace.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		say_place.setAdapter(adapterPlace);
		// 事件
		Thread t=new Thread(new PublicMoreListThread());
		t.start();// 线程启动
		// These defaults use the same codes as the radio listeners, so both values are valid
		// before any radio change.
		sex = "1";
		public1 = "0";
		say_event_type.setPrompt("请选择事件类别");
		say_content_type.setPrompt("请选择内容类别");
		say_place.setVisibility(View.VISIBLE);
		say_event_type.setVisibility(View.VISIBLE);
		say_content_type.setVisibility(View.VISIBLE);
		say_sex.setOnCheckedChangeListener(sexlistener);
		say_public.setOnCheckedChangeListener(publiclistener);
		say_place.setOnItemSelectedListener(placelistener);
		say_event_type.setOnItemSelectedListener(eventlistener);
		say_content_type.setOnItemSelectedListener(contentlistener);
		commit = (TextView)findViewById(R.id.btnDeal);
		commit.setClickable(true);
		commit.setText("提交");
		// Shows a toast for the first failing check only; the upload starts only when every check
		// passes.
		commit.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				name = say_name.getText().toString().trim();
				phone = say_phone.getText().toString().trim();
				home = say_home.getText().toString().trim();
				theme = say_theme.getText().toString().trim();
				content = say_content.getText().toString().trim();
				if(name.equals("")){
					Toast.makeText(WantSaysActivity.this, "请填写姓名", Toast.LENGTH_LONG).show();
				}else if(sex.equals("")){
					Toast.makeText(WantSaysActivity.this, "请选择性别", Toast.LENGTH_LONG).show();
				}else if(place.equals("--请选择--")){
					Toast.makeText(WantSaysActivity.this, "请选择所在地区", Toast.LENGTH_LONG).show();
				}else if(phone.equals("")){
					Toast.makeText(WantSaysActivity.this, "请填写联系电话", Toast.LENGTH_LONG).show();
				}else if(home.equals("")){
					Toast.makeText(WantSaysActivity.this, "请填写家庭住址", Toast.LENGTH_LONG).show();
				}else if(theme.equals("")){
					Toast.makeText(WantSaysActivity.this, "请填写主题", Toast.LENGTH_LONG).show();
				}else if(event == null || event.equals("--请选择--")){
					Toast.makeText(WantSaysActivity.this, "请选择事件类别", Toast.LENGTH_LONG).show();
				}else if(content_type == null || content_type.equals("--请选择--")){
					Toast.makeText(WantSaysActivity.this, "请选择内容类别", Toast.LENGTH_LONG).show();
				}else if(content.equals("")){
					Toast.makeText(WantSaysActivity.this, "请填写内容", Toast.LENGTH_LONG).show();
				}else{
				progressWait.show();
				// Disabling the button stops a second upload thread while one is running. Codes -1
				// and -2 re-enable it, and on success the activity finishes instead.
				commit.setClickable(false);
				Thread t = new Thread(new PubliccommitThread());
				t.start();
				}

			}
		});


	}

	/**
	 * Created as a field while the activity is constructed, so it handles messages on the main
	 * thread; worker threads touch views only through it. Code 0 binds the lists, 1 means saved,
	 * and 2, -1 and -2 show errors.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// The adapters wrap the lists filled by the loader thread. After a failed load
					// they hold only what was added before the exception.
					adapterEvent = new ArrayAdapter<String>(WantSaysActivity.this, android.R.layout.simple_spinner_item, EventList);
					adapterEvent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					say_event_type.setAdapter(adapterEvent);
					adapterContent = new ArrayAdapter<String>(WantSaysActivity.this, android.R.layout.simple_spinner_item, Contentlist);
					adapterContent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					say_content_type.setAdapter(adapterContent);
					break;
				case 1:
					progressWait.dismiss();
					Toast.makeText(WantSaysActivity.this, "保存成功", Toast.LENGTH_LONG).show();
					// Finishing after starting SpeakActivity keeps Back from returning to the
					// submitted form.
					Intent i = new Intent(WantSaysActivity.this, SpeakActivity.class);
					startActivity(i);
					WantSaysActivity.this.finish();
					break;
				case 2:
					progressWait.dismiss();
					Toast.makeText(WantSaysActivity.this, "填写信息不得为空，请确认填写信息", Toast.LENGTH_LONG).show();
					break;
				case -1:
					progressWait.dismiss();
					Toast.makeText(WantSaysActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
					commit.setClickable(true);
					break;
				case -2:
					progressWait.dismiss();
					Toast.makeText(WantSaysActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
					commit.setClickable(true);
					break;
			}

		}
	};
	/**
	 * Adds the placeholder before the fetched entries, so a successful load keeps it at index 0.
	 * Each request uses a new DataProvider.
	 */
	public class PublicMoreListThread implements Runnable {

		@Override
		public void run() {
			try {
				dataProvider = new DataProvider(WantSaysActivity.this);
				EventList.add("--请选择--");
				EventList.addAll(dataProvider.getSayEvent("1"));
				dataProvider = new DataProvider(WantSaysActivity.this);
				Contentlist.add("--请选择--");
				Contentlist.addAll(dataProvider.getSayAskContent("1"));
			} catch (Exception e) {
				// Message 0 is still posted after this, so a failure shows the error toast and
				// then binds whatever the lists hold.
				Message errorMsg = new Message();
				errorMsg.what = -1;
				mHandler.sendMessage(errorMsg);
				e.printStackTrace();
			}

			// 无论成功与否都刷新下拉列表
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}

	}
	/**
	 * Passes every form field, plus fixed "1" arguments, to saveSayAsk. It posts 1 when the call
	 * returns and -1 on any exception.
	 */
	public class PubliccommitThread implements Runnable {

		@Override
		public void run() {
			try {
				dataProvider = new DataProvider(WantSaysActivity.this);
				dataProvider.saveSayAsk("1", name, sex, place, phone, home, "1", event, content_type, content, public1, theme);

				// 访问成功后
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Message errorMsg = new Message();
				errorMsg.what = -1;
				mHandler.sendMessage(errorMsg);
				e.printStackTrace();
			}
		}

	}
}
