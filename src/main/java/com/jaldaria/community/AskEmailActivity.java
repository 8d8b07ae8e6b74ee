/*
 * Collects query criteria (a topic, a writer, a phone number, a begin and end date, and a public
 * flag) and passes them as Bundle extras to SpeakAskEmailListActivity. Tapping either date label
 * builds a fresh wheel picker with getDataPick and shows it in a dimmed PopupWindow. The istime
 * field records which label opened the picker, so its set button writes to the matching date. An
 * accepted date is kept as year/month/day ints, used to check that the end is not before the
 * begin, and as a text string sent on commit. The scroll listener and getDay keep the day wheel's
 * range in step with the chosen year and month.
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

public class AskEmailActivity extends Activity {
	

	 EditText ask_theme;
	 EditText ask_person;
	 EditText ask_phone;
	 TextView begintime;
	 TextView endtime;
	 ImageView  I_theme;
	 ImageView  I_person;
	 Button commit;
	 RadioGroup  askradio;
	 RadioButton  ispublic;
	 RadioButton  nopublic;
	
	 Button wantask;
	String theme;
	String person;
	String phone;
    /**
     * Holds "1" or "0". onCreate starts it at "1", and the commit handler demands a writer and a
     * phone only when it is "0".
     */
    String public1;
    /**
     * begintime1 and endtime1 hold "year-month-day" text. They stay null until a date is accepted
     * and are put into the extras as they are, even when null.
     */
    String begintime1;
    String endtime1;
    
    private LayoutInflater inflater = null;
    /**
     * The popup now on screen. Its dismiss listener sets this to null, so the set and cancel
     * handlers can only dismiss it while it is still open.
     */
    PopupWindow menuWindow;
 	/**
 	 * 1 when the begin label opened the picker, 2 for the end label. It is set right after the
 	 * popup is shown, which is still before the user can tap set.
 	 */
 	int istime;
 	
 	 /**
 	  * Parts of the accepted begin and end dates. All stay 0 until a date is accepted, and endday
 	  * == 0 is how the begin branch tells that no end date exists yet.
 	  */
 	 int beginyear;
     int beginmonth;
 	 int beginday;
 	 int endyear ;
 	 int endmonth;
 	 int endday;

	// 公开选项：1 公开，0 不公开
	RadioGroup.OnCheckedChangeListener publiclistener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other checked id leaves public1 unchanged.
			if (checkedId == ispublic.getId()) {
				public1 = "1";
			}
			if (checkedId == nopublic.getId()) {
				public1 = "0";
			}
		}
	};
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to take effect.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.activity_ask_email);
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		 ScreenManager.getScreenManager().pushActivity(this);
		 TextView tex = (TextView)findViewById(R.id.txtShow);
	     tex.setText("我有疑问");
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						onBackPressed();
				}
			});	
	    
			 
	        // getDataPick needs this inflater to build each picker view, so it must be set before
	        // a date label can be tapped.
	        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	       
			
			ask_theme = (EditText)findViewById(R.id.ask_theme);
			  ask_person = (EditText)findViewById(R.id.ask_person);
			  ask_phone = (EditText)findViewById(R.id.ask_phone);
			  
			
			  begintime = (TextView)findViewById(R.id.ask_begintime);
			  endtime = (TextView)findViewById(R.id.ask_endtime);
			  I_theme = (ImageView)findViewById(R.id.ask_I_theme);
			  I_person = (ImageView)findViewById(R.id.ask_I_person);
			  
			  commit = (Button)findViewById(R.id.ask_commit);
			  // Defaults to public, so a query sent without touching the radio group needs no
			  // writer or phone.
			  public1 = "1";
			 
			  begintime.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap inflates a new picker and reassigns the wheel fields, so the
						// set handler always reads the wheels of the popup on screen.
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
					@Override
					public void onClick(View v) {
						
						// The values are trimmed, so whitespace-only input counts as empty in the
						// checks below.
						theme = ask_theme.getText().toString().trim();
						person = ask_person.getText().toString().trim();
						phone = ask_phone.getText().toString().trim();
						
						
						// A non-public query must name a writer and a phone. The first empty one
						// gets a toast and nothing is launched. A public query skips both checks.
						if(public1.equals("0"))
						{
							if(person.equals(""))
							{
								Toast.makeText(AskEmailActivity.this,"您选择的查询不公开内容，请填写写信人",Toast.LENGTH_LONG).show();
							}
							else if(phone.equals(""))
							{
								Toast.makeText(AskEmailActivity.this,"您选择的查询不公开内容，请填写电话",Toast.LENGTH_LONG).show();
							}
							else
							{
								
								
								// Every value goes in as a Serializable string, along with a fixed
								// "abc" of "2".
								Intent i=new Intent();
								i.setClass(AskEmailActivity.this, SpeakAskEmailListActivity.class);
								Bundle mybundle=new Bundle();
								mybundle.putSerializable("theme",theme);
								mybundle.putSerializable("person",person);
								mybundle.putSerializable("phone",phone);
								mybundle.putSerializable("begintime1",begintime1);
								mybundle.putSerializable("endtime1",endtime1);
								mybundle.putSerializable("public1",public1);
								mybundle.putSerializable("abc","2");
								i.putExtras(mybundle);
								startActivity(i);
								
							}
						}
						else{
								
								
							Intent i=new Intent();
							i.setClass(AskEmailActivity.this, SpeakAskEmailListActivity.class);
							Bundle mybundle=new Bundle();
							mybundle.putSerializable("theme",theme);
							mybundle.putSerializable("person",person);
							mybundle.putSerializable("phone",phone);
							mybundle.putSerializable("begintime1",begintime1);
							mybundle.putSerializable("endtime1",endtime1);
							mybundle.putSerializable("public1",public1);
							mybundle.putSerializable("abc","2");
							i.putExtras(mybundle);
							startActivity(i);
							
						}
						
						
					}
				});
			  
			  
							
	}
	
	 /**
	  * The window stays dimmed to 0.7 alpha while the popup is open. The dismiss listener restores
	  * full opacity and clears menuWindow whichever way the popup closes: set, cancel, back or an
	  * outside tap.
	  */
	 private void showPopwindow(View view) {
			// 创建PopupWindow实例
	         menuWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// 设置可获得焦点
			menuWindow.setFocusable(true);
			//这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
			menuWindow.setBackgroundDrawable(new BitmapDrawable());
			//弹出的时候背景变半透明
			backgroundAlpha(0.7f);
			// 设置弹出窗体需要软键盘
			menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			//设置显示的位置
			menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL , 0, 0);
			//设置点击窗口外边窗口消失
			menuWindow.setOutsideTouchable(true);
			
			//消失的时候背景变透明
			menuWindow.setOnDismissListener(new OnDismissListener() {
				public void onDismiss() {
					menuWindow = null;
					backgroundAlpha(1.0f);
				}
			});
		}
