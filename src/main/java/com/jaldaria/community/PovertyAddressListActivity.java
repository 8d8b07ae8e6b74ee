/*
 * Shows a pull-to-refresh list of PovertyPeople area records fetched through DataProvider for the
 * stored userId, and opens PovertySeniorSearchActivity with the tapped row's title and id. A pull
 * gesture calls onRefresh or onLoadMore, which run LoadDatasTask; its background step starts a
 * plain Thread that fetches the list and posts it to mHandler as what 0 (first page), 1 (more) or
 * -1 (failure). mHandler runs on the main thread, stops the list's spinner, stores the list in
 * povertyList and calls refreashData or loadMoreData to put it into the adapter. povertyList,
 * currentPage and dataProvider are written by worker threads and read on the main thread.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.jaldaria.community.adapter.PovertyAddressItemAdapter;
import com.jaldaria.community.entity.PovertyPeople;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PovertyAddressListActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {
	// 是否是初次加载数据
	private boolean isFirstIn = true;
	/**
	 * Set by refreashData from the network check; true after a connected refresh.
	 */
	private boolean isConnNet = false;
	// 正在刷新和获取跟多的标志
	private static final int LOAD_MORE = 0x110;
	/**
	 * Passed to LoadDatasTask.execute to choose which fetch thread it starts.
	 */
	private static final int LOAD_REFREASH = 0x111;
	// 提示
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	/**
	 * LoadDatasTask.onPostExecute matches these codes, and refreashData returns
	 * TIP_ERROR_NO_NETWORK when offline.
	 */
	private static final int TIP_ERROR_SERVER = 0x113;

	/**
	 * Key for AppUtil's stored refresh time, read for the list's last-refresh label and written
	 * after each connected refresh.
	 */
	private int newsType = 1;// 信息类型
	/**
	 * Reset to 1 by the first-page thread and incremented by the load-more thread and by
	 * loadMoreData's offline branch; the fetch itself takes no page argument.
	 */
	private int currentPage = 1;
	// 一页显示几个
	private String currentPageSize = "20";
	private XListView mXListView;
	private PovertyAddressItemAdapter mAdapter;
	
	// 苏木镇有关信息
	private List<PovertyPeople> mDatas = new ArrayList<PovertyPeople>();
	PovertyPeople povertyPeople;

	private NewsItemBiz mNewsItemBiz;
	private NewsItemDao mNewsItemDao;
	private ProgressDialog progressWait;
	/**
	 * True after a connected refreashData; loadMoreData uses it to choose between replacing rows
	 * and appending them.
	 */
	private boolean isLoadingDataFromNetWork;
	private String firstType;
	private String secondType;
	private String userId;
	private String organId;
	private String title;
	private String text;
	private ClearEditText mClearEditText;
	TextView search;
	String searchStr = "";
	private DataProvider dataProvider;
	/**
	 * Last list posted by a fetch thread, stored by mHandler just before refreashData or
	 * loadMoreData reads it.
	 */
	List<PovertyPeople> povertyList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.poverty_address_list);
		// 自定义标题栏
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);

		ScreenManager.getScreenManager().pushActivity(this);
		// userId is the only argument the fetch threads pass to DataProvider.
		userId = super.read("userId");
		organId = super.read("organizationId");

		TextView text_barTitle = (TextView) findViewById(R.id.txtShow);
		text_barTitle.setText("地区列表");

		Button btnBarRetun = (Button) findViewById(R.id.btnBack);
		btnBarRetun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PovertyAddressListActivity.this.onBackPressed();
			}
		});

		mNewsItemDao = new NewsItemDao(this);
		mAdapter = new PovertyAddressItemAdapter(this, mDatas);
		// 初始化XListView控件
		mXListView = (XListView) findViewById(R.id.publicList);
		mXListView.setAdapter(mAdapter);
		// 设置XListView的刷新和加载更多的监听器
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));
		// 是否在刚进来的时候刷新
		if (this.isFirstIn) {
			// The result of this first load arrives through mHandler on the main thread, which
			// cannot run before onCreate returns, so refreashData sees isFirstIn as false and
			// takes its adapter-replacing branch.
			mXListView.startRefresh();
			this.isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}

		// 每条的点击事件
		mXListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The row id, not pos, is cast and used as the adapter index for both lookups.
				int item_id = (int) id;
				// 获取地区名
				String title = ((PovertyPeople) mAdapter.getItem(item_id)).getTitle();
				// 获取地区Id
				String vid = ((PovertyPeople) mAdapter.getItem(item_id)).getId();
				
				//跳转到地区详细信息
                Intent intent = new Intent();
                intent.setClass(PovertyAddressListActivity.this,  
                        PovertySeniorSearchActivity.class);  
                //传递参数  
                Bundle bundle = new Bundle();  
                // Both values go in as Serializable strings under the keys title and vid for the
                // next screen.
                bundle.putSerializable("title", title);  
                bundle.putSerializable("vid", vid);
                intent.putExtras(bundle);  
                startActivity(intent);  
			}
		});
	}

	/** 刷新和加载更多时调用 **/
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// result stays -1, so neither case in onPostExecute matches; fetch outcomes reach the
			// UI only through mHandler.
			int result = -1;
			int id = params[0];
			switch (id) {
			case LOAD_REFREASH: // 刷新
				// The fetch runs on a new Thread rather than in this background call, so
				// doInBackground returns at once.
				new Thread(new PovertyAddressListActivity.PovertyAddressListThread())
				.start();
				break;
			case LOAD_MORE:
				// 加载更多
				new Thread(new PovertyAddressListActivity.PovertyAddressMoreListThread())
						.start();
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				ToastUtil.toast(PovertyAddressListActivity.this, "没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER:
				ToastUtil.toast(PovertyAddressListActivity.this, "服务器错误！");
				break;
			}
		}
	}

	/**
	 * 获取第一页数据的线程
	 */
	public class PovertyAddressListThread implements Runnable {
		@Override
		public void run() {
			// If getPovertyPeopleList throws, this list is dropped and only what -1 is sent.
			final List<PovertyPeople> list = new ArrayList<PovertyPeople>();
			try {		
				currentPage = 1;
				
				dataProvider = new DataProvider(PovertyAddressListActivity.this);

				list.addAll(dataProvider.getPovertyPeopleList(userId));

			} catch (Exception e) {
				// On any exception the handler gets what -1, which stops both the refresh and
				// load-more spinners and shows a toast.
				Message msg = new Message();
				// 异常
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}

			Message msg = new Message();
			// what 0 routes the list to refreashData.
			msg.what = 0;
			msg.obj = list;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 加载更多数据的线程
	 */
	public class PovertyAddressMoreListThread implements Runnable {
		@Override
		public void run() {
			final List<PovertyPeople> list = new ArrayList<PovertyPeople>();
			try {
				// The request below is the same userId-only call that the first-page thread makes.
				currentPage++;
				 
				dataProvider = new DataProvider(PovertyAddressListActivity.this);

				list.addAll(dataProvider.getPovertyPeopleList(userId));
			} catch (Exception e) {
				Message msg = new Message();
				// 异常
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}

			Message msg = new Message();
			// what 1 routes the list to loadMoreData instead of refreashData.
			msg.what = 1;
			msg.obj = list;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Handler，主线程与子线程通信，刷新界面显示的消息体
	 */
	private Handler mHandler = new Handler() {
		// Created with no Looper, the handler binds to the thread that builds the activity, the
		// main thread, so every case here may touch views.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 设置刷新时间
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						PovertyAddressListActivity.this, newsType));
				mXListView.stopRefresh();
				povertyList = (List<PovertyPeople>) msg.obj;
				// 刷新数据
				try {
					// Offline, refreashData returns TIP_ERROR_NO_NETWORK after pointing mDatas at
					// the fetched list, so the adapter shows those rows with a warning toast.
					if (refreashData() == TIP_ERROR_NO_NETWORK) {
						ToastUtil.toast(PovertyAddressListActivity.this, "没有网络连接！");
						mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
					}
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				// 设置刷新时间
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						PovertyAddressListActivity.this, newsType));
				// stopLoadMore ends the footer's loading state for the load-more case.
				mXListView.stopLoadMore();
				povertyList = (List<PovertyPeople>) msg.obj;
				// 加载更多数据
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}

				break;
			case -2:
				Toast.makeText(PovertyAddressListActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -1:
				// A failure may come from either thread, so both pull states are stopped.
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				Toast.makeText(PovertyAddressListActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				// 没有信息，给个提示页面,需要设置emptyView
				View layout = LayoutInflater.from(PovertyAddressListActivity.this).inflate(
						R.layout.view_empty, null);
				TextView education_title = (TextView) layout
						.findViewById(R.id.textViewMessage);
				education_title.setText("对不起，无苏木镇列表信息！");
				// The empty view is added to the list's parent so that setEmptyView can show it in
				// place of the list.
				ViewGroup viewGroup = (ViewGroup)(mXListView.getParent());
				viewGroup.addView(layout);
				mXListView.setEmptyView(layout);
				break;
			}
		}
	};

	// 刷新数据
	public Integer refreashData() throws CommonException {
		// Connected or not, -1 means the rows were handled here; only TIP_ERROR_NO_NETWORK asks
		// the caller to update the adapter.
		Integer result = -1;
		// 检测是否有网络
		boolean conn = NetUtil.checkNet(this);
		if (conn) {

			this.isConnNet = true;
			
			if (isFirstIn){
		
				mAdapter.setDatas(povertyList);
			
			}
			else{
				
				// The old list is emptied before mDatas is pointed at povertyList and a fresh
				// adapter over it is set on the list view.
				mDatas.clear();
				mDatas = povertyList;
				mAdapter = new PovertyAddressItemAdapter(this, mDatas);
				mXListView.setAdapter(mAdapter);
				
			}

			// mDatas refers to povertyList here unless the isFirstIn branch ran, so an empty
			// result leaves an empty list with a toast.
			if (povertyList.size() == 0) {
				ToastUtil.toast(PovertyAddressListActivity.this, "对不起，没有苏木镇列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();

			}

			// 加载更多
			if (povertyList.size() < 20) {

				// Fewer than 20 rows, matching currentPageSize, means no further page: 15 rows
				// disables pull-to-load, while 20 or more installs the listener below.
				mXListView.disablePullLoad();
			} else {
				// This listener starts PovertyAddressMoreListThread directly, skipping
				// LoadDatasTask, and replaces the activity as the load-more listener.
				IXListViewLoadMore loadMoreListener = new IXListViewLoadMore() {

					@Override
					public void onLoadMore() {
						// 执行自己的业务逻辑
						new Thread(new PovertyAddressListActivity.PovertyAddressMoreListThread())
								.start();
					}
				};
				mXListView.setPullLoadEnable(loadMoreListener);
			}
			// Marks the shown rows as coming from a connected refresh, so later load-more results
			// replace rather than append.
			this.isLoadingDataFromNetWork = true;
			// 设置更新时间
			AppUtil.setRefreashTime(this, newsType);
			result = -1;
		} else {
			// 没有网络
			this.isConnNet = false;
			this.isLoadingDataFromNetWork = false;
			// 显示本地数据
			mDatas = povertyList;
			result = TIP_ERROR_NO_NETWORK;
		}
		return result;
	}

	/**
	 * 加载更多数据
	 */
	public void loadMoreData() throws CommonException {
		// 判断是否从网络获取
		if (this.isLoadingDataFromNetWork) {

			// An empty load-more result turns off pull-to-load until a refresh with 20 or more
			// rows sets a listener again.
			if (povertyList.size() == 0) {
				ToastUtil.toast(PovertyAddressListActivity.this, "没有更多苏木镇信息！");
				mXListView.disablePullLoad();
			} else {
				// The request is not paged and returns the whole list again, so it replaces the rows.
				mAdapter.setDatas(povertyList);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// Without a connected refresh, rows are appended after the existing ones and the page
			// counter advances again.
			currentPage++;
			mAdapter.addAll(povertyList);
		}
	}

	@Override
	public void onRefresh() {
		// 下拉刷新监听器 自定义逻辑

		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	@Override
	public void onLoadMore() {
		// 加载跟多监听器 特定逻辑
		new LoadDatasTask().execute(LOAD_MORE);
	}

	/** 点击返回按钮，返回上一界面 **/
	@Override
	public void onBackPressed() {

		finish();
		// The transition is set after finish so the leaving screen slides out to the right.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/** 点击返回按钮，返回上一界面 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no repeat finishes like onBackPressed, yet the method still returns false for
		// it; only the menu key is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
			return true; // 消费掉了
		}

		return false;
	}
}
