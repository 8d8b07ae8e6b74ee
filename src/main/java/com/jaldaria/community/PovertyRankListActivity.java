/*
 * Shows the signed-in user's poverty records in a pull-to-refresh list and opens a detail list
 * screen when a row is tapped. A pull runs LoadDatasTask, which only starts a worker thread. That
 * thread fetches the whole list through DataProvider into the shared povertyList field and posts a
 * code to mHandler. On the main thread the handler then calls refreashData (code 0) or
 * loadMoreData (code 1), which move povertyList into the adapter, or shows an error toast (code
 * -1). refreashData sets isLoadingDataFromNetWork, which decides whether a later load more
 * replaces or appends rows.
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
public class PovertyRankListActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {

	/**
	 * Codes passed to LoadDatasTask to choose which worker thread starts.
	 */
	private static final int LOAD_MORE = 0x110; // 上拉加载更多
	private static final int LOAD_REFREASH = 0x111; // 下拉刷新
	/**
	 * Result codes that LoadDatasTask.onPostExecute answers with a toast.
	 */
	private static final int TIP_ERROR_NO_NETWORK = 0x112; // 没有网络
	private static final int TIP_ERROR_SERVER = 0x113; // 服务器错误
	private DataProvider dataProvider;
	private XListView mXListView;
	private PovertyAddressItemAdapter mAdapter;

	/**
	 * Latest fetch result; each worker thread assigns a fresh list here before posting to
	 * mHandler, which reads it on the main thread.
	 */
	List<PovertyPeople> povertyList;
	private ProgressDialog progressWait;// 加载数据时的等待提示框
	private boolean isFirstIn = true;
	private boolean isConnNet = false;
	private NewsItemDao mNewsItemDao;
	private NewsItemBiz mNewsItemBiz;
	private String userId;
	private String organId;
	/**
	 * True after a refresh that found the network up; it makes loadMoreData replace rows instead
	 * of appending them.
	 */
	private boolean isLoadingDataFromNetWork;
	/**
	 * Key under which AppUtil stores and reads the last refresh time.
	 */
	private int newsType = 1;
	private int currentPage = 1;
	private String currentPageSize = "20";
	/**
	 * Rows the first adapter is built on; refreashData later points this field at povertyList.
	 */
	private List<PovertyPeople> mDatas = new ArrayList<PovertyPeople>();

	private String title;
	private String villageId;
	private String townshipId;
	private String text;

	TextView search;
	String searchStr = "";
	PovertyPeople povertyPeople1, povertyPeople2;
	private ClearEditText mClearEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_poverty_rank_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);

		userId = super.read("userId");
		organId = super.read("organizationId");
		// Extras are read as Serializable and cast to String; title fills the title bar and the
		// empty-list toasts.
		title = (String) getIntent().getSerializableExtra("contentTitle");
		villageId = (String) getIntent().getSerializableExtra("vid");
		townshipId = (String) getIntent().getSerializableExtra("townshipId");
		TextView textView = (TextView) findViewById(R.id.txtShow);
		textView.setText(title);

		// 添加title 返回按钮的点击事件，返回到上个页面
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mNewsItemDao = new NewsItemDao(this);

		// 初始化适配器
		mAdapter = new PovertyAddressItemAdapter(this, mDatas);
		mXListView = (XListView) findViewById(R.id.provery_rank_listview);
		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		// 显示上次刷新时间
		mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));
		// 开始刷新,第一次载入数据，则主动显示刷新
		if (isFirstIn) {
			// 注意这里必须调用该方法才能启动刷新，在其内部调用了onRefresh();
			mXListView.startRefresh();
			// Cleared right after starting the refresh, so it is already false when the handler
			// later calls refreashData.
			isFirstIn = false;
		} else {
			// 不开始刷新
			mXListView.NotRefreshAtBegin();
		}

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, is used as the adapter index for both lookups.
				int item_id = (int) id;// 获取item
				String contentTitle = ((PovertyPeople) mAdapter.getItem(item_id)).getTitle();
				String vid = ((PovertyPeople) mAdapter.getItem(item_id)).getId();
				// 新建一个显然意图，第一个参数为当前Activity class名称，第二个为你要打开的Activity
				// class
				Intent intent = new Intent();
				intent.setClass(PovertyRankListActivity.this,
						PovertySeniorObjectListActivity.class);
				// The next screen gets the row's title and id plus this screen's village and
				// township ids; townshipId goes under two keys and the row title under three.
				Bundle bundle = new Bundle();
				bundle.putSerializable("contentTitle", contentTitle);
				bundle.putSerializable("vid", vid);
				bundle.putSerializable("villageId", villageId);
				bundle.putSerializable("townshipId", townshipId);
				bundle.putSerializable("type", "2");
				bundle.putSerializable("title", contentTitle);
				bundle.putSerializable("townId", townshipId);
				bundle.putSerializable("villageNameStrs", title);
				bundle.putSerializable("standarNameStrs", contentTitle);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// 数据载入时等待提示框
		progressWait = new ProgressDialog(this);

	}

	@Override
	public void onRefresh() {
		// Both a pull gesture and the first startRefresh in onCreate land here.
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	/**
	 * 功能描述：异步载入数据，继承AsyncTask，三个参数为：1.doInBackground的参数，2.
	 * 执行中的执行进度类型 3. onPostExecute参数即doInBackground的返回值
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... type) {
			switch (type[0]) {
			case LOAD_REFREASH:// 获取最新信息
				new Thread(new PovertyAddressListThread()).start();

				break;

			case LOAD_MORE:// 获取更多信息
				new Thread(new PovertyAddressMoreListThread()).start();
				break;
			}
			// Each case only starts a thread and the method returns -1 at once, so onPostExecute
			// matches no case; the real outcome reaches mHandler as a message.
			return -1;
		}

		@Override
		protected void onPostExecute(Integer code) {
			switch (code) {
			case TIP_ERROR_NO_NETWORK:
				ToastUtil.toast(PovertyRankListActivity.this, "没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER:
				ToastUtil.toast(PovertyRankListActivity.this, "服务器错误！");
				break;
			}
		}
	}

	/**
	 * 功能描述：初次获取数据
	 */
	public class PovertyAddressListThread implements Runnable {

		@Override
		public void run() {
			// On failure this posts only -1, so the handler shows the error and does not run
			// refreashData.
			try {

				// A refresh restarts the page count at 1; the fetch itself is keyed only by
				// userId.
				currentPage = 1;
				dataProvider = new DataProvider(PovertyRankListActivity.this);
				povertyList = new ArrayList<PovertyPeople>();
				povertyList.addAll(dataProvider.getPovertyStandandList(userId));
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
	 * Runs on the main thread from the handler. Online, it swaps in a new adapter over
	 * povertyList, toasts on an empty result, sets up load more, stores the refresh time and
	 * returns -1. Offline, it only points mDatas at povertyList without touching the adapter and
	 * returns TIP_ERROR_NO_NETWORK.
	 */
	public Integer refreashData() throws CommonException {
		int ret = -1;
		if (NetUtil.checkNet(PovertyRankListActivity.this)) {
			isConnNet = true;
			// 刷新数据
			if (isFirstIn) {
				// 载入数据
				mAdapter.setDatas(povertyList);
			} else {
				// 下拉刷新
				mDatas.clear();
				// mDatas and povertyList become the same list object here.
				mDatas = povertyList;

				mAdapter = new PovertyAddressItemAdapter(PovertyRankListActivity.this,
						mDatas);

				mXListView.setAdapter(mAdapter);
			}
			if (povertyList.size() == 0) {
				ToastUtil.toast(PovertyRankListActivity.this, "对不起，没有"+title+"列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			

			// 20 rows counts as a full page: 15 rows turns load more off, while 20 or more keeps
			// it on.
			if (povertyList.size() < 20) {
				mXListView.disablePullLoad();
			} else {

				// This listener starts the more-thread directly, so later load-more pulls skip
				// LoadDatasTask and onLoadMore.
				IXListViewLoadMore loadMoreListener = new IXListViewLoadMore() {
					@Override
					public void onLoadMore() {
						new Thread(new PovertyAddressMoreListThread()).start();
					}
				};
				mXListView.setPullLoadEnable(loadMoreListener);
			}
			isLoadingDataFromNetWork = true;
			// 更新刷新时间，显示当前刷新时间
			AppUtil.setRefreashTime(PovertyRankListActivity.this, newsType);
			ret = -1;
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			mDatas = povertyList;
			ret = TIP_ERROR_NO_NETWORK;
		}
		return ret;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The worker threads post 0 after a refresh fetch, 1 after a load-more fetch and -1
			// after a failed fetch.
			switch (msg.what) {
			case 0:
				// 刷新完时，更新最新刷新的时间
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						PovertyRankListActivity.this, newsType));
				// 刷新完成
				mXListView.stopRefresh();
				try {
					// refreashData checks the network only now, after the fetch has already
					// succeeded; offline it returns TIP_ERROR_NO_NETWORK and the toast is shown
					// here.
					if (refreashData() == TIP_ERROR_NO_NETWORK) {
						ToastUtil.toast(PovertyRankListActivity.this, "没有网络连接！");
					}
				} catch (CommonException e1) {
					e1.printStackTrace();
				}

				progressWait.dismiss();
				break;

			case -1:
				Toast.makeText(PovertyRankListActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG)
						.show();
				progressWait.dismiss();
				break;

			case -2:
				Toast.makeText(PovertyRankListActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				progressWait.dismiss();
				break;

			case 1:
				// 刷新时间
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						PovertyRankListActivity.this, newsType));
				// 刷新完成
				mXListView.stopLoadMore();
				// 加载更多数据
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;

			// Inflates an empty-state view, adds it beside the list in the list's parent and
			// registers it as the list's empty view.
			case 2:
				View firstView = LayoutInflater.from(PovertyRankListActivity.this)
						.inflate(R.layout.view_empty, null);
				TextView message = (TextView) firstView
						.findViewById(R.id.textViewMessage);
				message.setText("对不起，无" + title + "列表信息！");
				((ViewGroup) mXListView.getParent()).addView(firstView);
				mXListView.setEmptyView(firstView);
				progressWait.dismiss();
				break;
			}

		}

	};

	@Override
	public void onLoadMore() {
		// 加载更多数据
		new LoadDatasTask().execute(LOAD_MORE);
	}

	/**
	 * 功能描述：获取更多数据
	 */
	public class PovertyAddressMoreListThread implements Runnable {

		@Override
		public void run() {
			try {
				// Advances the page count, but the request below is the same as a refresh; on
				// success it posts 1.
				currentPage = currentPage + 1;
				dataProvider = new DataProvider(PovertyRankListActivity.this);
				povertyList = new ArrayList<PovertyPeople>();
				povertyList.addAll(dataProvider.getPovertyStandandList(userId));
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

	/**
	 * Handles code 1 on the main thread, using the povertyList just filled by the more-thread.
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
			// Reached when no online refresh has finished; rows are appended, and currentPage
			// advances again on top of the thread's increment.
			currentPage++;
			mAdapter.addAll(povertyList);
		}

	}

	/**
	 * Closes the screen with a slide-to-the-right transition.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * A back press without repeat closes the screen the same way. The method returns true only for
	 * a non-repeated menu press, so back and every other key report the event as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 按下BACK，同时没有重复
			this.finish();
			this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		}
		// 按下菜单且没有重复时消费该事件
		return keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0;
	}

}
