/*
 * Lists towns for the signed-in user in a pull-to-refresh XListView and opens
 * SWGKVillageListActivity for a tapped row. A pull to refresh or to load more starts
 * LoadDatasTask, which only launches a worker Runnable. The worker fetches the whole list from
 * DataProvider for userId into the shared povertyList field, then posts a code to mHandler. The
 * handler runs on the main thread and calls refreashData or loadMoreData to push povertyList into
 * the adapter, so a worker posts its success code only after the list is filled.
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
public class SWGKTownListActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore {
	/**
	 * True on a fresh instance and cleared in onCreate right after the first startRefresh, before
	 * any handler message can run.
	 */
	private boolean isFirstIn = true;
	private boolean isConnNet = false;

	/**
	 * Key that AppUtil uses to store and read the last refresh time that the list shows.
	 */
	private int newsType = 1;
	/**
	 * A refresh worker resets this to 1 and each load-more worker adds 1, but the fetch call does
	 * not take it.
	 */
	private int currentPage = 1;
	private String currentPageSize = "20";

	private String firstType,secondType;
    private String title;
	private String userId;
	private String organId;

	private DataProvider dataProvider;

	private NewsItemDao mNewsItemDao;
	private NewsItemBiz mNewsItemBiz;
	private PovertyAddressItemAdapter mAdapter;
	private XListView mXListView;
	private ClearEditText mClearEditText;
	/**
	 * Written by the worker threads and read by the handler-side methods; each worker assigns a
	 * new list here before filling it.
	 */
	List<PovertyPeople> povertyList;

	private ProgressDialog progressWait;
	/**
	 * Set true by a refresh that found a network, which makes loadMoreData replace rows; set false
	 * by one without, which makes it append.
	 */
	private boolean isLoadingDataFromNetWork;
	PovertyPeople povertyPeople;
	/**
	 * Rows behind the adapter; refreashData may replace this reference with povertyList.
	 */
	private List<PovertyPeople> mDatas = new ArrayList<PovertyPeople>();
	String searchStr = "";
	TextView search;
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;

	private String text;
	/**
	 * Built on the main thread, so handleMessage runs there and may touch views. Code 0 follows a
	 * refresh fetch and code 1 a load-more fetch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The header time and the stop of the spinner come before the data is applied; a
				// CommonException from refreashData is only logged.
				mXListView.setRefreshTime(AppUtil.getRefreashTime(SWGKTownListActivity.this, newsType));
				mXListView.stopRefresh();
				try {
					refreashData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(SWGKTownListActivity.this, newsType));
				mXListView.stopLoadMore();
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			// A worker that fails sends only -1, so the shown rows stay.
			case -1:
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				Toast.makeText(SWGKTownListActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(SWGKTownListActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			// Puts an empty-list view into the list's parent and registers it, so the list shows
			// it whenever the adapter has no rows.
			case 2:
				View view = LayoutInflater.from(SWGKTownListActivity.this).inflate(R.layout.view_empty, null);
				((TextView) view.findViewById(R.id.textViewMessage)).setText("对不起，无苏木镇列表信息！");
				((ViewGroup) mXListView.getParent()).addView(view);
				mXListView.setEmptyView(view);
				break;
			}
		};
	};

	/**
	 * Starts the matching worker thread and returns at once; the fetched data comes back through
	 * mHandler, not through this task's result.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs on the task's background thread only to start another thread; every branch
			// returns -1, which onPostExecute sends to its default case.
			switch (params[0]) {
			case LOAD_MORE:
				new Thread(new PovertyAddressMoreListThread()).start();
				return -1;
			case LOAD_REFREASH:
				new Thread(new PovertyAddressListThread()).start();
				return -1;

			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				ToastUtil.toast(SWGKTownListActivity.this, "没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER:
				ToastUtil.toast(SWGKTownListActivity.this, "服务器错误！");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout is
		// applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.poverty_address_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);

		// userId is the only value the workers pass to DataProvider.
		userId = super.read("userId");
		organId = super.read("organizationId");
		
		// firstType and secondType are forwarded unchanged to the village screen; title fills the
		// title bar.
		firstType = (String) getIntent().getSerializableExtra("firstType");
		secondType  = (String) getIntent().getSerializableExtra("secondType");
		 title = (String) getIntent().getSerializableExtra("title");

		TextView textView = (TextView) findViewById(R.id.txtShow);
		textView.setText(title);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mNewsItemDao = new NewsItemDao(this);
		mAdapter = new PovertyAddressItemAdapter(this, mDatas);
		mXListView = (XListView) findViewById(R.id.publicList);
		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));

		// On a fresh instance this starts the first refresh and then clears the flag.
		if (isFirstIn) {
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}


		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The row id is cast to int and used as the adapter index; the tapped item's title
				// and id become the next screen's title and townId.
				int item_id = (int) id;
				String title = ((PovertyPeople) mAdapter.getItem(item_id)).getTitle();
                String townId = ((PovertyPeople) mAdapter.getItem(item_id)).getId();

				Intent intent = new Intent();
				intent.setClass(SWGKTownListActivity.this, SWGKVillageListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", title);
				bundle.putSerializable("townId", townId);
				bundle.putSerializable("firstType", firstType);
				bundle.putSerializable("secondType", secondType);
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
	 * Applies povertyList on the main thread after a refresh fetch. With a network the list is
	 * swapped in. Without one, mDatas only takes the reference and TIP_ERROR_NO_NETWORK is
	 * returned.
	 */
	public Integer refreashData() throws CommonException {
		Integer result = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;

			if (isFirstIn) {
				mAdapter.setDatas(povertyList);
			} else {
				// Clears the old rows before dropping them, then gives the new list a fresh
				// adapter on the list view.
				mDatas.clear();
				mDatas = povertyList;
				mAdapter = new PovertyAddressItemAdapter(this, mDatas);
				mXListView.setAdapter(mAdapter);
			}

			if (povertyList.size() == 0) {
				ToastUtil.toast(this, "对不起，无苏木镇列表信息！"); // 加个友好提示
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}

			// A batch under 20, the page size, turns loading more off. For example, 12 rows
			// disable it, while 20 or more install a listener that starts the load-more worker
			// directly and skips LoadDatasTask.
			if (povertyList.size() < 20) {
				mXListView.disablePullLoad();
			} else {
				IXListViewLoadMore loadMoreListener = new IXListViewLoadMore() {
					@Override
					public void onLoadMore() {
						new Thread(new PovertyAddressMoreListThread()).start();
					}
				};
				mXListView.setPullLoadEnable(loadMoreListener);
			}
			result = -1;
			isLoadingDataFromNetWork = true;
			
			// Stored only on the network branch, so the list's time reflects the last refresh that
			// found a network.
			AppUtil.setRefreashTime(this, newsType);
		} else {
			isConnNet = false;
			result = TIP_ERROR_NO_NETWORK;
			isLoadingDataFromNetWork = false;
			mDatas = povertyList;
		}
		return result;
	}

	/**
	 * Refresh worker: it resets the page, fills a new povertyList, and posts 0 only after the list
	 * is filled; an exception skips that post.
	 */
	public class PovertyAddressListThread implements Runnable {
		@Override
		public void run() {
			try {
				currentPage = 1;
				dataProvider = new DataProvider(SWGKTownListActivity.this);
				povertyList = new ArrayList<PovertyPeople>();
				povertyList.addAll(dataProvider.getPovertyPeopleList(userId));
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
	 * Applies povertyList after a load-more fetch. The branch depends on whether the last refresh
	 * found a network; without one, the counter moves on and the batch is appended to the current
	 * rows.
	 */
	public void loadMoreData() throws CommonException {
		if (isLoadingDataFromNetWork) {
			// An empty batch shows a toast and turns loading more off.
			if (povertyList.size() == 0) {
				ToastUtil.toast(this, "对不起，无苏木镇列表信息！"); // 加个友好提示
				mXListView.disablePullLoad();
			} else {
				// The request is not paged and returns the whole list again, so it replaces the rows.
				mAdapter.setDatas(povertyList);
				mAdapter.notifyDataSetChanged();
			}
		} else {
				currentPage = currentPage + 1;
				mAdapter.addAll(povertyList);
		}
	}

	/**
	 * Load-more worker: the same fetch as the refresh worker, but it advances currentPage and
	 * posts 1 on success.
	 */
	public class PovertyAddressMoreListThread implements Runnable {
		@Override
		public void run() {
			try {
				currentPage = currentPage + 1;
				dataProvider = new DataProvider(SWGKTownListActivity.this);
				povertyList = new ArrayList<PovertyPeople>();

				povertyList.addAll(dataProvider.getPovertyPeopleList(userId));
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

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press finishes with the same animation. Only a first menu press is reported
		// as handled; every other key or repeat returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0;
	}
}
