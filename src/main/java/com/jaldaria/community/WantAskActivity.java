/*
 * Collects a question form (name, sex, area, phone, address, subject, event type, content type,
 * text and a public flag) and submits it through DataProvider on a worker thread. onCreate fills
 * the area spinner from a fixed list and starts PublicMoreListThread. That thread fills the event
 * and content lists and posts message 0, so mHandler can attach their adapters on the UI thread.
 * Radio and spinner listeners copy each choice into the String fields, and the submit click reads
 * the text boxes, validates them in order and starts PubliccommitThread. That thread reports back
 * through mHandler, which opens AskActivity on 1 and reopens the form on -1.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

/**
 * @Description: 我有疑问
 */

@SuppressWarnings("deprecation")
public class WantAskActivity extends Activity{
    
	
    Spinner ask_place;
    Spinner ask_event_type;
    Spinner ask_content_type;
    EditText ask_name;
    EditText ask_phone;
    EditText ask_home;
    EditText ask_theme;
    EditText ask_content;
    RadioGroup ask_sex;
    RadioGroup ask_public;
    RadioButton ask_man;
    RadioButton ask_woman;
    RadioButton ask_ispublic;
    RadioButton ask_nopublic;
    TextView commit;
    
    
    ArrayAdapter<String> adapterPlace;
    ArrayAdapter<String> adapterEvent;
    ArrayAdapter<String> adapterContent;
    
    /**
     * EventList and Contentlist are filled on the loading thread and only wrapped in adapters once
     * message 0 reaches the UI thread, so adapters see them only after loading has stopped.
     */
    List<String> Placelist = new ArrayList<String>();
    List<String> EventList = new ArrayList<String>();
    List<String> Contentlist = new ArrayList<String>();
    
    /**
     * Shared by both worker threads, each of which replaces it with a fresh DataProvider before
     * calling it.
     */
    DataProvider dataProvider;
    
    
    /**
     * Values sent by PubliccommitThread: text fields are read on each submit click, while sex,
     * place, event, content_type and public1 are kept current by the listeners below.
     */
    String name;
    String sex;
    String place;
    String phone;
    String home;
    String theme;
    String event;
    String content_type;
    String content;
    String public1;
    private Dialog progressWait;
    
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * creating the activity, the main thread; this lets the workers update views by posting codes:
     * 0 lists loaded, 1 saved, -1 failure, 2 and -2 further error toasts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case 0:
            	// Adapters are made here rather than in onCreate because the event and content
            	// lists are complete only once the loading thread posts 0; until then the two
            	// spinners have no items and event and content_type stay null.
            	adapterEvent=new ArrayAdapter<String>(WantAskActivity.this,android.R.layout.simple_spinner_item,EventList);
                adapterEvent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ask_event_type.setAdapter(adapterEvent);
                adapterContent=new ArrayAdapter<String>(WantAskActivity.this,android.R.layout.simple_spinner_item,Contentlist);
                adapterContent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ask_content_type.setAdapter(adapterContent);
            	break;
            case 1:
            	// The wait dialog is closed before leaving, then AskActivity is started and this
            	// screen finished, so back does not return to the submitted form.
            	progressWait.dismiss();
            	Toast.makeText(WantAskActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(WantAskActivity.this,AskActivity.class);
                startActivity(intent);
                WantAskActivity.this.finish();
                break;
            case -1:
            	// a failed submit must release the non-cancelable wait dialog and the button
            	if(progressWait.isShowing()){
            		progressWait.dismiss();
            		commit.setClickable(true);
            	}
            	Toast.makeText(WantAskActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
            	break;
            // Codes 2 and -2 only show a message; -2 leaves the wait dialog and the commit button
            // as they are.
            case 2:
            	progressWait.dismiss();
            	Toast.makeText(WantAskActivity.this, "填写信息不得为空，请确认填写信息", Toast.LENGTH_LONG).show();
            	break;
            case -2:
            	Toast.makeText(WantAskActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
            	break;
            }
            
        }
    };
    
