/*
 * Shows a pull-to-refresh list of entries for the town whose id arrives in the "townId" extra, and
 * opens JCDJGKPublicListActivity for a tapped row. A refresh or load-more gesture runs
 * LoadDatasTask, which starts a thread running PovertyAddressListThread or
 * PovertyAddressMoreListThread. That thread calls DataProvider.getTownAddressList and posts the
 * result to mHandler as a Message. On the main thread, mHandler stores the batch in povertyList
 * and then calls refreashData or loadMoreData, which read that field. Code 0 carries a refresh
 * result, 1 a load-more result, and -1 a failed fetch.
 */
package com.jaldaria.community;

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

public class JCDJVillageListActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {

	private String townId;
	private String organId;
	/**
	 * Still true on each new instance when onCreate checks it, and cleared there before any fetch
	 * returns, so refreashData's isFirstIn branch sees false.
	 */
	private boolean isFirstIn = true;
	private boolean isConnNet = false;
	/**
	 * Set by refreashData: true when online, false when not; it picks the branch loadMoreData
	 * takes.
	 */
	private boolean isLoadingDataFromNetWork;
	private NewsItemDao mNewsItemDao;
	private ProgressDialog progressWait;
	private PovertyAddressItemAdapter mAdapter;
	private String title;
	private String userId;
	private int newsType = 1;
	private String firstType;
	private String secondType;
	/**
	 * Reset to 1 by the refresh thread and incremented by the load-more thread and the offline
	 * load-more path; the fetches pass the literal "1", not this value.
	 */
	private int currentPage = 1;
	private DataProvider dataProvider;
	private XListView mXListView;
	private NewsItemBiz mNewsItemBiz;
	private String currentPageSize = "20";
	private List<PovertyPeople> mDatas = new ArrayList<PovertyPeople>();
	/**
	 * Latest batch from a worker thread, set by mHandler just before refreashData or loadMoreData
	 * reads it.
	 */
	List<PovertyPeople> povertyList;
	PovertyPeople povertyPeople;

	/**
	 * LOAD_MORE and LOAD_REFREASH select the worker in LoadDatasTask; the two TIP codes are
	 * matched in its onPostExecute.
	 */
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;
	private ClearEditText mClearEditText;
	String searchStr = "";
	TextView search;
	private String text;