/**
 * Sets the alpha of the whole activity window through its layout attributes. 0.7f dims it behind
 * the popup, and 1.0f restores it.
 */
public void backgroundAlpha(float bgAlpha)
{
  WindowManager.LayoutParams lp = getWindow().getAttributes();
  lp.alpha = bgAlpha;
  getWindow().setAttributes(lp);
}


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
 * 获取dateview
 * 
 * @return
 */
private View getDataPick() {
	// Wheel indexes are the value minus the wheel's base. Years run from 1950 to the current year,
	// so year Y sits at index Y - 1950, and month 3 sits at index 2. Readers add the base back.
	Calendar c = Calendar.getInstance();
	int norYear = c.get(Calendar.YEAR);
	int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
	int curDate = c.get(Calendar.DATE);
	View view = inflater.inflate(R.layout.datapick, null);
	
	dateYear = (WheelView) view.findViewById(R.id.year);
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
	initDateDay(norYear, curMonth);

	dateDay.setLabel("日");
	dateDay.setCyclic(true);
	dateYear.setCurrentItem(norYear - 1950);
	dateMonth.setCurrentItem(curMonth - 1);
	dateDay.setCurrentItem(curDate - 1);
	

	// These look up the same ids as above, so the enddate fields point at the same three wheels as
	// the date fields. The lines below reset the same adapters and selection, and the set handler
	// reads one shared selection for either date.
	enddateYear = (WheelView) view.findViewById(R.id.year);
	NumericWheelAdapter numericWheelAdapter11 = new NumericWheelAdapter(1950, norYear);
	enddateYear.setAdapter(numericWheelAdapter11);
	enddateYear.setLabel("年");
	enddateYear.setCyclic(true);
	enddateYear.addScrollingListener(scrollListener);
	enddateMonth = (WheelView) view.findViewById(R.id.month);
	NumericWheelAdapter numericWheelAdapter22 = new NumericWheelAdapter(1, 12);
	enddateMonth.setAdapter(numericWheelAdapter22);
	enddateMonth.setLabel("月");
	enddateMonth.setCyclic(true);
	enddateMonth.addScrollingListener(scrollListener);

	enddateDay = (WheelView) view.findViewById(R.id.day);
	// initDateDay sets the adapter on dateDay, which is the same wheel as enddateDay.
	initDateDay(norYear, curMonth);

	enddateDay.setLabel("日");
	enddateDay.setCyclic(true);
	enddateYear.setCurrentItem(norYear - 1950);
	enddateMonth.setCurrentItem(curMonth - 1);
	enddateDay.setCurrentItem(curDate - 1);
	
	

	Button bt = (Button) view.findViewById(R.id.set);
	bt.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (istime == 1) {
				
				 // The old values are saved so that a rejected pick can be rolled back. This keeps
				 // the fields in step with the label text.
				 int oldbeginyear=beginyear, oldbeginmonth=beginmonth, oldbeginday=beginday;
				 beginyear=dateYear.getCurrentItem()+1950;
				    beginmonth=dateMonth.getCurrentItem()+1;
					beginday = dateDay.getCurrentItem() + 1;
					
				   // endday is 0 only while no end date has been accepted, so any begin date is
				   // taken in that case.
				   if(endday==0)
					{
						
						// Single-digit months and days are not zero-padded here, unlike the day
						// wheel's labels.
						begintime1=(dateYear.getCurrentItem() + 1950)+"-"+(dateMonth.getCurrentItem() + 1)+"-"+(dateDay.getCurrentItem() + 1);	                                                  
					    begintime.setText(begintime1);
					}
				    else if(endyear<beginyear||(endyear==beginyear&&endmonth<beginmonth)||(endyear==beginyear&&endmonth==beginmonth&&endday<beginday))
					{	
				    	   
				    	// Reached when the end date is earlier than the new begin date, for
				    	// example begin month 5 and end month 4 of the same year. The begin values
				    	// are restored and the label keeps its old text.
				    	Toast.makeText(AskEmailActivity.this,"请输入正确的时间",Toast.LENGTH_LONG).show();	
				    	beginyear=oldbeginyear; beginmonth=oldbeginmonth; beginday=oldbeginday;
				    	    	
					}
					else
					{
						begintime1=(dateYear.getCurrentItem() + 1950)+"-"+(dateMonth.getCurrentItem() + 1)+"-"+(dateDay.getCurrentItem() + 1);	                                                  
					    begintime.setText(begintime1);
					    
						
					}
				  
				
			} 
			else if(istime==2)
			{
				 // The old values are kept for the same rollback as in the begin branch.
				 int oldendyear=endyear, oldendmonth=endmonth, oldendday=endday;
				 endyear=enddateYear.getCurrentItem()+1950;
				 endmonth=enddateMonth.getCurrentItem()+1;
				 endday=enddateDay.getCurrentItem()+1;
				
			    // The dates are compared year first, then month, then day. Only a strictly earlier
			    // end is rejected, so equal dates pass. While no begin date is set, beginyear is
			    // 0, so any end date passes.
			    if(endyear<beginyear||(endyear==beginyear&&endmonth<beginmonth)||(endyear==beginyear&&endmonth==beginmonth&&endday<beginday))
				{	
			    	   
			    	   Toast.makeText(AskEmailActivity.this,"请输入正确的时间",Toast.LENGTH_LONG).show();				    	    	
			    	   endyear=oldendyear; endmonth=oldendmonth; endday=oldendday;
				}
				else
				{
					endtime1=(enddateYear.getCurrentItem() + 1950)+"-"+(enddateMonth.getCurrentItem() + 1)+"-"+(enddateDay.getCurrentItem() + 1);	                                                  
				    endtime.setText(endtime1);
				    
					
				}
			}
			
			// 关闭
			menuWindow.dismiss();
			
		}
	});
	Button cancel = (Button) view.findViewById(R.id.cancel);
	cancel.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 隐藏窗口
			menuWindow.dismiss();
		}
	});

	return view;
}
/**
 * Attached to the year and month wheels. It handles the callbacks for both WheelView and
 * WheelSmallView.
 */
OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
	
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// When a year or month wheel stops, the day wheel is rebuilt for that month and its
		// selection is clamped. For example, index 30 (day 31) moved to a 30-day month gives
		// n_days 30, so the index becomes 29.
		int n_days = getDay(dateYear.getCurrentItem() + 1950, dateMonth.getCurrentItem() + 1);
		initDateDay(dateYear.getCurrentItem() + 1950, dateMonth.getCurrentItem() + 1);
		if (dateDay.getCurrentItem() >= n_days) {
			dateDay.setCurrentItem(n_days - 1);
		}
	}

	@Override
	public void onScrollingStarted(WheelSmallView wheel) {
		// For the small wheels, the small day wheel is rebuilt from the small year and month
		// wheels when scrolling starts, not when it stops.
		int n_year = year.getCurrentItem() + 1950;// 年
		int n_month = month.getCurrentItem() + 1;// 月
		initDay(n_year, n_month);
	}

	@Override
	public void onScrollingFinished(WheelSmallView wheel) {
	}
};

/**
 * 返回某年某月的天数
 */
private int getDay(int year, int month) {
	// Any year divisible by 4 gets a 29-day February. For example, 1950 % 4 = 2, so February 1950
	// has 28 days. A month outside 1-12 falls to the default of 30.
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
		day = flag ? 29 : 28;
		break;
	default:
		day = 30;
		break;
	}
	return day;
}

private void initDay(int year, int month) {

	// "%02d" pads the labels to two digits, so 5 shows as 05. The range is 1 to the month's
	// length.
	day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));

}

private void initDateDay(int year, int month) {

	// Replacing the adapter can leave the current item past the new last day. onScrollingFinished
	// clamps it after calling this.
	dateDay.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));

}
   
}
