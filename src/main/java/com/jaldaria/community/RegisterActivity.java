/*
 * Runs a registration form: it loads a town list in the background, then loads a place list for
 * whichever town is picked, and checks the typed fields before sending a registration request.
 * Each background Runnable writes its result into a shared field and posts a message code to
 * mHandler. The handler fills the spinners, or reports the result, on the thread that created it.
 * The flow is: getTownThread sends message 0, then townlistener starts getPlaceThread, which sends
 * message 3. The register button snapshots the input into the t_ fields and starts saveThread,
 * which sends message 1, 2, -2 or -1.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.community.entity.PovertyCQCM;
import com.jaldaria.community.entity.PovertyPeople;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
	/**
	 * Holds the most recent result of personIdValidation; being static, it is shared by every
	 * instance of the activity.
	 */
	private static boolean flag = false;
	EditText phone, pwd1, pwd2,yzm, name, ID, email;
	Button register,out;
	Spinner place,townplace;
	ImageView image_yzm;
	/**
	 * Text of the captcha image now on screen; it is replaced each time the image is tapped, and
	 * the register button compares the entered captcha with it.
	 */
	String code;
	/**
	 * Snapshot of the validated input, written on the UI thread just before saveThread starts and
	 * read only by saveThread.
	 */
	String t_phone, t_name, t_ID, t_pwd, t_email,t_place,t_town;
	String id;
	/**
	 * Last selected spinner strings; they can be the "--请选择--" placeholder, or null if that
	 * spinner never reported a selection.
	 */
	String town,placetext;
	DataProvider dataProvider;
	/**
	 * Filled by the background threads before they post their message, so the handler reads these
	 * lists only after they are assigned.
	 */
	private List<PovertyCQCM> placeBaseList;
	private List<PovertyPeople> townBaseList;
	Dialog progressWait,progressWait1;
	
	List<String> TownList;
	List<String> placeList;
	ArrayAdapter<String> adapterTown,adapterPlace;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataProvider = new DataProvider(this);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_register);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		// progressWait covers the initial list loading, while progressWait1 covers the
		// registration request; both are non-cancelable so the user waits for a handler message.
		progressWait = new Dialog(RegisterActivity.this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView titleMsg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
		titleMsg.setText("加载中，请稍后");
		
		progressWait1 = new Dialog(RegisterActivity.this, R.style.progress_dialog);
		progressWait1.setContentView(R.layout.dialog);
		progressWait1.setCancelable(false);
		progressWait1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView titleMsg1 = (TextView) progressWait1.findViewById(R.id.id_tv_loadingmsg);
		titleMsg1.setText("注册中，请稍后");
		
		TextView titleTv = (TextView) findViewById(R.id.txtShow);
		titleTv.setText("注册");

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		phone=(EditText) findViewById(R.id.r_editphone);
		pwd1=(EditText) findViewById(R.id.r_editpassword1);
		pwd2=(EditText) findViewById(R.id.r_editpassword2);
		yzm=(EditText) findViewById(R.id.r_edityzm);
		name=(EditText) findViewById(R.id.r_name);
		ID=(EditText) findViewById(R.id.r_editID);
		email=(EditText) findViewById(R.id.r_editemail);
		place =(Spinner) findViewById(R.id.r_place);
		register=(Button) findViewById(R.id.resgister);
		image_yzm=(ImageView) findViewById(R.id.r_yzm);
		out=(Button) findViewById(R.id.out);
		townplace =(Spinner) findViewById(R.id.r_town);

		// getCode is read right after createBitmap so that code matches the picture just drawn.
		image_yzm.setImageBitmap(CodeManger.getInstance().createBitmap());  
		 code=CodeManger.getInstance().getCode();  
		 
		 image_yzm.setOnClickListener(new OnClickListener() { 
			 @Override 
			 public void onClick(View v) { 
				 image_yzm.setImageBitmap(CodeManger.getInstance().createBitmap());  
					String codetext=CodeManger.getInstance().getCode();  
					code=codetext;
			 }  
			 });
		 
		// Starts the town load, whose result arrives as message 0; the dialog shown next is
		// dismissed only by message 3 or -1.
		new Thread(new getTownThread()).start();
		progressWait.show();
		
		townplace.setPrompt("请选择乡镇");
		townplace.setVisibility(View.VISIBLE);
		townplace.setOnItemSelectedListener(townlistener);
		
		place.setPrompt("请选择地区");
		place.setVisibility(View.VISIBLE);
		place.setOnItemSelectedListener(placelistener);

		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (name.getText().toString().trim().equals("")) {
					Toast.makeText(RegisterActivity.this, "用户名不能为空",
							Toast.LENGTH_LONG).show();
				} else if (ID.getText().toString().trim().equals("")) {
					Toast.makeText(RegisterActivity.this, "身份证号不能为空",
							Toast.LENGTH_LONG).show();
				} else if (phone.getText().toString().trim().equals("")) {
					Toast.makeText(RegisterActivity.this, "手机号码不能为空",
							Toast.LENGTH_LONG).show();
				} else if (pwd1.getText().toString().trim().equals("")) {
					Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (pwd2.getText().toString().trim().equals("")) {
					Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (email.getText().toString().trim().equals("")) {
					Toast.makeText(RegisterActivity.this, "邮箱不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (yzm.getText().toString().trim().equals("")) {
					Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (!yzm.getText().toString().trim().toLowerCase().equals(code)) {
					Toast.makeText(RegisterActivity.this, "请输入正确的验证码",
							Toast.LENGTH_LONG).show();
				} else {
					// Past the empty-field checks, validation runs in order: ID format, phone
					// pattern, email pattern, password length, then password match. The first
					// failure shows a toast and stops.
					Boolean isYes = personIdValidation(ID.getText().toString().trim());
					if (isYes) {
						String loginphone = phone.getText().toString().trim();
						// Requires a 3-digit prefix from the listed set followed by exactly 8
						// digits, e.g. "13812345678" passes because "138" matches 13[4-9] and
						// eight digits follow.
						Pattern p = Pattern.compile("^(13[4-9]|15[7-9]|147|178|15[0-2]|18[2-4,7-8])\\d{8}$");
						Matcher m = p.matcher(loginphone);
						if (m.matches()) {
							// 判断邮箱
							String loginemail = email.getText().toString()
									.trim();
							Pattern p1 = Pattern
									.compile("^[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\@[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\.[a-zA-Z]{2,3}$");
							Matcher m1 = p1.matcher(loginemail);
							if (m1.matches()) {
								if (pwd1.getText().toString().trim().length() < 6) {
									Toast.makeText(RegisterActivity.this,
											"密码长度不可以小于6位", Toast.LENGTH_LONG).show();
								} else if (pwd2.getText().toString().trim()
										.equals(pwd1.getText().toString().trim()) == false) {
									Toast.makeText(RegisterActivity.this,
											"输入的两次密码不一致", Toast.LENGTH_LONG).show();
								} else {
									// Values are copied into fields before the thread starts, so
									// later edits to the form cannot change what saveThread sends.
									t_phone = phone.getText().toString().trim();
									t_pwd = pwd1.getText().toString().trim();
									t_email = email.getText().toString()
											.trim();
									t_place=placetext;
									t_town=town;
									t_name = name.getText().toString().trim();
									t_ID = ID.getText().toString().trim();
									new Thread(new saveThread()).start();
									progressWait1.show();
								}
							} else {
								Toast.makeText(RegisterActivity.this,
										"邮箱格式不正确", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(RegisterActivity.this,
									"请使用运营商为移动的手机号码注册", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(RegisterActivity.this, "身份证号格式不正确",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Created while the activity is constructed, so messages are handled on the UI thread. Codes:
	 * 0 towns loaded, 3 places loaded, 1 registered, -2 phone already registered, 2 other server
	 * result, -1 exception in any thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case -2:
				Toast.makeText(RegisterActivity.this,
						"该手机号已存在，请直接登录！", Toast.LENGTH_LONG).show();
				progressWait1.dismiss();
				break;
			case -1:
				Toast.makeText(RegisterActivity.this,
						"系统异常，请稍后重试！", Toast.LENGTH_LONG).show();
				// Both dialogs are dismissed because -1 can come from either a list load or the
				// save.
				progressWait.dismiss();
				progressWait1.dismiss();
				break;
			case 1:
				Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG)
						.show();
				Intent i = new Intent(RegisterActivity.this,
						LoginActivity.class);
				startActivity(i);
				progressWait1.dismiss();
				finish();
				break;
			case 2:
				Toast.makeText(RegisterActivity.this,
						"注册失败，请稍后重试！", Toast.LENGTH_LONG).show();
				progressWait1.dismiss();
				break;
			case 3:
				// The list is rebuilt on every message 3, so the place spinner always reflects the
				// latest town lookup, with the placeholder at position 0.
				placeList = new ArrayList<String>();
				placeList.add("--请选择--");
				if (placeBaseList.size() > 0) {
					for (int j = 0; j < placeBaseList.size(); j++) {

						placeList.add(placeBaseList.get(j).getName());

					}
				}
				// This always holds because the placeholder is added first, so the adapter is
				// replaced even when no places came back.
				if (placeList.size() > 0) {

					adapterPlace = new ArrayAdapter<String>(
							RegisterActivity.this,
							android.R.layout.simple_spinner_item, placeList);
					// 设置下拉列表的风格
					adapterPlace
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					place.setAdapter(adapterPlace);
					
				}
				progressWait.dismiss();
				break;
			case 0:
				// Town titles come from the getTitle of each entry, listed in the order the
				// provider returned them.
				TownList = new ArrayList<String>();
				TownList.add("--请选择--");
				if (townBaseList.size() > 0) {
					for (int j = 0; j < townBaseList.size(); j++) {

						TownList.add(townBaseList.get(j).getTitle());

					}
				}
				// Needs more than the placeholder, so the town spinner gets an adapter only if at
				// least one town was returned.
				if (TownList.size() > 1) {

					adapterTown = new ArrayAdapter<String>(
							RegisterActivity.this,
							android.R.layout.simple_spinner_item, TownList);
					// 设置下拉列表的风格
					adapterTown
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					townplace.setAdapter(adapterTown);
				}

				break;
			}

		}
	};

	AdapterView.OnItemSelectedListener townlistener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// 取得被选择的记录
			Spinner spinner = (Spinner) arg0;

			// Every selection, including the placeholder, stores the text and starts a fresh place
			// lookup for it.
			town = (String) spinner.getItemAtPosition(arg2);
			new Thread(new getPlaceThread()).start();
			
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}

	};
	AdapterView.OnItemSelectedListener placelistener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// 取得被选择的记录
			Spinner spinner = (Spinner) arg0;

			// Only records the choice; it is read when the register button is pressed.
			placetext = (String) spinner.getItemAtPosition(arg2);

		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}

	};
	/**
	 * Looks up places for the current value of town; it posts 3 on success or -1 if the provider
	 * throws.
	 */
	public class getPlaceThread implements Runnable {

		@Override
		public void run() {
			try {

				placeBaseList = dataProvider.getRegisterTownList(town);

				Message msg = new Message();
				msg.what = 3;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads the initial town list into townBaseList, then posts 0; any exception posts -1 instead.
	 */
	public class getTownThread implements Runnable {

		@Override
		public void run() {
			try {


				townBaseList = dataProvider
						.getPovertyPeopleList("1");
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
	public class saveThread implements Runnable {

		@Override
		public void run() {
			try {
				// The placeholder is turned into an empty string, so "no selection" is sent as "".
				if (t_town.equals("--请选择--")) {
					t_town = "";
				}
				// t_place is also cleared when null, which happens if the place spinner never
				// reported a selection.
				if (t_place == null || t_place.equals("--请选择--")) {
					t_place = "";
				}

			String type =	dataProvider.SaveRegister(t_phone, t_pwd, t_email, t_name, t_ID,
					t_town,t_place);
			// A provider result of "0" means success, "1" means the phone already exists, and any
			// other string is a generic failure.
			if(type.equals("0")){
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			else if(type.equals("1")){
				Message msg = new Message();
				msg.what = -2;
				mHandler.sendMessage(msg);
			}else
			{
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

	/**
	 * 身份证验证工具类
	 *
	 * @param text
	 *            18/15位身份证号码
	 */
	public static boolean personIdValidation(String text) {
		// Accepts 17 digits followed by x or X, exactly 15 digits, or exactly 18 digits. For
		// example, a 17-digit string plus "X" matches regx, while a 16-digit string matches none
		// of the three patterns.
		String regx = "[0-9]{17}[xX]";
		String reg1 = "[0-9]{15}";
		String regex = "[0-9]{18}";
		flag = text.matches(regx) || text.matches(reg1) || text.matches(regex);
		return flag;
	}
}
