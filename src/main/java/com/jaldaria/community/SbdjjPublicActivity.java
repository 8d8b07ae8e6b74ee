/*
 * Shows a paged list of Community items fetched through DataProvider.getSBDJJList, with
 * pull-to-refresh, load-more, and a tap that opens PublicDetailActivity with the item's title and
 * content. A refresh or load-more goes through LoadDatasTask, which only starts a PublicListThread
 * or PublicMoreListThread. Those worker threads fetch one page under mLoadLock and post it to
 * mHandler as message 0 or 1. On the main thread mHandler stops the list's indicator, stores the
 * page in the shared field communityList and calls refreashData or loadMoreData. currentPage is
 * the page cursor: a refresh resets it to 1 and each load-more raises it by one.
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
import com.jaldaria.community.entity.Community;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

/**
 * 社保大讲堂列表页面
 * 
 */
@SuppressLint("NewApi")
public class SbdjjPublicActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {

	private XListView mXListView;
	private NewsItemAdapter mAdapter;
	/**
	 * Starts true and is cleared in onCreate right after the first startRefresh, so refreashData,
	 * which only runs later from mHandler, takes its non-first branch.
	 */
	private boolean isFirstIn = true;
	private boolean isConnNet = false;
	private ClearEditText mClearEditText;

	private int newsType = 1;
	/**
	 * Only the worker runnables change this, and only while holding mLoadLock.
	 */
	private int currentPage = 1; // 当前页数
	private String currentPageSize = "20";
	/**
	 * Set by refreashData: true after a refresh made while NetUtil.checkNet reported a network,
	 * false otherwise; loadMoreData reads it to decide whether an empty page ends paging.
	 */
	private boolean isLoadingDataFromNetWork; // 当前是否从网络更新的数据
	private List<Community> mDatas = new ArrayList<Community>();


	private NewsItemDao mNewsItemDao;
	private String title;
	private String userId;
	private String organId;
	
	private String firstType;
	private String secondType;
	private String type;

	// 请求码
	private static final int LOAD_MORE = 0X110;
	/**
	 * LOAD_REFREASH and LOAD_MORE are the codes passed to LoadDatasTask; the TIP_ codes are
	 * matched in its onPostExecute and returned by refreashData.
	 */
	private static final int LOAD_REFREASH = 0X111;
	private static final int TIP_ERROR_NO_NETWORK = 0X112;
	private static final int TIP_ERROR_SERVER = 0X113;

	// 以下是网络代码
	private DataProvider dataProvider;
	private String text;
	TextView search;
	/**
	 * Latest page from a worker, stored by mHandler right before it calls refreashData or
	 * loadMoreData, which read it from here instead of taking a parameter.
	 */
	List<Community> communityList;
	Community community;
	String searchStr = "";

	private ProgressDialog progressWait;

	private NewsItemBiz mNewsItemBiz;

	/**
	 * Serializes the two request runnables, so a refresh and a load-more never change currentPage
	 * or post their results at the same time.
	 */
	private final Object mLoadLock = new Object();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.public_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		firstType = (String) this.getIntent().getSerializableExtra("firstType");
		secondType = (String) this.getIntent().getSerializableExtra("secondType");
		title = (String) this.getIntent().getSerializableExtra("title");
		type = (String) this.getIntent().getSerializableExtra("type");
		//取得userId
		userId = super.read("userId");
		TextView textView = (TextView) findViewById(R.id.txtShow);
		textView.setText(title);
		final Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mNewsItemDao = new NewsItemDao(this);

