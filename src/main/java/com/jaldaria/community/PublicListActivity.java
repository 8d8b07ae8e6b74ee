/*
 * Shows a paged, pull-to-refresh list of community items for the stored user and the two type
 * values passed in, and opens a detail screen when an item is tapped. A refresh or load-more goes
 * through LoadDatasTask, which starts a worker thread. The worker fills the shared communityList
 * and currentPage, then posts a code to mHandler. On the main thread, mHandler calls refreashData
 * to replace the list or loadMoreData to append to it. Pages hold 20 items, and a short page turns
 * load-more off.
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
import android.widget.RelativeLayout;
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

@SuppressLint("NewApi")
public class PublicListActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {

	private ClearEditText mClearEditText;// 搜索
	private DataProvider dataProvider;

	TextView search;// 搜索

	/**
	 * Cleared in onCreate right after the first refresh is started, so it is already false by the
	 * time any handler message reaches refreashData.
	 */
	private boolean isFirstIn = true;
	private boolean isConnNet = false;

	private int newsType = 1;// 信息类型
	/**
	 * Written by the worker threads: reset to 1 on refresh, advanced on load-more and stepped back
	 * when a load-more fails.
	 */
	private int currentPage = 1;// 当前页
	/**
	 * Sent as a string, while refreashData compares page length against the literal 20, so the two
	 * must change together.
	 */
	private String currentPageSize = 20 + "";// 当前页的容量
	private String firstType;// 第一个类型参数
	private String secondType;// 第二个类型参数
	private List<Community> mDatas = new ArrayList<Community>();// 列表数据
	private XListView mXListView;
	private NewsItemDao mNewsItemDao;// 数据库操作类
	private NewsItemAdapter mAdapter;
	private NewsItemBiz mNewsItemBiz;// 业务相关类
	String searchStr = "";// 查询字段
	private ProgressDialog progressWait;
	
	private String userId;
	private String organId;
	private String text;
	
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;
	private String title;// 菜单标题

	/**
	 * Set true only by an online refreashData; loadMoreData uses it to decide whether an empty
	 * page ends paging.
	 */
	private boolean isLoadingDataFromNetWork;

	/**
	 * Each worker thread replaces this with a fresh list before fetching, and the handler reads it
	 * afterwards; it is null until the first worker runs.
	 */
	List<Community> communityList;
	Community community;

	/**
	 * Runs on the main thread, so worker threads post their outcome here instead of touching the
	 * list view themselves.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			// Either worker can send -1, so both the refresh and the load-more indicators are
			// stopped.
			case -1:
				Toast.makeText(PublicListActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				break;
			case -2:
				Toast.makeText(PublicListActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			// A finished page-1 fetch stops the refresh spinner, then swaps in communityList.
			case 0:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						PublicListActivity.this, newsType));
				mXListView.stopRefresh();
				try {
					refreashData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			// A finished load-more fetch stops the footer indicator, then appends communityList.
			case 1:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						PublicListActivity.this, newsType));
				mXListView.stopLoadMore();
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Builds a full-size view centred in the list's parent, with a message naming
				// title, and makes it the list's empty view so it shows while the adapter has no
				// rows.
				android.view.ViewGroup.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				((RelativeLayout.LayoutParams) param).addRule(
						RelativeLayout.CENTER_IN_PARENT, -1);

				View mView = LayoutInflater.from(PublicListActivity.this)
						.inflate(R.layout.view_empty, null);
				TextView mTextView = (TextView) mView
						.findViewById(R.id.textViewMessage);

				mView.setLayoutParams(param);
				mTextView.setText("对不起，无" + title + "列表信息！");
				((ViewGroup) mXListView.getParent()).addView(mView);
				((XListView) mXListView).setEmptyView(mView);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.public_list);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						R.layout.titlebar_onlyreturn);
		// 从intent中接值
		firstType = (String) getIntent().getSerializableExtra("firstType");
		secondType = (String) getIntent().getSerializableExtra("secondType");
		title = (String) getIntent().getSerializableExtra("title");
		
		// 从本地获取用户信息
		userId = super.read("userId");

		// 设置标题
		TextView textView = (TextView) findViewById(R.id.txtShow);
		textView.setText(title);

		// The title-bar back button goes through onBackPressed so it gets the same slide-out
		// animation.
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PublicListActivity.this.onBackPressed();
			}

		});

		mNewsItemDao = new NewsItemDao(this);
		mAdapter = new NewsItemAdapter(this, mDatas);
		mXListView = (XListView) findViewById(R.id.publicList);

		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);

		mXListView
				.setRefreshTime(AppUtil.getRefreashTime(this, newsType));

		// 自动刷新加载第一页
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
				int item_id = (int) id;

				// The row id is cast to an int and used as the adapter position; only the title,
				// content and menu title go to the detail screen.
				String content = ((Community) mAdapter.getItem(item_id))
						.getContent();
				String contentTitle = ((Community) mAdapter.getItem(item_id))
						.getTitle();
				((Community) mAdapter.getItem(item_id)).getId();

				Intent intent = new Intent();
				intent.setClass(PublicListActivity.this,
						PublicDetailActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("contentTitle", contentTitle);
				bundle.putSerializable("content", content);
				bundle.putSerializable("tabTitle", title);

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

	public Integer refreashData() throws CommonException {

		Integer Code = -1;
		// Network is checked again on the main thread; when offline, Code becomes
		// TIP_ERROR_NO_NETWORK and mDatas points at the fetched list without rebinding the
		// adapter.
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			if (isFirstIn) {
				mAdapter.setDatas(communityList);
			} else {
				// Online after the first load, mDatas becomes the new page and a fresh adapter is
				// bound, which drops any rows appended by load-more.
				mDatas.clear();

				mDatas = communityList;
				mAdapter = new NewsItemAdapter(this, mDatas);
				mXListView.setAdapter(mAdapter);

			}
			// 无数据时提示
			if (communityList.size() == 0) {
				ToastUtil.toast(PublicListActivity.this, "对不起，没有" + title + "列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// 判断是否还有新的资源（还有再翻）
			if (communityList.size() < 20) {
				mXListView.disablePullLoad();
			} else {
				IXListViewLoadMore ixListViewLoadMore = new IXListViewLoadMore() {
					@Override
					public void onLoadMore() {
						new Thread(new PublicMoreListThread()).start();
					}
				};
				mXListView.setPullLoadEnable(ixListViewLoadMore);
			}
			isLoadingDataFromNetWork = true;
			AppUtil.setRefreashTime(this, newsType);
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			mDatas = communityList;
			Code = TIP_ERROR_NO_NETWORK;
		}

		return Code;
	}

	public void loadMoreData() throws CommonException {

		// Online, an empty page shows a toast and turns pull-load off. Offline, the page is
		// appended whatever its size.
		if (isLoadingDataFromNetWork) {
			// 是网络连接状态
			if (communityList.size() == 0) {
				ToastUtil.toast(PublicListActivity.this, "没有更多集团信息！");
				mXListView.disablePullLoad();
			} else {
				mAdapter.addAll(communityList);
			}
		} else {
			// 无网络连接状态

			mAdapter.addAll(communityList);

		}
	}

	@Override
	public void onBackPressed() {
		// Plays a slide-out animation when closing.
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the screen; held-key repeats are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		// Returns true only for the first press of the menu key, consuming it; every other key,
		// back included, returns false.
		return keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0;
	}

	/**
	 * doInBackground only starts a worker thread and returns at once, so onPostExecute reports the
	 * network check, not the fetch; the fetch result arrives later through mHandler.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			Integer code = -1;
			switch (params[0]) {
			case LOAD_REFREASH:
				// When offline, the worker is still started; the returned code only adds a toast
				// and rebinds the current data.
				if (!NetUtil.checkNet(PublicListActivity.this)) {
					code = TIP_ERROR_NO_NETWORK;
				}
				new Thread(new PublicListThread()).start();
				break;
			case LOAD_MORE:
				new Thread(new PublicMoreListThread()).start();
				break;

			}

			return code;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A result of -1, from a load-more or an online refresh, matches no case, so nothing
			// is shown here.
			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				ToastUtil.toast(PublicListActivity.this, "没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER:
				ToastUtil.toast(PublicListActivity.this, "服务器错误！");
				break;
			}

		}
	}

	/**
	 * Reloads from page 1, for example after a pull to refresh. It posts message 0 after success
	 * or an empty-view message; after other errors it posts only message -1.
	 */
	public class PublicListThread implements Runnable {

		@Override
		public void run() {
			try {
				// Reset before fetching so that later load-more calls count up from page 1.
				currentPage = 1;
				dataProvider = new DataProvider(PublicListActivity.this);
				// Replaced before the fetch. If getCommunityList returns null, addAll throws a
				// NullPointerException and the handler later sees this empty list.
				communityList = new ArrayList<Community>();
				communityList.addAll(dataProvider
						.getCommunityList(userId, currentPage,
								currentPageSize, firstType, secondType));
			} catch (NullPointerException e) {
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
				e.printStackTrace();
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
	 * Moves currentPage forward before fetching, so the first load-more after a refresh asks for
	 * page 2. It posts message 1 on success; after an error it steps the page back and posts -1.
	 */
	public class PublicMoreListThread implements Runnable {
		@Override
		public void run() {
			try {
				currentPage++;
				dataProvider = new DataProvider(PublicListActivity.this);
				communityList = new ArrayList<Community>();
				communityList.addAll(dataProvider
						.getCommunityList(userId, currentPage,
								currentPageSize, firstType, secondType));
			} catch (Exception e) {
				// For example, page 2 advanced to 3 fails and steps back to 2, so the next
				// load-more asks for page 3 again.
				currentPage--;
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
}
