/*
 * Shows a paged, searchable list of online mediation records from DataProvider, with
 * pull-to-refresh and pull-to-load-more on an XListView. A pull or the search button leads to
 * onRefresh or onLoadMore, which run LoadDatasTask. That task starts a worker Runnable, which
 * fetches one page for searchStr into the shared onlineMediationList field and then sends a code
 * to mHandler. On the UI thread, mHandler calls refreashData or loadMoreData to replace or extend
 * the adapter's rows. Tapping a row opens the detail screen, and back goes to SHZZMenuActivity.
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
import com.jaldaria.common.dao.NewsItemDao;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.util.AppUtil;
import com.jaldaria.common.util.NetUtil;
import com.jaldaria.common.util.ToastUtil;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewLoadMore;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewRefreshListener;
import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.entity.OnlineMediation;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线调解列表
 */
@SuppressLint("NewApi")
public class OnlineMediationListActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore  {
	/**
	 * Picks the branch in refreashData: while set, the fetched page goes into the existing
	 * adapter; once cleared, a new adapter is built. onCreate and the search button clear it right
	 * after starting a refresh.
	 */
	private boolean isFirstIn = true;
	/**
	 * Set by refreashData from the network check; loadMoreData treats an empty page as the end of
	 * the list only while this is true.
	 */
	private boolean isLoadingDataFromNetWork;
	private ProgressDialog progressWait;
	TextView search;
	private boolean isConnNet = false;
	/**
	 * Key passed to AppUtil to save and read the last refresh time shown in the list header.
	 */
	private int newsType = 1;

	OnlineMediation onlineMediation;

	private OnlineMediationItemAdapter mAdapter;

	private String title;

	private ClearEditText mClearEditText;
	Button btnSearch;
	/**
	 * Search text sent with every page request; it is read from the edit box only when the search
	 * button is pressed, so pull gestures reuse the last searched text.
	 */
	private String searchStr = "";

	/**
	 * Page index starting at 1; each refresh resets it, and each load-more advances it and steps
	 * it back if the fetch throws.
	 */
	private int currentPage = 1;
	/**
	 * Page size sent as text; refreashData compares the first page's size with the literal 20, so
	 * both must change together.
	 */
	private String currentPageSize = "20";
	private String organId;
	private String userId;
	private String firstType;
	private String secondType;
	private String text;

	/**
	 * Latest page from a worker thread; it is written off the UI thread and read by refreashData
	 * or loadMoreData after the worker's handler message arrives.
	 */
	List<OnlineMediation> onlineMediationList;
	private DataProvider dataProvider;
	/**
	 * 获取信息类
	 */
	private NewsItemDao mNewsItemDao;
	/**
	 * 获取信息类
	 */
	private NewsItemBiz mNewsItemBiz;
	/**
	 * Backing list handed to the adapter; refreashData may repoint this field at the fetched page.
	 */
	private List<OnlineMediation> mDatas = new ArrayList<OnlineMediation>();


	/**
	 * Request codes given to LoadDatasTask to choose which worker Runnable to start.
	 */
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	/**
	 * The value refreashData returns when there is no network.
	 */
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;

	

