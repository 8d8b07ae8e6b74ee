/*
 * Runs a sign-up form that can also edit an existing profile, validates the input, and sends it to
 * a server through DataProvider on background threads. onCreate fills the fields from an optional
 * "info" extra and starts getTownThread. Its reply (message 0) fills the town spinner. Each town
 * selection starts getPlaceThread, whose reply (message 3) fills the place spinner. The register
 * button validates the form, copies the values into the t_* fields and starts saveThread. Every
 * worker thread reports only by sending a message code to mHandler, which updates the views, shows
 * toasts, dismisses dialogs and navigates.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.community.entity.HSDSPersonInfo;
import com.jaldaria.community.entity.PovertyCQCM;
import com.jaldaria.community.entity.PovertyPeople;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HSDSRegisterActivity extends Activity {
	EditText phone, pwd1, pwd2, ID, name, email ;
	Button register ;
	/**
	 * sex changes only when sexlistener sees a check change, so it stays "男" until then. userId
	 * "0" is the value sent when no "userId" extra arrives. title feeds the bar text, the save
	 * dialog message and the result toasts.
	 */
	String placetext, sex = "男" ,town, code, t_place, t_town, t_phone, t_pwd, t_email, t_name, t_ID, id, title = "注册", userId = "0";
	Spinner place, townplace;
	DataProvider dataProvider;
	ArrayAdapter<String> adapterPlace, adapterTown;
	Dialog progressWait, progressWait1 ;
	List<String> placeList, TownList;
	RadioGroup rg_sex ;
	RadioButton man ,woman ;
	private List<PovertyCQCM> placeBaseList;
	private List<PovertyPeople> townBaseList;
	HSDSPersonInfo info ;
	LinearLayout hsds_pass,hsds_con ;
	/**
	 * Static, so it holds the last result of personIdValidation across all instances.
	 */
	private static boolean flag = false; //	验证身份证合法性
	@SuppressWarnings({ "unchecked", "unused", "deprecation" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义标题栏
		setContentView(R.layout.activity_hsds_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		
		// This dialog stays up until a place reply for the current town arrives (case 3) or any
		// thread fails (case -1). In edit mode it is dismissed at once below.
		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("加载中，请稍后");
		progressWait.show();

        TextView txtShow=(TextView)findViewById(R.id.txtShow);
        Button btnBack =(Button)findViewById(R.id.btnBack);  //返回
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

		phone = (EditText) findViewById(R.id.r_editphone);
		pwd1 =(EditText) findViewById(R.id.r_editpassword1);
		pwd2 = (EditText) findViewById(R.id.r_editpassword2);
		name = (EditText)findViewById(R.id.r_name);
		ID = (EditText)findViewById(R.id.r_editID);
		email = (EditText)findViewById(R.id.r_editemail);
		place = (Spinner) findViewById(R.id.r_place);
		register = (Button)findViewById(R.id.resgister);
		townplace = (Spinner) findViewById(R.id.r_town);
		rg_sex = (RadioGroup)findViewById(R.id.radioGroup1);
		man = (RadioButton)findViewById(R.id.boy);
		woman = (RadioButton)findViewById(R.id.girl);
		
		hsds_pass = (LinearLayout) findViewById(R.id.hsds_pass);
		hsds_con = (LinearLayout) findViewById(R.id.hsds_con);
		
		// A non-null "info" selects edit mode. That mode hides the password sections, skips the
		// password, town and place checks, changes the title and sends the user to the account
		// screen after saving.
		info = (HSDSPersonInfo) getIntent().getSerializableExtra("info");
		userId = (String) getIntent().getSerializableExtra("userId");
		if (info != null) {
			phone.setText(info.getMobile());
			name.setText(info.getName());
			ID.setText(info.getNumber());
			email.setText(info.getEmail());
			
			hsds_pass.setVisibility(View.GONE);
			hsds_con.setVisibility(View.GONE);
			title = "修改个人信息";
			progressWait.dismiss();
		}
		
		
		if (userId == null) {
			userId = "0";
		}
		
		
		txtShow.setText(title);
		// This second dialog covers only the save request. It is shown after saveThread starts and
		// is dismissed by case 1, -2, 2 or -1.
		progressWait1 = new Dialog(this, R.style.progress_dialog);
		progressWait1.setContentView(R.layout.dialog);
		progressWait1.setCancelable(false);
		progressWait1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg1 = (TextView) progressWait1.findViewById(R.id.id_tv_loadingmsg);
		msg1.setText(title+"中，请稍后");
		
		// The town fetch starts before the listeners are attached. Its reply is handled later on
		// the main thread, so the spinner gets its adapter after townlistener is already set.
		new Thread(new getTownThread()).start();
		
		townplace.setPrompt("请选择乡镇");
		townplace.setVisibility(View.VISIBLE);
		townplace.setOnItemSelectedListener(townlistener);
		
		place.setPrompt("请选择地区");
		place.setVisibility(View.VISIBLE);
		place.setOnItemSelectedListener(placelistener);
		
		rg_sex.setOnCheckedChangeListener(sexlistener);
		
		register.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checks run in a fixed order: name, ID, phone, then the register-only checks,
				// then email presence, ID format and email format. The first failure shows a toast
				// and stops, so nothing is sent.
				if(name.getText().toString().trim().equals("")){
					Toast.makeText(HSDSRegisterActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
				}else if(ID.getText().toString().trim().equals("")){
					Toast.makeText(HSDSRegisterActivity.this, "身份证号不能为空", Toast.LENGTH_LONG).show();
				}else if(phone.getText().toString().trim().equals("")){
					Toast.makeText(HSDSRegisterActivity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
				}else{
					if (info == null) {
						if(pwd1.getText().toString().trim().equals("")){
							Toast.makeText(HSDSRegisterActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
							return;
						}
						if(pwd2.getText().toString().trim().equals("")){
							Toast.makeText(HSDSRegisterActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
							return;
						}
						if(!pwd2.getText().toString().trim().equals(pwd1.getText().toString().trim())){
							Toast.makeText(HSDSRegisterActivity.this, "输入的两次密码不一致", Toast.LENGTH_LONG).show();
							return;
						}
						// Length is measured after trimming, so "abc12" or " abc12 " (5
						// characters) is rejected.
						if(pwd1.getText().toString().trim().length()<6){
							Toast.makeText(HSDSRegisterActivity.this, "密码长度不可以小于6位", Toast.LENGTH_LONG).show();
							return;
						}
						// "--请选择--" is the placeholder that handlers 0 and 3 insert at index 0 of
						// both spinner lists, so picking it counts as no choice.
						if (town.equals("--请选择--")) {
							Toast.makeText(HSDSRegisterActivity.this, "请选择乡镇", Toast.LENGTH_LONG).show();
							return;
						}
						// placetext stays null until placelistener first fires, which is why it is
						// null-checked here.
						if (placetext == null || placetext.equals("--请选择--")) {
							Toast.makeText(HSDSRegisterActivity.this, "请选择地区", Toast.LENGTH_LONG).show();
							return;
						}
						
					}
					
					
					if(email.getText().toString().trim().equals("")){
						Toast.makeText(HSDSRegisterActivity.this, "邮箱账号不能为空", Toast.LENGTH_LONG).show();
					} else{
						Boolean isYes = HSDSRegisterActivity.personIdValidation(ID.getText().toString().trim());
						if(!isYes){
							Toast.makeText(HSDSRegisterActivity.this,"身份证号格式不正确", Toast.LENGTH_LONG).show();
						}else{	
							String loginemail = email.getText().toString().trim();
							Pattern p1 = Pattern.compile("^[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\@[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\.[a-zA-Z]{2,3}$");
							Matcher m1 = p1.matcher(loginemail);
							if (!m1.matches()) {
								Toast.makeText(HSDSRegisterActivity.this,"邮箱格式不正确", Toast.LENGTH_LONG).show();
							}else{
								// These trimmed snapshots are what saveThread reads, so later
								// edits to the form don't change a request already in flight.
								t_phone = phone.getText().toString().trim();
								t_pwd = pwd1.getText().toString().trim();
								t_email = email.getText().toString().trim();
								t_place = placetext;
								t_town = town;
								t_name = name.getText().toString().trim();
								t_ID = ID.getText().toString().trim();
								//服务器方法进行注册
								new Thread(new saveThread()).start();
								progressWait1.show();
							}
						}
					}	
				}
			}
		});
    }
	
	/**
	 * String.matches must match the whole text. It accepts 15 digits, 18 digits, or 17 digits
	 * followed by a lowercase x. An 18-character number ending in uppercase X therefore fails.
	 */
	public static boolean personIdValidation(String text) { 
	     String regx = "[0-9]{17}x"; 
	     String reg1 = "[0-9]{15}"; 
	     String regex = "[0-9]{18}"; 
	     flag = text.matches(regx) || text.matches(reg1) || text.matches(regex);
	     return flag; 
	}
	
	/**
	 * Every town selection, the placeholder included, starts its own place fetch, so several
	 * fetches can be in flight at once.
	 */
	OnItemSelectedListener townlistener= new OnItemSelectedListener(){
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			Spinner spinner = (Spinner)parent;
			town = (String)spinner.getItemAtPosition(position);
			new Thread(new getPlaceThread()).start();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	
	@SuppressWarnings("rawtypes")
	public class getTownThread implements Runnable {
		public void run() {
			try {
				dataProvider = new DataProvider(HSDSRegisterActivity.this);
				townBaseList = dataProvider.getPovertyPeopleList("1");//获取乡镇列表
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	
	@SuppressWarnings("rawtypes")
	public class getPlaceThread implements Runnable {
		/**
		 * Captures the town when the runnable is built on the main thread. The reply carries this
		 * value so case 3 can tell which selection it answers.
		 */
		private final String placeTown = town;
		public void run() {
			try {
				dataProvider = new DataProvider(HSDSRegisterActivity.this);
				List<PovertyCQCM> list = dataProvider.getRegisterTownList(placeTown);//获取地区列表
				Message msg = new Message();
				msg.what = 3;
				msg.obj = new Object[]{placeTown, list};
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					TownList = new ArrayList<String>();
					TownList.add("--请选择--");
					if(townBaseList.size()>0){
						for(int j = 0; j < townBaseList.size(); j++) {
							TownList.add(townBaseList.get(j).getTitle());
						}
					}
					// The spinner is given an adapter only when there is at least one town. With
					// none it keeps no entries.
					if (TownList.size()>1) {
						adapterTown = new ArrayAdapter<String>(HSDSRegisterActivity.this,
								android.R.layout.simple_spinner_item, TownList);
						adapterTown.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
						townplace.setAdapter(adapterTown);
					}

					break;
					case 3:
					Object[] result = (Object[]) msg.obj;
					// Drops replies for an older selection. For example, pick town A then town B:
					// if A's reply arrives after B was chosen, it is ignored, and only B's reply
					// fills the place spinner.
					if (!town.equals(result[0])) {
						break;
					}
					placeBaseList = (List<PovertyCQCM>) result[1];
					placeList = new ArrayList<String>();
					placeList.add("--请选择--");
					if(placeBaseList.size()>0){
						for(int j = 0; j < placeBaseList.size(); j++) {
							placeList.add(placeBaseList.get(j).getName());
						}
					}
					
					// With only the placeholder, the previous adapter is kept, so the spinner
					// still shows the places of the last town that had any.
					if (placeList.size()>1) {
						adapterPlace = new ArrayAdapter<String>(HSDSRegisterActivity.this,
								android.R.layout.simple_spinner_item, placeList);
						adapterPlace.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
						place.setAdapter(adapterPlace);
					}
					// Dismissed on every reply for the current town, even an empty one, so the
					// first town selection ends the initial wait.
					progressWait.dismiss();
					break;
				case 1:
					
					Toast.makeText(HSDSRegisterActivity.this, title+"成功", Toast.LENGTH_LONG).show();
					
					// Registration leads to the login screen. Editing returns to the account
					// screen with the same userId. Either way this activity finishes.
					if (info == null) {
						Intent i = new Intent(HSDSRegisterActivity.this, HSDSLoginActivity.class);
						startActivity(i);
					}else{
						Intent i = new Intent(HSDSRegisterActivity.this, HSDSAccountActivity.class);
						Bundle bundle = new Bundle();
						 bundle.putSerializable("userId",
								 userId);
						 i.putExtras(bundle);
						 startActivity(i);
					}
					
					progressWait1.dismiss();
					HSDSRegisterActivity.this.finish();
					break;
				case -2:
					Toast.makeText(HSDSRegisterActivity.this, "该手机号已存在，请直接登录！", Toast.LENGTH_LONG).show();
					progressWait1.dismiss();
					break;
				case 2:
					Toast.makeText(HSDSRegisterActivity.this, title+"失败，请稍后重试！", Toast.LENGTH_LONG).show();
					progressWait1.dismiss();
					break;
				case -1:
					Toast.makeText(HSDSRegisterActivity.this, "系统异常，请稍后重试！", Toast.LENGTH_LONG).show();
					progressWait1.dismiss();
					// Both dialogs are dismissed because -1 can come from the town, place or save
					// thread.
					progressWait.dismiss();
					break;
				default:
					break;
			}			
		}
	};
	/**
	 * Takes every selection, the placeholder included. The register check rejects the placeholder
	 * later.
	 */
	OnItemSelectedListener placelistener= new OnItemSelectedListener(){
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			Spinner spinner = (Spinner)parent;
			placetext = (String)spinner.getItemAtPosition(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	OnCheckedChangeListener sexlistener = new OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==man.getId()){
					sex = "男";
				}
				if(checkedId==woman.getId()){
					sex = "女";
				} 
			}
		};
	
		
	
	/**
	 * Maps the server's string: "0" means saved, "1" means the phone exists, and anything else
	 * means failure. A null result throws inside the try and is reported as -1 like any other
	 * exception.
	 */
	public class saveThread implements Runnable {

		public void run() {
			try {
				dataProvider = new DataProvider(HSDSRegisterActivity.this);
				//保存注册
				String type = dataProvider.SaveHSDSRegister(t_phone, t_pwd, t_email, t_name, t_ID,t_town, t_place, sex,userId);
				if (type.equals("0")) {//注册成功
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else if (type.equals("1")) {//该手机号已存在
					Message msg = new Message();
					msg.what = -2;
					mHandler.sendMessage(msg);
				} else {//注册失败
					Message msg = new Message();
					msg.what = 2;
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
}
