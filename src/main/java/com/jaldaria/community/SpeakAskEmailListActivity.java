/*
 * Shows a paged, pull-to-refresh list of entries filtered by values passed in the launching
 * Intent. A pull or a load-more request goes through LoadDatasTask, which starts a worker
 * Runnable. The worker fetches one page from DataProvider while holding the activity's lock and
 * posts the list to mHandler, which updates the adapter and XListView on the main thread. The
 * filter fields and currentPage are shared between onCreate, the workers and the handler. onCreate
 * must fill the filter fields before startRefresh triggers the first fetch.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.dao.NewsItemDao;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.util.AppUtil;
import com.jaldaria.common.util.NetUtil;
import com.jaldaria.common.util.ToastUtil;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewLoadMore;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewRefreshListener;
import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.adapter.EmaillListAdapter;
import com.jaldaria.community.entity.SayAskSellectInfo;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * @Description:邮件列表
 *
 */
@SuppressLint("NewApi")
public class SpeakAskEmailListActivity extends BaseActivity implements IXListViewRefreshListener,IXListViewLoadMore{
	private XListView mXListView;
	/**
	 * Cleared in onCreate right after the first startRefresh, so it is already false when any
	 * fetched page reaches refreashData.
	 */
	private boolean isFirstIn = true;
	private boolean isConnNet=false;//是否是加载的网络数据
	private EmaillListAdapter mAdapter;
	
	private String text;	
	private NewsItemBiz mNewsItemBiz;
	private static final int LOAD_MORE=0X110;
	private static final int LOAD_REFREASH=0X111;
	private static final int TIP_ERROR_NO_NETWORK=0X112;
	private static final int TIP_ERROR_SERVER=0X113;
	private NewsItemDao mNewsItemDao;

	/**
	 * Key under which AppUtil stores and reads the last refresh time shown in the list header.
	 */
	private int newsType=1;
	/**
	 * One-based page index: the refresh worker resets it to 1 and the load-more worker increments
	 * it.
	 */
	private int currentPage=1;
	/**
	 * Page size sent to the server; refreashData's "fewer than 20" check assumes this same value.
	 */
	private String currentPageSize="20";
	private boolean isLoadingDataFromNetWork;
 


	
	private String organId;
	private String userId;
	private String townshipId;
	private ClearEditText mClearEditText;
	private ProgressDialog progressWait;
	
	List<SayAskSellectInfo> SayAskList;
	private DataProvider dataProvider;
	
	private String title;
	private List<SayAskSellectInfo> mDatas=new ArrayList<SayAskSellectInfo>();
	SayAskSellectInfo SayAskSellectInfo ; 
	String recult;
	TextView search;
	
	
	
