/*
 * Shows a list of village entries for one town, read from DataProvider, and opens SWGKMenuActivity
 * for the row the user taps. A pull-to-refresh or load-more gesture on the XListView starts
 * LoadDatasTask, which only launches a worker Runnable and returns at once. The worker replaces
 * the shared povertyList field with the fetched rows and posts a code to mHandler. The handler
 * runs on the main thread, stops the list's refresh or load-more indicator, and then calls
 * refreashData or loadMoreData to bind povertyList to the adapter.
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
import com.jaldaria.community.adapter.PovertyAddressItemAdapter;
import com.jaldaria.community.entity.PovertyPeople;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SWGKVillageListActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {

	/**
	 * Codes passed to LoadDatasTask to pick refresh or load more; the TIP_ERROR values are the
	 * results its onPostExecute reacts to.
	 */
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;

	/**
	 * Cleared in onCreate straight after the first startRefresh, so any handler message is
	 * processed when it is already false.
	 */
	private boolean isFirstIn = true;

	private NewsItemDao mNewsItemDao;

	private XListView mXListView;

	/** 是否已经连接上网络 */
	private boolean isConnNet = false;

	/**
	 * Key passed to AppUtil to read and store this list's last refresh time.
	 */
	private int newsType = 1;

	private NewsItemBiz mNewsItemBiz;

	/** 当前获取的页数 */
	private int currentPage = 1;

	private String currentPageSize = "20"; // 一页面可以显示20条数据
	
	/**
	 * Rows the adapter shows; refreashData may replace this reference with povertyList.
	 */
	private List<PovertyPeople> mDatas = new ArrayList<PovertyPeople>();

	private PovertyAddressItemAdapter mAdapter;

	private String title;

	/**
	 * True after a fetch that ran with a network; loadMoreData uses it to choose between replacing
	 * and appending rows.
	 */
	private boolean isLoadingDataFromNetWork;

	private String firstType;

	private String secondType;
	
	private String townId;

	private String userId;
	
	private String organId;
	
	// 图形进度条
	private ProgressDialog progressWait;

	private ClearEditText mClearEditText;

	private DataProvider dataProvider;
	
	/**
	 * Written by the worker Runnables on a background thread and read by the handler on the main
	 * thread after the worker posts its message.
	 */
	List<PovertyPeople> povertyList;
	
	PovertyPeople povertyPeople;
	
	TextView search;
	// 搜索查询关键词
		private String text;
		String searchStr = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.poverty_address_list);
		
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);
		userId = super.read("userId");
		organId = super.read("organizationId");
		// Extras are read with getSerializableExtra and cast to String; townId picks whose village
		// list is fetched, and title is shown in the title bar and in empty-list messages.
		title = (String) getIntent().getSerializableExtra("title");
		firstType = (String) getIntent().getSerializableExtra("firstType");
		secondType = (String) getIntent().getSerializableExtra("secondType");
		townId = (String) getIntent().getSerializableExtra("townId");
		TextView lblShow = (TextView) findViewById(R.id.txtShow);
		lblShow.setText(title);
		// back取消按钮
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mNewsItemDao = new NewsItemDao(this);
		mAdapter = new PovertyAddressItemAdapter(this, mDatas);
		// 绑定控件
		mXListView = (XListView) findViewById(R.id.publicList);
		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable((IXListViewRefreshListener) this);
		mXListView.setPullLoadEnable((IXListViewLoadMore) this);
		// The title bar must be requested before setContentView and filled after it, which is why
		// this order is used.
		mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));

		// 初始化请求数据
		if (isFirstIn) {
			// Starting a refresh here triggers onRefresh, so the first page is fetched without a
			// user gesture.
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, is used as the adapter index, so it must match the
				// row's index in the adapter's data.
				int item_id = (int) id;
				String title = ((PovertyPeople) mAdapter.getItem(item_id))
						.getTitle();
				String villageId = ((PovertyPeople) mAdapter.getItem(item_id))
						.getId();
				Intent intent = new Intent();
				intent.setClass(SWGKVillageListActivity.this,
						SWGKMenuActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("title", title);
				b.putSerializable("villageId", villageId);
				intent.putExtras(b);
				// 开始Activity
				startActivity(intent);
			}
		});
				// Created here and only dismissed by mHandler.
				progressWait = new ProgressDialog(this);
	}

	/**
	 * XListView刷新事件
	 */
	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	/**
	 * 点击XListView尾，加载更多事件
	 */
	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// Every branch returns -1, so results reach the UI through mHandler rather than
			// through onPostExecute.
			switch (params[0]) {
			case LOAD_REFREASH:
				/** 线程工人 */
				new Thread(new PovertyAddressListThread()).start();
				return -1;

			case LOAD_MORE:
				new Thread(new PovertyAddressMoreListThread()).start();
			default:
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				ToastUtil.toast(SWGKVillageListActivity.this, "没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER:
				ToastUtil.toast(SWGKVillageListActivity.this, "服务器错误！");
				break;
			}
		}
	}

	/**
	 * 获取列表信息
	 * 
	 */
	public class PovertyAddressListThread implements Runnable {
		@Override
		public void run() {
			try {
				// Resets paging and fetches the town list with the fixed argument "1"; what = 0
				// marks a finished refresh and -1 a failed one.
				currentPage = 1;
				dataProvider = new DataProvider(SWGKVillageListActivity.this);
				povertyList = new ArrayList<PovertyPeople>();
				povertyList.addAll(dataProvider.getTownAddressList("1",townId));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 获取更多列表信息
	 */
	public class PovertyAddressMoreListThread implements Runnable {
		@Override
		public void run() {
			try {
				// currentPage is incremented but not passed to the request, so the same list is
				// fetched again; what = 1 marks a finished load more.
				currentPage++;
				dataProvider = new DataProvider(SWGKVillageListActivity.this);
				povertyList = new ArrayList<PovertyPeople>();
				povertyList.addAll(dataProvider.getTownAddressList("1",townId));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
	
	/** 刷新数据 **/
	public Integer refreashData() throws CommonException {
		Integer isToast;
		// 如果有网络连接
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			// 绑定数据
			if (isFirstIn) {
				mAdapter.setDatas(povertyList);
			} else {
				mDatas.clear();
				mDatas = povertyList;
				mAdapter = new PovertyAddressItemAdapter(this, mDatas);
				mXListView.setAdapter(mAdapter);
			}
			// With an empty result, a toast names the missing list by title and the adapter is
			// refreshed to show no rows.
			if (povertyList.size() == 0) {
				ToastUtil.toast(SWGKVillageListActivity.this, "对不起，没有"+title+"列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}

			// XListView 处理是否加载更多
			int count = povertyList.size();
			// The row count decides whether load more stays on: for example, 30 rows disable it,
			// while 60 rows install a listener that starts PovertyAddressMoreListThread directly,
			// without LoadDatasTask.
			if (count < 50) {
				mXListView.disablePullLoad();
			} else {
				IXListViewLoadMore ixListLoadMore = new IXListViewLoadMore() {
					@Override
					public void onLoadMore() {
						new Thread(new PovertyAddressMoreListThread()).start();
					}
				};
				mXListView.setPullLoadEnable(ixListLoadMore);
			}
			isToast = -1;
			isLoadingDataFromNetWork = true;
			AppUtil.setRefreashTime(this, newsType);
		} else {
			// 没有网络连接
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			// Without a network, the fetched rows are kept in mDatas, and TIP_ERROR_NO_NETWORK
			// tells the caller to show the offline toast.
			mDatas = povertyList;
			isToast = TIP_ERROR_NO_NETWORK;
		}
		return isToast;
	}

	/**加载更多数据 **/
	public void loadMoreData() throws CommonException {
		// An empty result switches load more off; otherwise the whole adapter list is replaced.
		if (isLoadingDataFromNetWork) {
			if (povertyList.size() == 0) {
				ToastUtil.toast(SWGKVillageListActivity.this, "没有更多集团信息！");
				mXListView.disablePullLoad();
			} else {
				// The request is not paged and returns the whole list again, so it replaces the rows.
				mAdapter.setDatas(povertyList);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// 如果是无网络，则实行分页显示
			currentPage++;
			mAdapter.addAll(povertyList);
		}
	}
	

	/** 监听返回操作 */
	@Override
	public void onBackPressed() {
		finish();
		// The animation must follow finish so the exit slides out to the right.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

	}

	/** 监听返回和菜单操作 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果返回
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back finishes with the same slide as onBackPressed, but false is still returned, so
			// the key is not consumed.
			finish();
			// 如果是返回，则执行动画
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		// Returning true consumes the menu key, so no options menu opens.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}


	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 finishes a refresh, 1 finishes a load more, and -1 reports an exception from
			// either worker; both indicators are stopped on failure because either gesture may be
			// pending.
			switch (msg.what) {
			case 0:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						SWGKVillageListActivity.this, newsType));
				mXListView.stopRefresh();
				try {
					if (refreashData() == TIP_ERROR_NO_NETWORK) {
						ToastUtil.toast(SWGKVillageListActivity.this, "没有网络连接！");
						mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
					}
				} catch (CommonException e) {
					e.printStackTrace();
				}
				progressWait.dismiss();
				break;
			case 1:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						SWGKVillageListActivity.this, newsType));
				mXListView.stopLoadMore();
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case -1:
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				Toast.makeText(SWGKVillageListActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			// Shows a timeout message and closes the progress dialog.
			case -2:
				Toast.makeText(SWGKVillageListActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;
			// Inflates view_empty, adds it to the list's parent and sets it as the list's empty
			// view, with a message naming the title.
			case 2:
				LayoutInflater inflater = LayoutInflater.from(SWGKVillageListActivity.this);
				View emptyView = inflater.inflate(R.layout.view_empty, null);//空白布局
				TextView textViewMessage = (TextView) emptyView.findViewById(R.id.textViewMessage);
				textViewMessage.setText("对不起，无"+title+"列表信息！");
				((ViewGroup)mXListView.getParent()).addView(emptyView);
				mXListView.setEmptyView(emptyView);
				progressWait.dismiss();
				break;
			}
		}
	};
}