    /**
     * Maps the checked button to the sex code sent with the form, man "1" and woman "2"; any other
     * id leaves the previous value in place.
     */
    RadioGroup.OnCheckedChangeListener sexlistener =new RadioGroup.OnCheckedChangeListener(){
        
        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            if(arg1==ask_man.getId()){
            	sex="1";
            }
            if(arg1==ask_woman.getId()){
            	sex="2";
            }
        }
    };
    /**
     * Maps the public choice to "1" for public and "0" for not public, the same codes as the
     * defaults set in onCreate.
     */
    RadioGroup.OnCheckedChangeListener publiclistener =new RadioGroup.OnCheckedChangeListener(){
        
        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            if(arg1==ask_ispublic.getId()){
            	public1="1";
            }
            if(arg1==ask_nopublic.getId()){
            	public1="0";
            }
        }
    };
    
    AdapterView.OnItemSelectedListener placelistener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            Spinner s = (Spinner)arg0;
            // The placeholder at position 0 is stored like any other entry; the submit check
            // rejects it by comparing against "--请选择--".
            place=(String)s.getItemAtPosition(arg2);
        }
       
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            
        }
       
    };
    /**
     * Same pattern for event type; event stays null until the adapter from message 0 is attached
     * and a selection is reported, which is why the submit check also tests for null.
     */
    AdapterView.OnItemSelectedListener eventlistener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            Spinner s = (Spinner)arg0;
            event=(String)s.getItemAtPosition(arg2);
        }
       
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            
        }
       
    };
    AdapterView.OnItemSelectedListener contentlistener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            Spinner s = (Spinner)arg0;
            content_type=(String)s.getItemAtPosition(arg2);
        }
       
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            
        }
       
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView; setFeatureInt then puts in the
        // title bar layout that holds txtShow and btnBack.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_want_ask);
        getWindow().setFeatureInt(  
                Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_product_detail);
		ScreenManager.getScreenManager().pushActivity(this);
        
		TextView title = (TextView)findViewById(R.id.txtShow);
		title.setText("我有疑问");
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onBackPressed();
            } 
        });
		
		// The wait dialog cannot be cancelled by the user, so while a save runs only a handler
		// message closes it.
		progressWait = new Dialog(this, R.style.progress_dialog);
        progressWait.setContentView(R.layout.dialog);
        progressWait.setCancelable(false);
        progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在上传中，请稍后");
        
        ask_name = (EditText)findViewById(R.id.ask_name);
        ask_place = (Spinner)findViewById(R.id.ask_place);
        ask_phone = (EditText)findViewById(R.id.ask_phone);
        ask_home = (EditText)findViewById(R.id.ask_home);
        ask_theme = (EditText)findViewById(R.id.ask_theme);
        ask_event_type = (Spinner)findViewById(R.id.ask_event_type);
        ask_content_type = (Spinner)findViewById(R.id.ask_content_type);
        ask_content = (EditText)findViewById(R.id.ask_content);
        ask_sex=(RadioGroup)findViewById(R.id.radioGroup_ask_sex);
        ask_public=(RadioGroup)findViewById(R.id.radioGroup_ask_public);
        ask_man = (RadioButton)findViewById(R.id.ask_man);
        ask_woman = (RadioButton)findViewById(R.id.ask_woman);
        ask_ispublic = (RadioButton)findViewById(R.id.ask_public_yes);
        ask_nopublic = (RadioButton)findViewById(R.id.ask_public_no);
        
        
        ask_place.setPrompt("请选择所在地区");
        // The placeholder is kept at index 0 so the spinner starts on it and validation can tell
        // that no area was chosen.
        Placelist.add("--请选择--");
        Placelist.add("乌兰镇");
        Placelist.add("棋盘井镇");
        Placelist.add("蒙西镇");
        Placelist.add("木凯淖尔镇");
        Placelist.add("苏米图苏木");
        Placelist.add("阿尔巴斯苏木");
    	adapterPlace= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,Placelist);
    	adapterPlace.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ask_place.setAdapter(adapterPlace);
        
        //事件类别和内容类别动态添加
        new Thread(new PublicMoreListThread()).start();
        
        
        sex = "1";  //初始值
        public1 = "0";  //初始值
        ask_event_type.setPrompt("请选择事件类别");
        ask_content_type.setPrompt("请选择内容类别");
        ask_place.setVisibility(View.VISIBLE);
        ask_event_type.setVisibility(View.VISIBLE);
        ask_content_type.setVisibility(View.VISIBLE);
        
        ask_sex.setOnCheckedChangeListener(sexlistener);
        ask_public.setOnCheckedChangeListener(publiclistener);
        
        ask_place.setOnItemSelectedListener(placelistener);
        ask_event_type.setOnItemSelectedListener(eventlistener);
        ask_content_type.setOnItemSelectedListener(contentlistener);
        
        commit = (TextView) findViewById(R.id.btnDeal);
        commit.setText("提交");
        commit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Text is trimmed, so input made only of spaces counts as empty; for example "  "
                // becomes "" and triggers the name toast.
                name = ask_name.getText().toString().trim();
                phone = ask_phone.getText().toString().trim();
                home = ask_home.getText().toString().trim();
                theme = ask_theme.getText().toString().trim();
                content = ask_content.getText().toString().trim();
                // Checks run in form order and stop at the first failure, so each tap shows at
                // most one toast and starts no thread unless every check passes.
                if(name.equals("")){
                	Toast.makeText(WantAskActivity.this, "请填写姓名", Toast.LENGTH_LONG).show();
                }
                else if(sex.equals("")){
                	Toast.makeText(WantAskActivity.this, "请选择性别", Toast.LENGTH_LONG).show();
                }
                else if(place.equals("--请选择--")){
                	Toast.makeText(WantAskActivity.this, "请选择所在地区", Toast.LENGTH_LONG).show();
                }
                else if(phone.equals("")){
                	Toast.makeText(WantAskActivity.this, "请填写联系电话", Toast.LENGTH_LONG).show();
                }
                else if(home.equals("")){
                	Toast.makeText(WantAskActivity.this, "请填写家庭住址", Toast.LENGTH_LONG).show();
                }
                else if(theme.equals("")){
                	Toast.makeText(WantAskActivity.this, "请填写主题", Toast.LENGTH_LONG).show();
                }
                else if(event == null || event.equals("--请选择--")){
                	Toast.makeText(WantAskActivity.this, "请选择事件类别", Toast.LENGTH_LONG).show();
                }
                else if(content_type == null || content_type.equals("--请选择--")){
                	Toast.makeText(WantAskActivity.this, "请选择内容类别", Toast.LENGTH_LONG).show();
                }
                else if(content.equals("")){
                	Toast.makeText(WantAskActivity.this, "请填写内容", Toast.LENGTH_LONG).show();
                }
                else{
                	// Commit is made unclickable while the save runs so a second tap cannot start
                	// another thread; the -1 case in mHandler makes it clickable again.
                	progressWait.show();
                	commit.setClickable(false);
                	new Thread(new PubliccommitThread()).start();
                	
                }
            }
        });

    }
   
    //获取下拉列表事件类别和内容类别
    public class PublicMoreListThread implements Runnable{
    /**
     * Runs on the thread started in onCreate; getAskEvent and getSayAskContent are both called
     * with "1", and each result is appended after a placeholder entry.
     */
    @Override
    public void run() {
        try {
            dataProvider = new DataProvider(WantAskActivity.this);
            EventList.add("--请选择--");
            EventList.addAll(dataProvider.getAskEvent("1"));
            dataProvider = new DataProvider(WantAskActivity.this);
            Contentlist.add("--请选择--");
            Contentlist.addAll(dataProvider.getSayAskContent("1"));
        } catch (Exception e) {
            // On failure -1 is posted, and because the send below sits outside the try, 0 follows
            // as well, so the spinners still get adapters over whatever was added before the
            // exception.
            Message msg = new Message();
            msg.what = -1;
            mHandler.sendMessage(msg);
            e.printStackTrace();
        }
        
        Message msg = new Message();
        msg.what = 0;
        mHandler.sendMessage(msg);
    }
    
}
 //添加提交信息,直接进入列表
    public class PubliccommitThread implements Runnable{
    @Override
    public void run() {
        try {
            dataProvider = new DataProvider(WantAskActivity.this);
            // The fixed "1" and "2" arguments come from the code, not the form; the other values
            // are the fields written by the click handler and listeners, read here on the worker
            // thread.
            dataProvider.saveSayAsk("1", name, sex, place, phone, home, "2", event, content_type, content,public1,theme);
            
            // Sent only after saveSayAsk returns without throwing; an exception skips this and
            // posts -1 instead.
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
            
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -1;
            mHandler.sendMessage(msg);
            e.printStackTrace();
        }
        
    }
    
}
   
}
