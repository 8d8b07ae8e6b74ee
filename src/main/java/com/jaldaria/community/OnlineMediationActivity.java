/*
 * Lets a user fill in and submit an online mediation request. onCreate sets up two blocking
 * progress dialogs and binds the form, then starts PublicTypeListThread to load mediation types
 * into mediaTypeList. Both background threads report only by posting codes to mHandler: 1 means
 * types loaded, 0 means saved, -1 and -2 mean error. The handler runs on the main thread, where it
 * attaches the spinner adapter, dismisses dialogs or opens the list screen. Submit copies trimmed
 * field text into instance fields before starting SaveOnlineMediationThread, which reads those
 * fields.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OnlineMediationActivity extends BaseActivity {
	
	/**
	 * Each background thread replaces this with a fresh instance before using it.
	 */
	private DataProvider dataProvider;
	private TextView btnDeal;
	private Dialog progressSave;
	private Dialog progressWait;
	/**
	 * Created only when message 1 arrives, so the spinner has no adapter until the type list has
	 * been loaded.
	 */
	ArrayAdapter<String> adapterMediaType;
	
	private EditText title,postPerson,postPhone,mediaContent;
	
	Spinner mediaType;
	/**
	 * Filled on the loading thread; the handler builds the adapter from it only after that thread
	 * posts its message.
	 */
	List<String> mediaTypeList = new ArrayList<String>();
	
	/**
	 * Holds the display text of the selected spinner item; submit rejects an empty value or the
	 * placeholder entry.
	 */
	private String mediaTypeStr;
	private String titleStr;
	private String postPersonStr;
	private String postPhoneStr;
	private String mediaContentStr;
	private String loginName;
	/**
	 * Reply of the save call; "0" and "-1" are matched, and any other value is treated as a
	 * timeout.
	 */
	private String result;
	private String userId;
	
	@SuppressLint("NewApi")
	@TargetApi(9)
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Window features must be requested before setContentView, otherwise Android throws; the
	// custom title layout is applied afterwards with setFeatureInt.
	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	
	setContentView(R.layout.activity_online_mediation);
	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
			R.layout.titlebar_product_detail);
	// Fixed user id sent as the first argument of every save.
	userId="1";
	((TextView)this.findViewById(R.id.txtShow)).setText("在线调解");
	
	//保存进度显示对话框   
	progressSave = new Dialog(OnlineMediationActivity.this, R.style.progress_dialog);
	progressSave.setContentView(R.layout.dialog);
	// Not cancelable, so the back key cannot hide it during an upload; only the handler dismisses
	// it.
	progressSave.setCancelable(false);
	progressSave.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	TextView msg = (TextView) progressSave.findViewById(R.id.id_tv_loadingmsg);
	msg.setText("正在上传中，请稍后");
	
	//页面启动等待动画
	progressWait = new Dialog(OnlineMediationActivity.this, R.style.progress_dialog);
	progressWait.setContentView(R.layout.dialog);
	progressWait.setCancelable(false);
	progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	TextView msgWait = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
	msgWait.setText("正在加载中，请稍后");
	// Stays up until the handler receives 1, -1 or -2.
	progressWait.show();
	
	title=(EditText) findViewById(R.id.title);
	mediaType=(Spinner) findViewById(R.id.mediaType);
	postPerson=(EditText) findViewById(R.id.postPerson);
	postPhone=(EditText) findViewById(R.id.postPhone);
	mediaContent=(EditText) findViewById(R.id.mediaContent);
	
	//设置调解类型下拉框
	mediaType.setPrompt("请选择调解类型");
	mediaType.setVisibility(View.VISIBLE);
	mediaType.setOnItemSelectedListener(mediaTypeListener);
	
	btnDeal=(TextView) findViewById(R.id.btnDeal);
	btnDeal.setText("提交");
	btnDeal.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			titleStr=title.getText().toString().trim();
			postPersonStr=postPerson.getText().toString().trim();
			postPhoneStr=postPhone.getText().toString().trim();
			mediaContentStr=mediaContent.getText().toString().trim();
			
			// Checks run in order and only the first failure is reported; for example, with both
			// title and phone empty, only the title message appears.
			if(titleStr.equals("")){
				Toast.makeText(OnlineMediationActivity.this, "标题为必填，请填写后重试！", Toast.LENGTH_LONG).show();
			}else if(postPersonStr.equals("")){
				Toast.makeText(OnlineMediationActivity.this, "发帖人姓名为必填，请填写后重试！", Toast.LENGTH_LONG).show();
			}else if(postPhoneStr.equals("")){
				Toast.makeText(OnlineMediationActivity.this, "发帖人联系电话为必填，请填写后重试！", Toast.LENGTH_LONG).show();
			}else if(mediaContentStr.equals("")){
				Toast.makeText(OnlineMediationActivity.this, "调解内容为必填，请填写后重试！", Toast.LENGTH_LONG).show();
			}else if(mediaTypeStr.equals("")||mediaTypeStr.equals("--请选择--")){
				Toast.makeText(OnlineMediationActivity.this, "调解类型必须选择，请选择后重试！", Toast.LENGTH_LONG).show();
			}else{
				// The modal dialog is shown before the thread starts and stays up until the
				// handler dismisses it on a result.
				progressSave.show();
				new Thread(new SaveOnlineMediationThread()).start();
			}
		}
	});
	
	Button btnBack=(Button) findViewById(R.id.btnBack);
	btnBack.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			onBackButtonClick();
		}

	});
	
	// Started after all views are bound, because the handler's message 1 sets the adapter on
	// mediaType.
	new Thread(new PublicTypeListThread()).start();
	}
	
	/**
	 * Finishes with the same reverse slide animation used for the hardware back key.
	 */
	public void onBackButtonClick(){
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	/**
	 * 调解类型选择
	 */
	AdapterView.OnItemSelectedListener mediaTypeListener=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent,
                View view, int position, long id) {
            Spinner spinner = (Spinner) parent;
            mediaTypeStr = (String) spinner.getItemAtPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
	};
	
	/**
	 * Created on the main thread, so handleMessage runs where toasts, dialogs and the spinner may
	 * be touched.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// Both dialogs are dismissed because either background thread can post -1.
			case -1:
				Toast.makeText(OnlineMediationActivity.this, "系统异常，请稍后重新", Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				progressSave.dismiss();
				break;
			case -2:
				Toast.makeText(OnlineMediationActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				progressSave.dismiss();
				break;
			case 0:
				Toast.makeText(OnlineMediationActivity.this, "提交成功！", Toast.LENGTH_LONG).show();
				//提交成功后跳转到在线调解列表页面
				Intent intent=new Intent().setClass(OnlineMediationActivity.this, OnlineMediationListActivity.class).putExtra("title", "在线调解");
				startActivity(intent);
				OnlineMediationActivity.this.finish();
				progressSave.dismiss();
				break;
			case 1:
				// Uses the now-filled mediaTypeList, so the placeholder sits at index 0.
				adapterMediaType=new ArrayAdapter<String>(OnlineMediationActivity.this, android.R.layout.simple_spinner_item,mediaTypeList);
				adapterMediaType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mediaType.setAdapter(adapterMediaType);
				
				progressWait.dismiss();
				break;
			}
		}
	};
	
	/**
	 * 在线调解提交  
	 */
	 public class SaveOnlineMediationThread implements Runnable{
		 @Override
		 public void run() {
			 try {
				dataProvider = new DataProvider(OnlineMediationActivity.this);
				//保存在线调解
				result=dataProvider.saveOnlineMedia(userId,mediaTypeStr,postPersonStr,postPhoneStr,titleStr,mediaContentStr);
			 } catch (Exception e) {
				Message msg = new Message();
				msg.what =-1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			 // Maps the reply to a handler code: "0" gives 0, "-1" gives -1, and anything else
			 // gives -2; for example, "5" shows the timeout toast.
			 if(result.equals("0")){
				 Message msg = new Message();
				 msg.what =0;
				 mHandler.sendMessage(msg);
			 }else if(result.equals("-1")){
				 Message msg = new Message();
				 msg.what =-1;
				 mHandler.sendMessage(msg);
			 }else{
				 Message msg = new Message();
				 msg.what =-2;
				 mHandler.sendMessage(msg);
			 }
		 }
	 }
	
	/**
	 * 调解类型获取  
	 */
	 public class PublicTypeListThread implements Runnable{
		 @Override
		 public void run() {
			 try {
				dataProvider = new DataProvider(OnlineMediationActivity.this);
				
				// Put first so the spinner's initial entry is the prompt that submit rejects.
				mediaTypeList.add("--请选择--");
				mediaTypeList.addAll(dataProvider.getMidaTypeList("1"));
			 } catch (Exception e) {
				 Message msg = new Message();
				 msg.what =-1;
				 mHandler.sendMessage(msg);
				 e.printStackTrace();
			 }
			 // Posted whether or not loading threw, so the spinner gets an adapter built from
			 // whatever the list holds.
			 Message msg = new Message();
			 msg.what =1;
			 mHandler.sendMessage(msg);
		 }
	 }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Only the first key-down of a back press finishes the screen; auto-repeat events are
		// ignored.
		if(keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0){
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }

        // Reports the event as handled only for the first menu press; every other key, back
        // included, is reported as unhandled.
        return keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0;
        
    }
}
