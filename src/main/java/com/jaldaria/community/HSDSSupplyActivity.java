/*
 * Hosts a four-tab screen whose bottom bar of layouts switches fragments inside the R.id.content
 * container. Every tab change goes through setTabSelection. It resets the bar backgrounds, opens
 * one FragmentTransaction, hides every fragment created so far, and then adds or shows the chosen
 * one. Each fragment is created once, kept in a field and tagged so it can be found again after a
 * restore. Tabs 1 to 3 are shown only when the "hsds" preferences hold isLogin "1"; otherwise the
 * login screen is started and the transaction is never committed. Back navigation opens
 * HSDSMenuActivity and closes this screen with a slide animation.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ResourceAsColor")
public class HSDSSupplyActivity extends Activity implements
		OnClickListener
{
	/**
	 * Tab bar cells; each is registered with onClick, and its view id decides which tab index is
	 * selected.
	 */
	private LinearLayout homeLayout;
	private LinearLayout buyLayout;
	private LinearLayout sellLayout;
	private LinearLayout personLayout;
	/**
	 * Icon and label pairs per tab: setTabSelection puts the "1" drawable and blue text on the
	 * active tab, and the "2" drawable and gray text on the others.
	 */
	private ImageView img_home;
	private TextView text_home;
	private ImageView img_buy;
	private TextView text_buy;
	private ImageView img_sell;
	private TextView  text_sell;
	private ImageView img_person;
	private TextView text_person;
	
	/**
	 * Obtained in onCreate before the first setTabSelection, which needs it to begin every
	 * transaction.
	 */
	private FragmentManager fragmentManager;
	
	/**
	 * One fragment per tab, created on first selection; null means it was never added, which
	 * decides between add and show in setTabSelection and is skipped by hideFragments.
	 */
	private HSDSFragmentHome Home;
	private HSDSFragmentBuy Buy;
	private HSDSFragmentSell Sell;
	private HSDSFragmentPerson Person;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hsds_supply);
		
		// Views are bound first because setTabSelection below writes to the icons and labels.
		initViews();
		fragmentManager = getFragmentManager();
		// After a restore the framework has already re-added the tagged fragments; finding them by
		// tag fills the fields so setTabSelection shows them instead of adding duplicates.
		if (savedInstanceState != null) {
			Home = (HSDSFragmentHome) fragmentManager.findFragmentByTag("home");
			Buy = (HSDSFragmentBuy) fragmentManager.findFragmentByTag("buy");
			Sell = (HSDSFragmentSell) fragmentManager.findFragmentByTag("sell");
			Person = (HSDSFragmentPerson) fragmentManager.findFragmentByTag("person");
		}
		// Any non-null type extra opens the person tab directly. If not logged in, that call
		// starts the login screen and commits nothing, so no fragment is added yet.
		String type = (String)getIntent().getSerializableExtra("type");
		if (type != null) {
			setTabSelection(3);
		}else {
			setTabSelection(0);
		}
	}

	private void initViews() {
				
		homeLayout = (LinearLayout) findViewById(R.id.hsds_home);
		buyLayout = (LinearLayout) findViewById(R.id.hsds_buy);
		sellLayout = (LinearLayout) findViewById(R.id.hsds_sell);
		personLayout = (LinearLayout) findViewById(R.id.hsds_person);
		
		img_home=(ImageView)findViewById(R.id.home_img);
		text_home=(TextView)findViewById(R.id.home_text);
		img_buy=(ImageView)findViewById(R.id.buy_img);
		text_buy=(TextView)findViewById(R.id.buy_text);
		img_sell=(ImageView)findViewById(R.id.sell_img);
		text_sell=(TextView)findViewById(R.id.sell_text);
		img_person=(ImageView)findViewById(R.id.person_img);
		text_person=(TextView)findViewById(R.id.person_text);
		
		// The icons do not take clicks, so a tap on them reaches the enclosing layout's listener.
		img_home.setClickable(false);
		img_buy.setClickable(false);
		img_sell.setClickable(false);
		img_person.setClickable(false);
		
		homeLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		sellLayout.setOnClickListener(this);
		personLayout.setOnClickListener(this);
		
	}
	
	public void onClick(View v) {
		// Maps the tapped layout id to a tab index: home 0, buy 1, sell 2, person 3; other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.hsds_home:
			setTabSelection(0);
			break;
		case R.id.hsds_buy:
			setTabSelection(1);
			break;
		case R.id.hsds_sell:
			setTabSelection(2);
			break;
		case R.id.hsds_person:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides queued by hideFragments take effect only if the transaction reaches commit. The home
	 * case and the logged-in branches break out to commit. A logged-out branch returns early, so
	 * the visible fragment and icons stay as they were and only HSDSLoginActivity starts. Example:
	 * on home with isLogin "0", tapping buy keeps home visible and opens login.
	 */
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			img_home.setImageResource(R.drawable.hsdsmain_home1);
			text_home.setTextColor(getResources().getColor(R.color.hsds_blue));
			img_buy.setImageResource(R.drawable.hsdsmain_buy2);
			text_buy.setTextColor(getResources().getColor(R.color.hsds_gray));
			img_sell.setImageResource(R.drawable.hsdsmain_sell2);
			text_sell.setTextColor(getResources().getColor(R.color.hsds_gray));
			img_person.setImageResource(R.drawable.hsdsmain_person2);
			text_person.setTextColor(getResources().getColor(R.color.hsds_gray));
			
			// Created once and tagged "home" so a restore can find it; later visits only show it.
			if (Home == null) {
				
				Home = new HSDSFragmentHome();
				transaction.add(R.id.content, Home, "home");
			} else {
				
				transaction.show(Home);
			}
			break;
		case 1:
			// A missing isLogin value reads as "0", which counts as logged out.
			SharedPreferences sharedPreferences = getSharedPreferences("hsds",Activity.MODE_PRIVATE);  
			String aString = sharedPreferences.getString("isLogin","0");		    
		    if(aString.equals("1")){

				img_home.setImageResource(R.drawable.hsdsmain_home2);
				text_home.setTextColor(getResources().getColor(R.color.hsds_gray));
				img_buy.setImageResource(R.drawable.hsdsmain_buy1);
				text_buy.setTextColor(getResources().getColor(R.color.hsds_blue));
				img_sell.setImageResource(R.drawable.hsdsmain_sell2);
				text_sell.setTextColor(getResources().getColor(R.color.hsds_gray));
				img_person.setImageResource(R.drawable.hsdsmain_person2);
				text_person.setTextColor(getResources().getColor(R.color.hsds_gray));
				if (Buy == null) {
					Buy = new HSDSFragmentBuy();
					transaction.add(R.id.content, Buy, "buy");
				} else {
					transaction.show(Buy);
				}
				break;
			}
			else {
				 Intent intent = new Intent().setClass(HSDSSupplyActivity.this,HSDSLoginActivity.class);
				 startActivity(intent);
			}
			// Reached only when logged out; returning skips commit, so the hides queued above are
			// never applied.
			return;
		case 2:
			SharedPreferences sharedPreferences2 = getSharedPreferences("hsds",Activity.MODE_PRIVATE);  
			String aString2 = sharedPreferences2.getString("isLogin","0");		    
		    if(aString2.equals("1")){
				img_home.setImageResource(R.drawable.hsdsmain_home2);
				text_home.setTextColor(getResources().getColor(R.color.hsds_gray));
				img_buy.setImageResource(R.drawable.hsdsmain_buy2);
				text_buy.setTextColor(getResources().getColor(R.color.hsds_gray));
				img_sell.setImageResource(R.drawable.hsdsmain_sell1);
				text_sell.setTextColor(getResources().getColor(R.color.hsds_blue));
				img_person.setImageResource(R.drawable.hsdsmain_person2);
				text_person.setTextColor(getResources().getColor(R.color.hsds_gray));
				if (Sell == null) {
					Sell = new HSDSFragmentSell();
					transaction.add(R.id.content, Sell, "sell");
				} else {
					transaction.show(Sell);
				}
				break;
			}
			else {
				 Intent intent = new Intent().setClass(HSDSSupplyActivity.this,HSDSLoginActivity.class);
				 startActivity(intent);
			}
			// Same early exit as the buy tab when not logged in.
			return;
		case 3:
			SharedPreferences sharedPreferences3 = getSharedPreferences("hsds",Activity.MODE_PRIVATE);  
			String aString3 = sharedPreferences3.getString("isLogin","0");		    
		    if(aString3.equals("1")){
				img_home.setImageResource(R.drawable.hsdsmain_home2);
				text_home.setTextColor(getResources().getColor(R.color.hsds_gray));
				img_buy.setImageResource(R.drawable.hsdsmain_buy2);
				text_buy.setTextColor(getResources().getColor(R.color.hsds_gray));
				img_sell.setImageResource(R.drawable.hsdsmain_sell2);
				text_sell.setTextColor(getResources().getColor(R.color.hsds_gray));
				img_person.setImageResource(R.drawable.hsdsmain_person1);
				text_person.setTextColor(getResources().getColor(R.color.hsds_blue));
				if (Person == null) {
					Person = new HSDSFragmentPerson();
					transaction.add(R.id.content, Person, "person");
				}				
				else {
					transaction.show(Person);
				}	
				break;
			}
			else {
				 Intent intent = new Intent().setClass(HSDSSupplyActivity.this,HSDSLoginActivity.class);
				 startActivity(intent);
			}
			return;
		}
		
		// One commit applies the hides and the add or show together.
		transaction.commit();
	}
	/**
	 * Queues a hide for every fragment already created; null fields were never added, so nothing
	 * is queued for them.
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		if (Home != null) {
			transaction.hide(Home);
		}
		if (Buy != null) {
			transaction.hide(Buy);
		}
		if (Sell!= null) {
			transaction.hide(Sell);
		}
		if (Person != null) {
			transaction.hide(Person);
		}

	}

	/**
	 * Sets every tab cell background to white; the selected tab is shown only by its icon and
	 * label colour.
	 */
	private void clearSelection() {
		homeLayout.setBackgroundColor(Color.WHITE);
		buyLayout.setBackgroundColor(Color.WHITE);
		sellLayout.setBackgroundColor(Color.WHITE);
		personLayout.setBackgroundColor(Color.WHITE);
	
	}

	/**
	 * Opens HSDSMenuActivity, finishes this screen and plays a left-to-right slide, instead of
	 * just closing.
	 */
	public void onBackPressed() {
		Intent i = new Intent(HSDSSupplyActivity.this, HSDSMenuActivity.class);
		HSDSSupplyActivity.this.startActivity(i);
		HSDSSupplyActivity.this.finish();
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	/**
	 * A first back press (repeat count 0) takes the same menu route as onBackPressed. The method
	 * returns true, consuming the event, only for an unrepeated menu key; every other key, back
	 * included, returns false without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent i = new Intent(HSDSSupplyActivity.this, HSDSMenuActivity.class);
			HSDSSupplyActivity.this.startActivity(i);
			HSDSSupplyActivity.this.finish();
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} 
		return keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0;
	}
	
	

	TextView txtShow;
	TextView btnDeal;
}