		mAdapter = new NewsItemAdapter(this, mDatas);
		mXListView = (XListView) findViewById(R.id.publicList);
		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable(this); // 设置下拉刷新的监听
		mXListView.setPullLoadEnable(this); // 设置加载更多的监听
		// 其中refreshtime表示刷新时候显示的“上一次刷新的时间”
		mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));
		// Because isFirstIn starts true, the first onCreate always starts a refresh here;
		// NotRefreshAtBegin is reached only if the flag is already false.
		if (isFirstIn) {
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();// 不执行onRefresh
		}

		// 到详细页面
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click's id, not its position, is cast and used as the index into mAdapter,
				// so the item opened depends on what the adapter reports as item id.
				int itemId = (int) id;
				String ommunityContent = ((Community) mAdapter.getItem(itemId)).getContent();
				String ommunityTitle = ((Community) mAdapter.getItem(itemId)).getTitle();
				((Community) mAdapter.getItem(itemId)).getId();
				Intent intent = new Intent();
				intent.setClass(SbdjjPublicActivity.this,
						PublicDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("contentTitle", ommunityTitle);
				bundle.putSerializable("content", ommunityContent);
				// tabTitle passes this screen's title on to the detail page.
				bundle.putSerializable("tabTitle", title);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}

	/**
	 * 下拉刷新时被调用
	 */
	@Override
	public void onRefresh() {
		// Each call builds a new task, since an AsyncTask instance can be executed only once.
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	/**
	 * 加载更多时调用
	 */
	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	/**
	 * 含有参数的AsyncTask：
	 * 
	 * params：对应doInBackground()的参数
	 * 
	 * progress: 对应onProgressUpdate()方法的参数
	 * 
	 * result:对应onPostExecute()方法的形参
	 * 
	 * AsyncTask执行只需创建该类的对象并运行execute方法
	 * 
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		/**
		 * 这个方法不能手动调用
		 * 
		 * @param params
		 *            在执行AsyncTask时需要传入的参数， 可用于进行后台任务
		 * @return 返回值将作为参数传递给onPostExecute方法
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			// Returns right after starting a plain thread, so the request runs on that thread and
			// its result reaches the UI through mHandler messages, not through this method's
			// return value.
			switch (params[0]) {
			case LOAD_MORE:
				new Thread(new PublicMoreListThread()).start();
				break;

			case LOAD_REFREASH:
				new Thread(new PublicListThread()).start();
				break;
			}
			return -1;
		}

		/**
		 * 可以更新UI
		 */
		@Override
		protected void onPostExecute(Integer result) {
			// Acts only on the two TIP_ error codes; any other result, such as -1, leaves the
			// screen unchanged.
			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				ToastUtil.toast(SbdjjPublicActivity.this,
						"没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;

			case TIP_ERROR_SERVER:
				ToastUtil.toast(SbdjjPublicActivity.this,
						"服务器错误！");
				break;
			}
		}
	}

	/**
	 * 获得数据
	 */
	public Integer refreashData() throws CommonException {
		// Called from mHandler for message 0 with communityList holding the fresh first page; the
		// network check here decides which list state is kept.
		if (NetUtil.checkNet(this)) // 是否有网络
		{
			isConnNet = true;

			if (isFirstIn) {
				// 在onCreate中没有下载下来数据,在这里讲网络数据添加到onCreate中的mDatas中
				mAdapter.setDatas(communityList);
			} else {
				// 非第一次进入
				mDatas.clear();
				// The old list is emptied before mDatas is pointed at the new page, and a new
				// adapter is built over that page and attached to the list view.
				mDatas = communityList;
				// 考虑到: 之前在onCreate得到的mDatas可能刚好被清掉,所以用了new NewsItemAdapter(Context ,
				// mDatas)
				mAdapter = new NewsItemAdapter(this, mDatas);
				mXListView.setAdapter(mAdapter);
			}
			if (communityList.size() == 0) {
				ToastUtil.toast(this, "对不起，没有" + title + "列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}

			// 考虑该显示哪个加载更多的监听器
			if (communityList.size() < 20) {
				// A first page shorter than 20 items, the size asked for in currentPageSize, means
				// no further page is expected, so load-more is turned off; for example 12 items
				// disable it, while 20 keep it on.
				mXListView.disablePullLoad();
			} else {
				// This replacement listener starts PublicMoreListThread directly rather than
				// through LoadDatasTask; its result still comes back as message 1.
				IXListViewLoadMore loadMoreListener = new IXListViewLoadMore() {
					public void onLoadMore() {
						new Thread(new PublicMoreListThread()).start();
					}
				};
				mXListView.setPullLoadEnable(loadMoreListener);

			}

			isLoadingDataFromNetWork = true;

			AppUtil.setRefreashTime(this, newsType); // 将本次刷新的时间记录并在下次刷新时显示
			return -1;
		} else {
			// Without a network, mDatas is pointed at the received page, but the adapter is not
			// given it or redrawn here.
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			// 没有网络的情况下，为了保证在完成下面的任务后动态数组中依然有数据
			mDatas = communityList;
			return TIP_ERROR_NO_NETWORK;
		}

	}

	/**
	 * 随着翻页，新的数据被加载进来。
	 */
	public void loadMoreData() throws CommonException {
		// 首先要判断当前是否网络状况良好
		if (isLoadingDataFromNetWork) {
			// After a networked refresh, the first empty page ends paging: a toast is shown and
			// load-more is disabled.
			if (communityList.size() == 0) {
				ToastUtil.toast(this, "没有更多集团信息！");
				mXListView.disablePullLoad();
			} else {
				// 将数据加载到原有list中,网络数据
				mAdapter.addAll(communityList);
			}
		} else {
			// 如果没有网络（本地数据库中的数据）,currentPage已在请求线程中移到下一页
			mAdapter.addAll(communityList);
		}

	}

	// 以下是网络代码
	/**
	 * 获取社保大讲堂列表信息
	 */
	public class PublicListThread implements Runnable {
		@Override
		public void run() {
			// Holds mLoadLock for the whole request, so a load-more started meanwhile waits and
			// then counts on from page 1.
			synchronized (mLoadLock) {
				// 在这里进行 http request.网络请求相关操作
				List<Community> list = null;
				try {
					// A refresh always restarts paging at page 1.
					currentPage = 1;
					dataProvider = new DataProvider(SbdjjPublicActivity.this);
					// A new list is built on every request and handed to the handler with
					// message 0 or 1.
					list = new ArrayList<Community>();
					list.addAll(dataProvider.getSBDJJList(userId, currentPage,
							currentPageSize, firstType, secondType, type));
				} catch (Exception e) {
					// On failure, -1 raises a toast, and the 0 message below carries no list,
					// so the shown list is kept.
					list = null;
					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
				// Sent on success and on failure, so mHandler stops the refresh indicator either
				// way.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 获取更多（制定页）的社保大讲堂列表信息
	 * 
	 */
	public class PublicMoreListThread implements Runnable {
		@Override
		public void run() {
			synchronized (mLoadLock) {
				// 在这里进行 http request.网络请求相关操作
				List<Community> list = null;
				try {
					// The page number is raised before the request, so the first load-more after a
					// refresh asks for page 2. It is lowered again if the request throws.
					currentPage++;
					dataProvider = new DataProvider(SbdjjPublicActivity.this);
					list = new ArrayList<Community>();
					list.addAll(dataProvider.getSBDJJList(userId, currentPage,
							currentPageSize, firstType, secondType, type));
				} catch (Exception e) {
					currentPage--;
					list = null;
					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
				// Sent whether or not the request failed, so mHandler stops the load-more
				// indicator each time; a null obj adds nothing.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 接收到网络请求数据后，改变相关列表内容
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 0 and 1 come from the request runnables and -1 marks a failed request; 2 shows an
			// empty view and -2 a timeout toast.
			switch (msg.what) {
			case 0:
				// 刷新
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						SbdjjPublicActivity.this, newsType));
				mXListView.stopRefresh();
				// A null obj means the request threw, so the list shown before is left as it was.
				if (msg.obj == null) {
					break;
				}
				communityList = (List<Community>) msg.obj;
				try {
					refreashData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				// 更多
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						SbdjjPublicActivity.this, newsType));
				mXListView.stopLoadMore();
				if (msg.obj == null) {
					break;
				}
				communityList = (List<Community>) msg.obj;
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				View emptyView = LayoutInflater
						.from(SbdjjPublicActivity.this).inflate(
								R.layout.view_empty, null);
				TextView textView = (TextView) emptyView
						.findViewById(R.id.textViewMessage);
				textView.setText("对不起，无" + title + "列表信息！");
				((ViewGroup) mXListView.getParent()).addView(emptyView);
				mXListView.setEmptyView(emptyView);
				break;

			case -1:
				Toast.makeText(SbdjjPublicActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(SbdjjPublicActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		// Plays the same slide-out animation that onKeyDown uses for the back key.
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Repeated events from a held back key are ignored, so the screen finishes once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 返回键
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
		}

		// 只消费menu键
		return keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0;
	}

}