	/**
	 * XListView
	 */
	private XListView mXListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.online_mediation_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_deal);
		title = (String) this.getIntent().getSerializableExtra("title");
		
		TextView textView = (TextView) findViewById(R.id.txtShow);
		textView.setText(title);


		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnlineMediationListActivity.this.onBackPressed();
			}
		});

		Button btnDeal = (Button) findViewById(R.id.btnDeal);
		btnDeal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OnlineMediationListActivity.this,
						OnlineMediationActivity.class);
				startActivity(intent);
			}
		});

		mClearEditText = (ClearEditText) this.findViewById(R.id.filter_edit);
		/**
		 * 点击搜索按钮
		 */
		btnSearch = (Button) this.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The query is captured when the button is pressed, and the refresh it starts
				// fetches page 1 for this text.
				searchStr = mClearEditText.getText().toString();
				mXListView.startRefresh();
				isFirstIn = false;
			}
		});

		// The adapter starts on the empty mDatas list; rows appear once the first refresh
		// completes.
		mAdapter = new OnlineMediationItemAdapter(OnlineMediationListActivity.this, mDatas);

		mXListView = (XListView) findViewById(R.id.publicList);
		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(
				OnlineMediationListActivity.this, newsType));

		if (isFirstIn) {
			// 仅在首次进入时自动刷新
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}
		mXListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row id is used as the adapter index, and the chosen record is passed to
				// OnlineMediationDetailActivity as a Serializable extra under "onlineMediation".
				int item_id = (int) id;
				OnlineMediation onlineMediation = (OnlineMediation) mAdapter
						.getItem(item_id);
				Intent intent = new Intent();
				intent.setClass(OnlineMediationListActivity.this,
						OnlineMediationDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("onlineMediation", onlineMediation);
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
	public void onLoadMore()
	{
		new LoadDatasTask().execute(LOAD_MORE);
	}

	/**
	 * Receives the worker results on the activity's thread: 0 means page 1 was fetched, 1 means a
	 * further page, -1 a failed fetch, -2 a timeout, and 2 asks for the empty-state view.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					// 刷新
					mXListView.setRefreshTime(AppUtil.getRefreashTime(
							OnlineMediationListActivity.this, newsType));
					// The header spinner stops before the data is applied, so the list leaves the
					// refreshing state even if refreashData throws.
					mXListView.stopRefresh();
					try {
						if (refreashData() == TIP_ERROR_NO_NETWORK) {
							// 没有网络的情况
							ToastUtil.toast(OnlineMediationListActivity.this, "没有网络连接！");
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
						}
					} catch (CommonException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					// 加载更多
					mXListView.setRefreshTime(AppUtil.getRefreashTime(
							OnlineMediationListActivity.this, newsType));
					mXListView.stopLoadMore();
					try {
						loadMoreData();
					} catch (CommonException e) {
						e.printStackTrace();
					}
					break;
				case -2:
					Toast.makeText(OnlineMediationListActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
					break;
				case -1:
					Toast.makeText(OnlineMediationListActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
					break;
				case 2:
					// Inflates an empty-state view, adds it to the list's parent and registers it
					// with setEmptyView so it shows while the adapter has no rows.
					LayoutInflater mInflater = LayoutInflater.from(OnlineMediationListActivity.this);

					// 拿到自定义的空视图
					View emptyView = mInflater.inflate(
							R.layout.view_empty, null);
					// 设置提示信息
					TextView tvMessage = (TextView) emptyView
							.findViewById(R.id.textViewMessage);
					tvMessage.setText("对不起，无在线调解列表信息！");
					// 添加到容器中
					((ViewGroup) mXListView.getParent()).addView(emptyView);
					// 设置显示容器
					mXListView.setEmptyView(emptyView);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * 刷新和加载更多的数据列表
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params)
		{
			// The fetch runs on its own thread, so this returns -1 at once; results reach the UI
			// through mHandler.
			Message msg = new Message();
			switch (params[0])
			{
				case LOAD_MORE:
					Thread more = new Thread(new PublicMoreListThread());
					more.start();
					msg.what = -1;
					break;
				case LOAD_REFREASH:
					Thread down = new Thread(new PublicListThread());
					down.start();
					msg.what = -1;
					break;
				default:
					msg.what = -1;
			}
			return msg.what;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			switch (result)
			{
				case TIP_ERROR_NO_NETWORK:
					// 没有网络的情况
					ToastUtil.toast(OnlineMediationListActivity.this, "没有网络连接！");
					mAdapter.setDatas(mDatas);
					mAdapter.notifyDataSetChanged();
					break;
				case TIP_ERROR_SERVER:
					// 服务器不正常
					ToastUtil.toast(OnlineMediationListActivity.this, "服务器错误！");
					break;
			}
		}
	}
	public class PublicListThread implements Runnable
	{
		@Override
		public void run()
		{
			try
			{

				// A refresh always restarts at page 1, so the next load-more asks for page 2.
				currentPage = 1;// 获取第一页
				dataProvider = new DataProvider(OnlineMediationListActivity.this);
				onlineMediationList = new ArrayList<OnlineMediation>();
				onlineMediationList.addAll(dataProvider
						.getOnlineMediationList("1",searchStr,currentPage,
								currentPageSize));

			} catch (Exception e)
			{
				// On any failure the handler shows the system-error toast, and the posted Runnable
				// stops the header spinner on the UI thread.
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
			// Code 0 makes mHandler run refreashData on the UI thread.
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}

	public class PublicMoreListThread implements Runnable
	{

		@Override
		public void run()
		{
			try
			{
				// The page advances before the request, for example from 1 to 2 after a refresh.
				currentPage++;// 获取下一页
				dataProvider = new DataProvider(OnlineMediationListActivity.this);
				onlineMediationList = new ArrayList<OnlineMediation>();
				onlineMediationList
						.addAll(dataProvider.getOnlineMediationList(
								"1",searchStr, currentPage, currentPageSize));

			} catch (Exception e) {
				// Steps back on failure so the next load-more retries the same page: if page 3
				// fails, currentPage returns to 2 and the next attempt asks for 3 again.
				currentPage--;
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mXListView.stopLoadMore();
					}
				});
				return;
			}
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 刷新在线调解列表
	 */
	public Integer refreashData() throws CommonException {
		// Stays -1 when the network check passes; only the offline path returns
		// TIP_ERROR_NO_NETWORK, which the handler turns into a toast.
		int result = -1;
		// 判断网络，有网络时显示获取到的列表
		if (NetUtil.checkNet(OnlineMediationListActivity.this)) {
			isConnNet = true;
			if (isFirstIn) {
				mAdapter.setDatas(onlineMediationList);
			} else {
				mDatas.clear();
				mDatas = onlineMediationList;
				mAdapter = new OnlineMediationItemAdapter(
						OnlineMediationListActivity.this, mDatas);
				mXListView.setAdapter(mAdapter);
			}
			// An empty first page shows a toast and redraws the list from mDatas.
			if (onlineMediationList.size() == 0) {
				ToastUtil.toast(OnlineMediationListActivity.this, "对不起，没有在线调解列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}

			// A first page with fewer than 20 rows is taken as the whole result, so pull-to-load
			// is switched off. With 20 rows, a listener is installed that starts
			// PublicMoreListThread directly, without LoadDatasTask.
			if (onlineMediationList.size() < 20) {
				mXListView.disablePullLoad();
			} else {
				IXListViewLoadMore ixLoadMore = new IXListViewLoadMore() {

					@Override
					public void onLoadMore() {
						Thread more = new Thread(new PublicMoreListThread());
						more.start();
					}
				};
				mXListView.setPullLoadEnable(ixLoadMore);
			}
			isLoadingDataFromNetWork = true;
			// 保存刷新时间
			AppUtil.setRefreashTime(OnlineMediationListActivity.this, newsType);

		} else {
			isConnNet = false;
			result = TIP_ERROR_NO_NETWORK;// "没有网络连接！"
			isLoadingDataFromNetWork = false;
			// Offline, mDatas is pointed at the worker's page, and the handler then redraws the
			// adapter with it.
			mDatas = onlineMediationList;
		}
		return result;
	}


	/**
	 * 加载更多在线调解列表
	 */
	public void loadMoreData() throws CommonException {
		// With a network seen on the last refresh, an empty page ends paging with a toast;
		// otherwise the page is appended as it is.
		if (isLoadingDataFromNetWork) {
			if (onlineMediationList.size() == 0) {
				ToastUtil.toast(OnlineMediationListActivity.this, "没有更多在线调解信息！");
				mXListView.disablePullLoad();
			} else {
				mAdapter.addAll(onlineMediationList);
			}
		} else {
			mAdapter.addAll(onlineMediationList);
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(OnlineMediationListActivity.this, SHZZMenuActivity.class);
		startActivity(intent);
		this.finish();
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled, so holding the key does not start the
		// menu screen again and again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(OnlineMediationListActivity.this, SHZZMenuActivity.class);
			startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		// Returns true only for the first menu-key press, which consumes it; all other keys, back
		// included, report false.
		return keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0;
	}

}