	/**
	 * Built without a Looper argument during activity construction, so it binds to the main
	 * thread's looper and its cases may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				// Both spinners are stopped because either worker thread can send -1.
				Toast.makeText(JCDJVillageListActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressWait.dismiss();// 进度条消失
				break;
			case -2:
				Toast.makeText(JCDJVillageListActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressWait.dismiss();// 进度条消失
				break;
			case 0://刷新列表成功，进入此case
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						JCDJVillageListActivity.this, newsType));
				mXListView.stopRefresh();//结束刷新
				// Unchecked cast; the workers always put an ArrayList of PovertyPeople in obj for
				// codes 0 and 1.
				povertyList = (List<PovertyPeople>) msg.obj;
				try {
					refreashData();
				} catch (CommonException e) {e.printStackTrace();}
				progressWait.dismiss();// 进度条消失
				break;
			case 1:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						JCDJVillageListActivity.this, newsType));
				// Unlike case 0, this case leaves progressWait as it is.
				mXListView.stopLoadMore();
				povertyList = (List<PovertyPeople>) msg.obj;
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 2: // 显示null时
				View emptyView = LayoutInflater.from(
						JCDJVillageListActivity.this).inflate(R.layout.view_empty,
						null);
				TextView message = (TextView) emptyView
						.findViewById(R.id.textViewMessage);
				message.setText("对不起，无" + title + "列表信息！");
				((ViewGroup) mXListView.getParent()).addView(emptyView);
				mXListView.setEmptyView(emptyView);
				progressWait.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_jcdj_village_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);

		// userId and organId are stored but no fetch in this activity uses them; only townId
		// reaches DataProvider.
		userId = super.read("userId");
		organId = super.read("organizationId");
		title = (String) getIntent().getSerializableExtra("title");
		firstType = (String) getIntent().getSerializableExtra("firstType");
		secondType = (String) getIntent().getSerializableExtra("secondType");
		townId = (String) getIntent().getSerializableExtra("townId");

		TextView textView = (TextView) findViewById(R.id.txtShow);
		textView.setText(title);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JCDJVillageListActivity.this.onBackPressed();
			}
		});

		mNewsItemDao = new NewsItemDao(this);

		// 初始化以及设置监听
		mAdapter = new PovertyAddressItemAdapter(this, mDatas); // 适配数据
		mXListView = (XListView) findViewById(R.id.publicList);
		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable(JCDJVillageListActivity.this);// 刷新(组件内置以及实现...)
		mXListView.setPullLoadEnable(JCDJVillageListActivity.this);// 加载更多(组件内置以及实现...)
		mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));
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
				// The row id is used as the index passed to mAdapter.getItem, for both the title
				// and the id forwarded in the extras.
				int item_id = (int) id;
				String title = ((PovertyPeople) mAdapter.getItem(item_id)).getTitle();
				String villageId = ((PovertyPeople) mAdapter.getItem(item_id)).getId();

				Intent intent = new Intent();
				intent.setClass(JCDJVillageListActivity.this, JCDJGKPublicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", title); //传递到JCDJGKPublicListActivity中
				bundle.putSerializable("villageId", villageId);
									
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// mHandler calls dismiss on this dialog, so it has to exist before the first worker
		// message arrives.
		progressWait = new ProgressDialog(JCDJVillageListActivity.this);

	}
	
	@Override
	public void onRefresh() {
		// An AsyncTask instance can execute only once, so each gesture builds a new one.
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}
	
	/**
	 * 刷新数据，网络访问判断，无数据时提示
	 * 
	 * @throws CommonException
	 */
	public Integer refreashData() throws CommonException {
		// The network check runs after the fetch has already returned; it only decides how the
		// batch is shown.
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			if (isFirstIn) {
				mAdapter.setDatas(povertyList);
			} else {
				// The old list object is emptied, then replaced by the fetched list, and a new
				// adapter is set over it.
				mDatas.clear();
				mDatas = povertyList;
				mAdapter = new PovertyAddressItemAdapter(this, mDatas);
				mXListView.setAdapter(mAdapter);
			}

			// An empty batch shows a toast and redraws with the now-empty mDatas.
			if (povertyList.size() == 0) {
				ToastUtil.toast(this, "对不起，没有" + title + "列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}

			// For example, 30 rows turn load-more off, while 60 rows install a listener that
			// starts PovertyAddressMoreListThread directly, without LoadDatasTask.
			if (povertyList.size() < 50) { // 不足50条时不再加载更多
				mXListView.disablePullLoad();
			} else {
				// 实现响应方法
				IXListViewLoadMore mListViewLoadMore = new IXListViewLoadMore() {
					@Override
					public void onLoadMore() {
						new Thread(new PovertyAddressMoreListThread()).start();
					}
				};
				mXListView.setPullLoadEnable(mListViewLoadMore);
			}
			isLoadingDataFromNetWork = true; // 用于从服务器加载更多数据使用
			AppUtil.setRefreashTime(this, newsType);// 设置刷新时间
			// mHandler ignores this return value; it is -1 online and TIP_ERROR_NO_NETWORK
			// offline.
			return -1;
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			// Offline, the fetched batch is still shown, through the existing adapter.
			mDatas = povertyList;
			ToastUtil.toast(this, "没有网络连接！");
			mAdapter.setDatas(mDatas);
			mAdapter.notifyDataSetChanged();
			return TIP_ERROR_NO_NETWORK;
		}
	}

	/**
	 * Shows the last fetched batch in place of the rows while online (appends it offline). An empty
	 * batch while online ends paging for this list.
	 */
	public void loadMoreData() throws CommonException {
		if (isLoadingDataFromNetWork) {
			if (povertyList.size() == 0) {
				ToastUtil.toast(this, "没有更多集团信息！");
				mXListView.disablePullLoad();
			} else {
				// The request is not paged and returns the whole list again, so it replaces the rows.
				mAdapter.setDatas(povertyList);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// Offline path: the batch is appended to the current rows rather than replacing them.
			currentPage++;
			mAdapter.addAll(povertyList);
		}
	}

	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... integers) {
			switch (integers[0]) {
			case LOAD_MORE: // 加载更多
				new Thread(new PovertyAddressMoreListThread()).start();
				return -1;
			case LOAD_REFREASH: // 刷新
				new Thread(new PovertyAddressListThread()).start();
				return -1;
			default:
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer integer) {
			// Maps a returned code to a toast; the no-network code also redraws the current
			// mDatas.
			switch (integer) {
			case TIP_ERROR_NO_NETWORK: // 没有网络连接
				ToastUtil.toast(JCDJVillageListActivity.this, "没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER: // 服务器错误，直接显示空内容
				ToastUtil.toast(JCDJVillageListActivity.this, "服务器错误！");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fetches into a new list and passes it with code 0. If the fetch throws, only code -1 is
	 * sent and the refresh spinner is stopped, so the shown rows stay.
	 */
	public class PovertyAddressListThread implements Runnable {
		@Override
		public void run() {
			// A fresh list each run means the handler receives its own object for povertyList.
			List<PovertyPeople> list = new ArrayList<PovertyPeople>();
			try {
				// Written on the worker thread while the UI thread may read it.
				currentPage = 1;
				dataProvider = new DataProvider(JCDJVillageListActivity.this);
				list.addAll(dataProvider.getTownAddressList("1", townId));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mXListView.stopRefresh();
					}
				});
				return;
			}
			// Sent only after a successful fetch; on an exception the spinner is stopped above.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = list;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Same fetch as the refresh worker, but reports with code 1; on failure mHandler's -1 case
	 * stops the load-more spinner.
	 */
	public class PovertyAddressMoreListThread implements Runnable {
		@Override
		public void run() {
			List<PovertyPeople> list = new ArrayList<PovertyPeople>();
			try {
				// Incremented before the fetch, so it also advances when the fetch throws.
				currentPage++;
				dataProvider = new DataProvider(JCDJVillageListActivity.this);
				list.addAll(dataProvider.getTownAddressList("1", townId));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			Message msg = new Message();
			msg.what = 1;
			msg.obj = list;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onBackPressed() {
		// overridePendingTransition right after finish sets the closing animation to slide in from
		// the left and out to the right.
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first BACK press finishes with the same animation; MENU is consumed by returning true;
		// every other key returns false without calling super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 按下的如果是BACK，同时没有重复
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
			return true;
		}


		return false;
	}

}
