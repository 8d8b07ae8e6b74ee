/*
 * A form screen for filtering messages: the user enters a topic, writer name and phone, picks an
 * optional begin and end date from a wheel popup, and chooses public or non-public through radio
 * buttons. Pressing commit validates and then passes every value to SpeakAskEmailListActivity as
 * bundle extras. The date popup is built fresh by getDataPick on each tap, while the shared field
 * istime tells its confirm button whether the chosen date is the begin or the end date. Chosen
 * dates are kept as int fields so that each new pick can be checked against the other bound.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.datepicker.NumericWheelAdapter;
import com.jaldaria.common.datepicker.OnWheelScrollListener;
import com.jaldaria.common.datepicker.WheelSmallView;
import com.jaldaria.common.datepicker.WheelView;

import java.util.Calendar;

public class SpeakEmailActivity extends Activity{
	
	EditText say_theme;
	EditText say_person;
	EditText say_phone;
	TextView begintime;
	TextView endtime;
	ImageView I_theme;
	ImageView I_person;
	Button commit;
	String theme;
	String person;
	String phone;
	String begintime1;
	String endtime1;
	/**
	 * "1" for public and "0" for non-public; onCreate starts it at "1", and the commit checks read
	 * it.
	 */
	String public1;
	PopupWindow menuWindow;
	private LayoutInflater inflater = null;
	RadioButton ispublic;
	RadioButton nopublic;
	RadioGroup speakradio;
	 /**
	  * 1 while the begin date is being picked, 2 for the end date; the confirm button reads it
	  * only when it is clicked, so setting it after the popup opens still works.
	  */
	 int istime;
	 /**
	  * These stay 0 until a date is accepted; the confirm handler treats endday == 0 as "no end
	  * date chosen yet".
	  */
	 int beginyear;
	 int beginmonth;
	 int beginday;
	 int endyear;
	 int endmonth;
	 int endday;
	private WheelView dateYear;
	private WheelView dateMonth;
	private WheelView dateDay;
	private WheelSmallView year;
	private WheelSmallView month;
	private WheelSmallView day;
	private WheelSmallView hour;
	private WheelSmallView mins;
	private WheelView enddateYear;
	private WheelView enddateMonth;
	private WheelView enddateDay;
	/**
	 * Maps the checked radio button to public1: ispublic gives "1", nopublic gives "0", and any
	 * other id leaves it unchanged.
	 */
	RadioGroup.OnCheckedChangeListener  publiclistener = new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId==ispublic.getId()){
				public1 = "1";
				}
				if(checkedId==nopublic.getId()){
				public1 = "0";
			}
		}
	
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// can only install the title layout after the content is set.
		setContentView(R.layout.activity_email_speak);	this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);
		TextView txt = (TextView)findViewById(R.id.txtShow);		
		txt.setText("我要说事");		
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				onBackPressed();
			}
		});
		inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE); 
		say_theme = (EditText) findViewById(R.id.speak_theme);
		say_person = (EditText) findViewById(R.id.speak_person);
		say_phone = (EditText) findViewById(R.id.speak_phone);
		begintime = (TextView) findViewById(R.id.speak_begintime);
		endtime = (TextView) findViewById(R.id.speak_endtime);
		I_theme = (ImageView) findViewById(R.id.speak_I_theme);
		I_person = (ImageView) findViewById(R.id.speak_I_person);
		commit = (Button) findViewById(R.id.speak_commit);
		public1="1";
		begintime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v){
				
				showPopwindow(getDataPick());
				istime=1;
				
			}
		});
		
		endtime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopwindow(getDataPick());
				istime=2;
			}
		});
		
		commit.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				theme = say_theme.getText().toString().trim();
				person = say_person.getText().toString().trim();
				phone = say_phone.getText().toString().trim();
				// Non-public requests need both a writer name and a phone. The name is checked
				// first, so only one toast appears per press. Public requests skip both checks.
				if(public1.equals("0")&&person.equals("")){
					Toast.makeText(SpeakEmailActivity.this, "您选择的查询不公开内容，请填写写信人", Toast.LENGTH_LONG).show();
				}else if(public1.equals("0")&&phone.equals("")){
					Toast.makeText(SpeakEmailActivity.this, "您选择的查询不公开内容，请填写电话", Toast.LENGTH_LONG).show();
				}else{
				Intent intent = new Intent();
				intent.setClass(SpeakEmailActivity.this, SpeakAskEmailListActivity.class);
				Bundle bundle = new Bundle();  
				bundle.putSerializable("theme", theme);  
				bundle.putSerializable("person", person);  
				bundle.putSerializable("phone", phone);
				// begintime1 and endtime1 stay null when no date was accepted, so the receiver can
				// get null extras for these keys.
				bundle.putSerializable("begintime1", begintime1);
				bundle.putSerializable("endtime1", endtime1);

				bundle.putSerializable("public1", public1);
				bundle.putSerializable("abc", "1");
				intent.putExtras(bundle);   
				startActivity(intent);
				}
			}
		});

		
	}
	/**
	 * Dims the activity to 0.7 alpha while the popup is shown; the dismiss listener sets the alpha
	 * back to 1 and clears menuWindow, so every dismiss path restores the screen.
	 */
	private void showPopwindow(View view){
		menuWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		// A non-null background drawable lets a PopupWindow close on outside touches and the back
		// key.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.7f);
		menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0); 
		menuWindow.setOutsideTouchable(true);
		menuWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				menuWindow=null;
				backgroundAlpha(1f);
			}
		});
	}
	/**
	 * Changes the alpha of the whole activity window, which makes the dimming effect behind the
	 * popup.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = bgAlpha; 
	    getWindow().setAttributes(lp);
	}
	
	
	//初始化时间窗
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
		int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
		int curDate = c.get(Calendar.DATE);
		

		View view = inflater.inflate(R.layout.datapick, null); 		
		dateYear = (WheelView) view.findViewById(R.id.year);
		// The year wheel covers 1950 to the current year, so a wheel index maps to index + 1950.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950, norYear);
		
		dateYear.setAdapter(numericWheelAdapter1);
		dateYear.setLabel("年");
		dateYear.setCyclic(true);
		dateYear.addScrollingListener(scrollListener);

		dateMonth = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
		dateMonth.setAdapter(numericWheelAdapter2);
		dateMonth.setLabel("月");
		dateMonth.setCyclic(true);
		dateMonth.addScrollingListener(scrollListener);

		dateDay = (WheelView) view.findViewById(R.id.day);
		// Fills the day wheel for the current month before its index is set, so
		// setCurrentItem(curDate - 1) has enough entries.
		initDateDay(norYear, curMonth);
		dateDay.setLabel("日");
		dateDay.setCyclic(true);
		//设置初始时间
		dateYear.setCurrentItem(norYear-1950);
		dateMonth.setCurrentItem(curMonth-1);
		dateDay.setCurrentItem(curDate-1);
		
		// This looks up the same R.id.year, R.id.month and R.id.day in the same view as above. So
		// the end fields point at the same wheels: the adapters and labels are set again, and a
		// second scroll listener is added.
		enddateYear = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(1950, norYear);
		enddateYear.setAdapter(numericWheelAdapter5);
		enddateYear.setLabel("年");
		enddateYear.setCyclic(true);
		enddateYear.addScrollingListener(scrollListener);
		
		enddateMonth = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(1, 12);
		enddateMonth.setAdapter(numericWheelAdapter6);
		enddateMonth.setLabel("月");
		enddateMonth.setCyclic(true);
		enddateMonth.addScrollingListener(scrollListener);

		enddateDay = (WheelView) view.findViewById(R.id.day);
		initDateDay(norYear, curMonth);
		enddateDay.setLabel("日");
		enddateDay.setCyclic(true);
		//设置初始时间
		enddateYear.setCurrentItem(norYear-1950);
		enddateMonth.setCurrentItem(curMonth-1);
		enddateDay.setCurrentItem(curDate-1);
		
		Button bt = (Button) view.findViewById(R.id.set);
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(istime==1){
				int oldyear = beginyear, oldmonth = beginmonth, oldday = beginday;
				// Keeps the old values so they can be restored if the new begin date comes after
				// an already chosen end date.
				beginyear = dateYear.getCurrentItem() + 1950;
				beginmonth = dateMonth.getCurrentItem() + 1;
				beginday = dateDay.getCurrentItem() + 1;
				if(endday!=0){
					// Dates are compared field by field, from year down to day. For example, begin
					// 2020-5-10 against end 2020-5-3 has equal years and months and a smaller end
					// day, so it is rejected and the previous begin date is put back.
					if((endyear<beginyear)||((endyear==beginyear)&&(endmonth<beginmonth))||((endyear==beginyear)&&(endmonth==beginmonth)&&(endday<beginday))){
						beginyear = oldyear; beginmonth = oldmonth; beginday = oldday;
						Toast.makeText(SpeakEmailActivity.this, "请输入正确的时间", Toast.LENGTH_LONG).show();
					}else{
				// The text is built without zero padding, e.g. "2020-5-3", and this string is what
				// commit sends.
				begintime1 = new StringBuilder().append(dateYear.getCurrentItem() + 1950).append("-")
						.append(dateMonth.getCurrentItem() + 1).append("-")
						.append(dateDay.getCurrentItem() + 1).toString();
				begintime.setText(begintime1);
					}
				}else{
					begintime1 = new StringBuilder().append(dateYear.getCurrentItem() + 1950).append("-")
					.append(dateMonth.getCurrentItem() + 1).append("-")
					.append(dateDay.getCurrentItem() + 1).toString();
			begintime.setText(begintime1);
				}
				}else if(istime==2){
					int oldyear = endyear, oldmonth = endmonth, oldday = endday;
					endyear = enddateYear.getCurrentItem() + 1950;
					endmonth = enddateMonth.getCurrentItem() + 1;
					endday = enddateDay.getCurrentItem() + 1;
					// Runs even when no begin date exists yet; beginyear is then 0, so any end
					// date passes.
					if((endyear<beginyear)||((endyear==beginyear)&&(endmonth<beginmonth))||((endyear==beginyear)&&(endmonth==beginmonth)&&(endday<beginday))){
						endyear = oldyear; endmonth = oldmonth; endday = oldday;
						Toast.makeText(SpeakEmailActivity.this, "请输入正确的时间", Toast.LENGTH_LONG).show();
					}else{
					endtime1 = new StringBuilder().append(enddateYear.getCurrentItem() + 1950).append("-")
							.append(enddateMonth.getCurrentItem() + 1).append("-")
							.append(enddateDay.getCurrentItem() + 1).toString();
					endtime.setText(endtime1);
					}
				}
				// Both branches close the popup, so a rejected date also needs a new tap on the
				// field to try again.
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				menuWindow.dismiss();
			}
		});

		return view;
	}

	/**
	 * Returns the length of a month, using year % 4 == 0 as the leap year test: 2020 gives 29 for
	 * February and 2021 gives 28. Months other than 1–12 fall to the default of 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			// 二月份需注意
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}
	//当滚动的时候具体天数也跟着变化	
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// When a wheel stops, the day wheel is rebuilt for the chosen year and month. If the
			// old day index is past the new month's end, it is pulled back. For example, day 31
			// (index 30) moved to February 2021 gives n_days 28, so the index becomes 27.
			initDateDay(dateYear.getCurrentItem() + 1950, dateMonth.getCurrentItem() + 1);
			int n_days = getDay(dateYear.getCurrentItem() + 1950, dateMonth.getCurrentItem() + 1);
			if (dateDay.getCurrentItem() >= n_days) {
				dateDay.setCurrentItem(n_days - 1);
			}
		}
		
		@Override
		public void onScrollingStarted(WheelSmallView wheel) {

			int n_year = year.getCurrentItem()+1950;//年
			int n_month = month.getCurrentItem() + 1;//月
			initDay(n_year, n_month);
			
		}
		
		@Override
		public void onScrollingFinished(WheelSmallView wheel) {
			
			
		}
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
			 
		}
	};
	
	/**
	 * Gives the day wheel a range from 1 to the month's length, shown with two digits, e.g. "01"
	 * to "30" for April.
	 */
	private void initDay(int arg1, int arg2) {
		
		day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
	
	}

	/**
	 * Swaps the adapter of dateDay only; the caller keeps the selected index inside the new range.
	 */
	private void initDateDay(int arg1, int arg2) {
		
			dateDay.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
	
	}

	

}
