/*
 * Shows removed goods under two tabs, buy and sell, each backed by a fragment placed in
 * R.id.content. Both the initial choice and tab clicks go through setTabSelection. That method
 * resets the tab backgrounds, hides existing fragments, styles the chosen tab, adds a new fragment
 * and commits. The "typeOut" extra picks the first tab: "2" opens sell, and "1" or a missing extra
 * opens buy. Any other value selects no tab, so no fragment is added.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * @ClassName: HSDSSoldOutActivity
 * @Description:已下架商品显示界面
 */
@SuppressLint("NewApi") public class HSDSSoldOutActivity extends Activity implements OnClickListener{

    private FragmentManager fragmentManager;
    private LinearLayout BuyLayout;
    private LinearLayout SellLayout;
    private TextView outBuy;
    private TextView outSell;
    TextView txtShow;
    TextView btnDeal;
    View outbuy_view,outView1,outView2;
    View outsell_view;
    /**
     * These point to the most recently added fragment of each tab. hideFragments hides only these,
     * so older instances keep whatever hidden state they last had.
     */
    private HSDSFragmentOutBuy Buy;
    private HSDSFragmentOutSell Sell;
    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_hsds_sold_out);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);

        TextView txtShow=(TextView)findViewById(R.id.txtShow);
        Button btnBack =(Button)findViewById(R.id.btnBack);  //返回
        txtShow.setText("已下架商品");
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Must run before any setTabSelection call, which dereferences the views found here.
        initViews();
		// Assigned before the first setTabSelection, which begins a transaction on it.
		fragmentManager = getFragmentManager();
		// 根据typeOut选择最开始显示的页面
		String typeOut = (String) getIntent().getSerializableExtra(
				"typeOut");
		if (typeOut != null) {
			if (typeOut.equals("1")) {
				setTabSelection(0);
			} else if (typeOut.equals("2")) {
				setTabSelection(1);
			}
		} else {
			setTabSelection(0);
		}
		
    }

    private void initViews() {
        BuyLayout = (LinearLayout) findViewById(R.id.out_buy);
        SellLayout = (LinearLayout) findViewById(R.id.out_sell);
        outBuy = (TextView) findViewById(R.id.outbuy_text);
        outSell = (TextView) findViewById(R.id.outsell_text);
        BuyLayout.setOnClickListener(this); 
        SellLayout.setOnClickListener(this);
        outView1=(View)findViewById(R.id.out_view1);
        outView2=(View)findViewById(R.id.out_view2);
        
    }

    @Override
    public void onClick(View v) {
        // The selected tab's layout is made unclickable, so clicks arrive here only from the other
        // tab.
        switch (v.getId()) {
        case R.id.out_buy:
            setTabSelection(0);
            break;
        case R.id.out_sell:
            setTabSelection(1);
            break;
        default:
            break;
        }
    }

    /**
     * Each call adds a fresh fragment instead of re-showing the existing one. Switching buy → sell
     * → buy leaves three fragments in the manager, two of them hidden.
     */
    @SuppressLint("NewApi") private void setTabSelection(int index) {
        // 每次选中之前先清除掉上次的选中状态
        clearSelection();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // An index other than 0 or 1 adds nothing, so the commit only hides the current fragments.
        switch (index) {
        case 0:
            // 选中买入tab时，改变控件的背景和文字颜色
            outBuy.setTextColor(getResources().getColor(R.color.hsds_blue));
            outSell.setTextColor(getResources().getColor(R.color.black));
            // clearSelection just made both white, so the unselected tab is set to gray here.
            SellLayout.setBackgroundResource(R.color.gray);
            BuyLayout.setBackgroundResource(R.color.white);
            outView1.setVisibility(View.VISIBLE);
            outView2.setVisibility(View.GONE);
            SellLayout.setClickable(true);
            BuyLayout.setClickable(false);
            Buy = new HSDSFragmentOutBuy();
            transaction.add(R.id.content, Buy);
            break;
        case 1:
            // 选中卖出tab时，改变控件的背景和文字颜色
        	outSell.setTextColor(getResources().getColor(R.color.hsds_blue));
            outBuy.setTextColor(getResources().getColor(R.color.black));
            BuyLayout.setBackgroundResource(R.color.gray);
            SellLayout.setBackgroundResource(R.color.white);
            outView2.setVisibility(View.VISIBLE);
            outView1.setVisibility(View.GONE);
            SellLayout.setClickable(false);
            BuyLayout.setClickable(true);
            Sell = new HSDSFragmentOutSell();
            transaction.add(R.id.content, Sell);
            break;
       
        }
        transaction.commit();
    }

    @SuppressLint("NewApi") private void hideFragments(FragmentTransaction transaction) {
        if (Buy != null) {
            transaction.hide(Buy);
        }
        if (Sell != null) {
            transaction.hide(Sell);
        }
        
    }

    /**
     * Only resets backgrounds. Text colors and underline views are set per tab in setTabSelection.
     */
    private void clearSelection() {

    	BuyLayout.setBackgroundColor(Color.WHITE);
    	SellLayout.setBackgroundColor(Color.WHITE);
        
    }

}