    private Handler mHandler=new Handler(){
		
		// Dispatches on msg.what: -1 and -2 report failures, 0 replaces the list, 1 appends a
		// page, and 2 shows an empty-list view.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(SpeakAskEmailListActivity.this,  "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				// Only the refresh worker sets arg1 to LOAD_REFREASH, so an error from a load-more
				// fetch leaves the refresh header as it is.
				if (msg.arg1 == LOAD_REFREASH) {
					mXListView.stopRefresh();
				}
				break;
			case -2:
				Toast.makeText(SpeakAskEmailListActivity.this, 
						"网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			// Runs on the main thread after PovertyAddressListThread has fetched a page into msg.obj.
			// refreashData rebuilds the adapter and touches views, so it cannot run on the worker
			// thread.
			case 0://刷新
				mXListView.setRefreshTime(AppUtil.getRefreashTime(SpeakAskEmailListActivity.this,newsType));
				mXListView.stopRefresh();
				SayAskList = (List<SayAskSellectInfo>) msg.obj;
				try {
					refreashData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 1://加载更多
				mXListView.setRefreshTime(AppUtil.getRefreashTime(SpeakAskEmailListActivity.this,newsType));
				mXListView.stopLoadMore();
				// The page is appended to the current adapter; on a failed load-more this list is
				// empty, so nothing is added.
				SayAskList = (List<SayAskSellectInfo>) msg.obj;
				mAdapter.addAll(SayAskList);
				mAdapter.notifyDataSetChanged();
				break;
			case 2://没有数据
				View emptyView = LayoutInflater.from(SpeakAskEmailListActivity.this).inflate(
						R.layout.view_empty,null);
				TextView message=(TextView)emptyView.findViewById(R.id.textViewMessage);
				message.setText("对不起，无"+title+"列表信息！");
				((ViewGroup) mXListView.getParent()).addView(emptyView);
				mXListView.setEmptyView(emptyView);
				break;
			default:
				break;
			}
		};
	}; 	

 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_speak_ask_email_list);		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);	
		
		Button btnBack = (Button) findViewById(R.id.btnBack);//返回按钮
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
		// Filter values come from the extras of the launching Intent and are passed unchanged to
		// every page request.
		theme = (String) getIntent().getSerializableExtra("theme");
		person = (String) getIntent().getSerializableExtra("person");
		phone = (String) getIntent().getSerializableExtra("phone");
		begintime = (String) getIntent().getSerializableExtra("begintime1");
		endtime = (String) getIntent().getSerializableExtra("endtime1");
		public1 = (String) getIntent().getSerializableExtra("public1");
		abc = (String) getIntent().getSerializableExtra("abc");

		mNewsItemDao=new NewsItemDao(this);
		
		
		
		mAdapter=new EmaillListAdapter(SpeakAskEmailListActivity.this, mDatas, abc);
		TextView txtShow = (TextView) this.findViewById(R.id.txtShow);
		// The "abc" extra must be present, because a null value would throw here; "1" and "2" pick
		// the heading, and any other value leaves it unchanged.
		if(abc.equals("1")){//我要说事
			txtShow.setText("我要说事");
		}else if(abc.equals("2")){//我有疑问
			txtShow.setText("我有疑问");
		}
		
			
		// Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded, so March
		// becomes "3", not "03".
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH)+1;
		int curDate =  c.get(Calendar.DATE);
		// If only one bound of the date range is given, the other defaults to today; if neither is
		// given, both become empty strings rather than null.
		if(begintime!=null){
			if(endtime==null){
				endtime=curYear+"-"+curMonth + "-" + curDate;
			}
		}else{
			if(endtime!=null){
				if(begintime==null){
					begintime=curYear+"-"+curMonth + "-" + curDate;
				}
			}else{
				if(begintime==null && endtime==null){
					begintime="";
					endtime="";
				}
			}
		}
		
		mXListView=(XListView) findViewById(R.id.email_ask_list);
		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(this,newsType));
		// isFirstIn is always true here, so the first page is always requested by a programmatic
		// refresh.
		if(isFirstIn){
			mXListView.startRefresh();
			isFirstIn=false;
		}else{
			mXListView.NotRefreshAtBegin();
		}
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as the adapter index, and the chosen entry and abc are
				// forwarded to the detail screen.
				int item_id = (int) id;
				SayAskSellectInfo info = (SayAskSellectInfo) mAdapter.getItem(item_id);	
				
				Intent intent = new Intent();
				intent.setClass(SpeakAskEmailListActivity.this, SaySelectActivity.class);  
				Bundle bundle = new Bundle();
				bundle.putSerializable("info",info);
				bundle.putSerializable("abc",abc);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
	}


	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(LOAD_REFREASH);
	}


	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE); 
	}
	

	/**
	 * Runs on the main thread from mHandler with SayAskList already set. It installs the page and
	 * decides whether load-more stays enabled.
	 */
	public Integer refreashData() throws CommonException {
		Integer recult = -1;
		// 首先判断是否有网络
		if(NetUtil.checkNet(SpeakAskEmailListActivity.this)){//网络可用
			isConnNet=true;//网络可用
			if (isFirstIn) {
				mAdapter.setDatas(SayAskList);
			} else {
				// This branch always runs in practice. The old list is cleared and the fetched
				// list becomes the backing list of a new adapter.
				mDatas.clear();
				mDatas = SayAskList;
				mAdapter = new EmaillListAdapter(SpeakAskEmailListActivity.this,mDatas,abc);
				mXListView.setAdapter(mAdapter);
			}

			//判断列表的记录数，动态的设置上拉加载事件。
			if (SayAskList.size() == 0) {
				ToastUtil.toast(this, "对不起，没有列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// A page shorter than the page size means there are no more rows, so 13 rows disable
			// pull-load and 20 keep it. The new listener starts the load-more worker directly,
			// without going through LoadDatasTask.
			if (SayAskList.size() < 20) {
				mXListView.disablePullLoad();
			} else {
				IXListViewLoadMore iXListViewLoadMore=new IXListViewLoadMore() {
					
					@Override
					public void onLoadMore() {
						Thread thread = new Thread(new PovertyAddressMoreListThread());
						thread.start();
					}
				};
				mXListView.setPullLoadEnable(iXListViewLoadMore);
			}

			//数据来自网络
			isLoadingDataFromNetWork = true;
			AppUtil.setRefreashTime(this, newsType);
			recult=-1;
		}else{//网络不可用
			isConnNet=false;
			isLoadingDataFromNetWork = false;
			mDatas = SayAskList;
			recult=TIP_ERROR_NO_NETWORK;
		}

		return recult;
	}
	




	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
	/**
	 * Handles back the same way as onBackPressed. It reports only the first press of the menu key
	 * as consumed, so other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
		}
		return keyCode ==KeyEvent.KEYCODE_MENU && event.getRepeatCount()==0;
		
	}
	
	
	/**
	 * doInBackground only starts a worker thread and returns -1 at once; the fetched data arrives
	 * later through mHandler, not through onPostExecute.
	 */
	class LoadDatasTask extends AsyncTask<Integer,Void,Integer>{

		@Override
		protected Integer doInBackground(Integer... params) {
			Integer type = params[0];
			switch (type) {
			case LOAD_REFREASH:// PULL_REFRESH
				Thread thread = new Thread(new PovertyAddressListThread());
				thread.start();
				break;
			case LOAD_MORE:
				Thread threadMorePoint = new Thread(new PovertyAddressMoreListThread());
				threadMorePoint.start();
				break;
			}
			return -1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Maps a result code to a toast; -1 falls through to default and does nothing.
			switch (result) {
			case TIP_ERROR_NO_NETWORK://network error
				ToastUtil.toast(SpeakAskEmailListActivity.this, "没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER:
				ToastUtil.toast(SpeakAskEmailListActivity.this, "服务器错误！");
			default:
				break;
			}
		}
	}
	
	/**
	 * Filter fields filled in onCreate and read by both workers when they build a request.
	 */
	String theme;
	String person;
	String phone;
	String begintime;
	String endtime;
	String public1;
	String abc;
	//初次加载获取的数据
	public class PovertyAddressListThread implements Runnable {
		@Override
		public void run() {
			List<SayAskSellectInfo> list = new ArrayList<SayAskSellectInfo>();
			// The lock serializes refresh and load-more fetches, so resetting and incrementing
			// currentPage and the request that uses it never interleave. The message is sent after
			// the lock is released.
			synchronized (SpeakAskEmailListActivity.this) {
				try {
					// Each full refresh starts again from page 1 and fills a fresh list for
					// mHandler.
					currentPage = 1;
					dataProvider = new DataProvider(SpeakAskEmailListActivity.this);
					list.addAll(dataProvider.getSayAskMassageList(
							"1",theme, person, phone, begintime, endtime, abc, currentPage, currentPageSize));
				}catch (Exception e) {
					// A failed refresh reports what -1 with arg1 set, so the handler stops the
					// refresh spinner, and returns without posting a list.
					Message msg=new Message();
					msg.what=-1;
					msg.arg1=LOAD_REFREASH;
					mHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
			}
			Message msg=new Message();
			msg.what=0;
			msg.obj=list;
			mHandler.sendMessage(msg);
		}
	}
	//加载更多的数据
	public class PovertyAddressMoreListThread implements Runnable {
		@Override
		public void run() {
			List<SayAskSellectInfo> list = new ArrayList<SayAskSellectInfo>();
			synchronized (SpeakAskEmailListActivity.this) {
				try {
					// The page is advanced before the request, so the fetch asks for the next
					// page.
					currentPage++;
					dataProvider = new DataProvider(SpeakAskEmailListActivity.this);
					list.addAll(dataProvider.getSayAskMassageList(
							"1", theme, person, phone, begintime, endtime, abc, currentPage, currentPageSize));
				}catch (Exception e) {
					// Undoing the increment makes the next load-more request the same page again;
					// for example, a failed page 2 resets the counter to 1, so the retry asks for
					// 2.
					currentPage--;
					list.clear();
					Message msg=new Message();
					msg.what=-1;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
			// Sent even after a failure, so the handler always stops the load-more footer; after
			// an error the list is empty.
			Message msg=new Message();
			msg.what=1;
			msg.obj=list;
			mHandler.sendMessage(msg);
		}
	
	}
	

}
