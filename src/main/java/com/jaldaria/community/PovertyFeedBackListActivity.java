/*
 * Shows a paged list of person records that DataProvider returns for the stored user and the
 * principal id passed in the intent, and opens a detail screen when a row is tapped.
 * Pull-to-refresh and load-more go through LoadDatasTask, which only starts a worker Runnable. The
 * worker stores the page in personList and sends a what code to mHandler, whose handleMessage then
 * calls refreashData or loadMoreData to put that list into the adapter. currentPage, personList
 * and the network flags are shared between the worker threads and the handler, so a worker must
 * assign personList before it sends its message. Back navigation rebuilds the basic-information
 * screen with the same title, vid and isShow.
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
import com.jaldaria.community.adapter.PovertyPersonAdapter;
import com.jaldaria.community.entity.PovertyDetailInfo;
import com.jaldaria.community.entity.PovertyPersonInfo;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PovertyFeedBackListActivity extends BaseActivity implements IXListViewRefreshListener,IXListViewLoadMore{
	PovertyPersonInfo personinfo;
	/**
	 * Set true by refreashData after a refresh with network and false when offline; loadMoreData
	 * reads it to decide whether an empty page should stop pull-to-load.
	 */
	private boolean isLoadingDataFromNetWork;// 数据是否已从网络加载
	/**
	 * Load-type codes go into LoadDatasTask.execute and error codes come back from refreashData;
	 * their values differ from the handler's what codes 0, 1, -1, -2 and 2.
	 */
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	private XListView mXListView;
	private boolean isFirstIn = true;
	private boolean isConnNet = false;
	private NewsItemDao mNewsItemDao;
	private NewsItemBiz mNewsItemBiz;
	private int newsType = 1;
	/**
	 * Page number sent to the server: the refresh worker resets it to 1, and the load-more worker
	 * advances it and steps it back if that fetch fails.
	 */
	private int currentPage = 1;
	/**
	 * Page size is sent as a string, while refreashData compares the first page with the literal
	 * 20 to decide whether more pages can exist, so the two values must change together.
	 */
	private String currentPageSize = "20";
	private DataProvider dataProvider;
	 private ClearEditText mClearEditText;
     private String text;
     String searchStr = "";
	private String isShow;
	private String userId;
	private String organId;
	private String title;
	private String principalId;
	TextView search;
	private ProgressDialog progressWait;
	// 来自服务器的人员信息
	List<PovertyPersonInfo> personList;
	private String isSearch;
	private String isPrincipal;
    /**
     * Starting backing list for the adapter; after a refresh with network, refreashData replaces
     * both this reference and the adapter.
     */
    private List<PovertyPersonInfo> mDatas =new ArrayList<PovertyPersonInfo>();
    private PovertyPersonAdapter mAdapter;
    PovertyDetailInfo info;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_poverty_person);
		// 使用自定义标题栏
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		 userId = super.read("userId");
		 organId = super.read("organizationId");
		//从上一个activity获取传过来的参数
		 title = (String) getIntent().getSerializableExtra("contentTitle");
		 principalId = (String) getIntent().getSerializableExtra("vid");	
		 isPrincipal=(String) getIntent().getSerializableExtra("isPrincipal");
		 isShow = (String) getIntent().getSerializableExtra("isShow");
		TextView textView = (TextView) findViewById(R.id.txtShow);
		textView.setText(title);
		
		 // Overwrites the userId read from the base class above; "0" is used when the myxml
		 // preferences hold no userId.
		 userId = getSharedPreferences("myxml", MODE_PRIVATE).getString("userId", "0");
		Button btnBack = (Button) findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PovertyFeedBackListActivity.this.onBackPressed();
			}
		});
		
		mNewsItemDao = new NewsItemDao(this);
		
		 // The adapter starts on the empty mDatas list, so no rows show until the first refresh
		 // message is handled.
		 mAdapter = new PovertyPersonAdapter(PovertyFeedBackListActivity.this,mDatas);
		
		mXListView = (XListView) findViewById(R.id.person_list);
		mXListView.setAdapter(mAdapter);
		// 开启下拉刷新和下拉加载
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		// 每当刷新获取到数据，通过AppUtil记录刷新时间，如果没有数据刷新，根据刷新时间来判定刷新的效果
		mXListView.setRefreshTime(AppUtil.getRefreashTime(
				PovertyFeedBackListActivity.this, newsType));
		// 当第一次进来的时候，自动刷新数据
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
				// The row id is used as the adapter index; the chosen item is passed whole as
				// pinfo, along with this screen's vid, title, isShow and isPrincipal.
				int item_id = (int) id;
				((PovertyPersonInfo) mAdapter.getItem(item_id))
						.getTitle();
				((PovertyPersonInfo) mAdapter.getItem(item_id))
						.getId();
				PovertyPersonInfo pinfo = (PovertyPersonInfo) mAdapter.getItem(item_id);
				
				Intent intent = new Intent();
				intent.setClass(PovertyFeedBackListActivity.this,
						PovertyFeedBackDetailActivity.class);
				Bundle bundle = new Bundle();													
				bundle.putSerializable("contentTitle", pinfo.getPersonName());
				bundle.putSerializable("pinfo", pinfo);	
				bundle.putSerializable("vid", principalId);
				bundle.putSerializable("title", title);
				bundle.putSerializable("isShow", isShow);
				bundle.putSerializable("isPrincipal",isPrincipal);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	/**
	 * doInBackground only starts a worker thread for the requested load type and returns -1
	 * without waiting, so fetched data reaches the list through mHandler, not through
	 * onPostExecute.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... loadTyps) {
			int loadType = loadTyps[0];
			switch (loadType) {
			case PovertyFeedBackListActivity.LOAD_REFREASH:
				new Thread(new PovertyFeedBackListActivity.PovertyAddressListThread()).start();
				break;
			case PovertyFeedBackListActivity.LOAD_MORE:
				new Thread(new PovertyFeedBackListActivity.PovertyAddressMoreListThread()).start();
				break;
			default:
				break;
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer loadType) {
			switch (loadType) {
			case PovertyFeedBackListActivity.TIP_ERROR_NO_NETWORK:
				// For the no-network code the adapter is reset to mDatas, so the rows already held
				// stay shown.
				ToastUtil.toast(PovertyFeedBackListActivity.this,
						"没有网络连接！");
				// 更新界面
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case PovertyFeedBackListActivity.TIP_ERROR_SERVER:
				ToastUtil.toast(PovertyFeedBackListActivity.this, "服务器错误！");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(PovertyFeedBackListActivity.LOAD_REFREASH);
	}

	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(PovertyFeedBackListActivity.LOAD_MORE);

	}
	
	// The Handler that gets information back from the other threads
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what codes: 0 follows a successful first-page fetch, 1 a successful next-page fetch,
			// -1 any fetch exception, -2 shows a timeout notice and 2 installs an empty-list view;
			// all of this runs on the thread that created the Handler.
			switch (msg.what) {

			case 0:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						PovertyFeedBackListActivity.this, newsType));
				// The refresh time is shown and the pull header stopped before the data is
				// applied, so a CommonException from refreashData still leaves the list out of its
				// refreshing state.
				mXListView.stopRefresh();
				try {
					if (refreashData() == PovertyFeedBackListActivity.TIP_ERROR_NO_NETWORK) {
						ToastUtil.toast(PovertyFeedBackListActivity.this,
								"没有网络连接！");
						mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
					}
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						PovertyFeedBackListActivity.this, newsType));
				mXListView.stopLoadMore();
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;

			case -1:
				Toast.makeText(PovertyFeedBackListActivity.this,
						"系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				break;

			case -2:
				Toast.makeText(PovertyFeedBackListActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;

			case 2:
				// Builds an empty-state view that names the title, adds it to the list's parent
				// (cast to ViewGroup) and registers it as the list's empty view.
				View emptyView = LayoutInflater.from(PovertyFeedBackListActivity.this).inflate(R.layout.view_empty, null);
				TextView textNoReplyTip = (TextView) emptyView.findViewById(R.id.textViewMessage);
				
				textNoReplyTip.setText("对不起，无"+title+"列表信息！");
				((ViewGroup) mXListView.getParent()).addView(emptyView);
				mXListView.setEmptyView(emptyView);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 从服务器获取数据，即刷新数据
	 * 
	 * @throws CommonException
	 */
	public Integer refreashData() throws CommonException {
		// 根据网络情况，要展示的数据也不一样
		if (NetUtil.checkNet(PovertyFeedBackListActivity.this)) {
			this.isConnNet = true;
			if (isFirstIn) { // 第一次进来时直接设置数据
				mAdapter.setDatas(personList);
			} else {
				// Clearing empties the list the old adapter held; then mDatas and a new adapter
				// point at the new page, so each refresh replaces the rows instead of appending
				// them.
				mDatas.clear();
				mDatas=personList;
				mAdapter = new PovertyPersonAdapter(this,mDatas);
				mXListView.setAdapter(mAdapter);
			}
			if (personList.size() == 0) {
				ToastUtil.toast(PovertyFeedBackListActivity.this, "对不起，没有"+title+"列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// A short first page means there are no further pages. For example, 15 rows disables
			// pull-to-load, while 20 rows installs a listener that starts the load-more worker
			// directly, without going through LoadDatasTask.
			if (personList.size() < 20) {
				mXListView.disablePullLoad();
			} else {

				IXListViewLoadMore mLoad = new IXListViewLoadMore() {
					@Override
					public void onLoadMore() {
						new Thread(new PovertyAddressMoreListThread()).start();
					}
				};
				mXListView.setPullLoadEnable(mLoad);
			}
			// 数据已从网络刷新过
			isLoadingDataFromNetWork = true;
			AppUtil.setRefreashTime(PovertyFeedBackListActivity.this, newsType);
		} else {
			// 没有网络时，展示已获取的数据
			this.isConnNet = false;
			// 用于加载更多时判断数据是否已从网络获取
			this.isLoadingDataFromNetWork = false;
			// Offline, the last fetched page becomes mDatas, and the caller shows it after the
			// no-network toast.
			this.mDatas = personList;
			return PovertyFeedBackListActivity.TIP_ERROR_NO_NETWORK;
		}
		// -1 means the network path ran; the handler only tests for TIP_ERROR_NO_NETWORK.
		return -1;
	}
	/**
	 * 加载更多
	 * 
	 * @throws CommonException
	 */
	public void loadMoreData() throws CommonException {
		// 数据已从网络刷新过
		if (isLoadingDataFromNetWork) {
			// After a refresh with network, an empty next page ends paging; any rows returned are
			// appended after those already in the adapter.
			if (personList.size() == 0) {
				ToastUtil.toast(PovertyFeedBackListActivity.this, "没有更多集团信息！");
				mXListView.disablePullLoad();
			} else {
				mAdapter.addAll(personList);
			}
		} else {

			// 没有网络或者是网络异常的情况下
			// 加载更多时，只需要刷新当前页面展示的数据
			mAdapter.addAll(personList);
		}
	}
	
	public class PovertyAddressListThread implements Runnable {
		@Override
		public void run() {
			try { 
				// Each refresh restarts paging at page 1 and builds a new personList, so the
				// handler sees only rows from this fetch.
				currentPage = 1;
				// 获取反馈列表的数据;
				dataProvider = new DataProvider(
						PovertyFeedBackListActivity.this);
				personList = new ArrayList<PovertyPersonInfo>();
				personList.addAll(dataProvider.getPovertyPersonBackList(userId,principalId,currentPage,currentPageSize));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg); // 处理返回数据结果
				e.printStackTrace();
				// stopRefresh is posted to the handler's thread so the list view is only changed
				// on that thread, not on this worker.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mXListView.stopRefresh();
					}
				});
				return;
			}
			// Sent only after a successful fetch; a failure returns above after the -1 message,
			// so refreashData does not run on a failed result.
			Message msg = new Message(); 
			msg.what = 0;
			mHandler.sendMessage(msg);  // 处理返回数据结果
			
		}
	}
	
	public class PovertyAddressMoreListThread implements Runnable {
		@Override
		public void run() {
			try { // 获取反馈列表的数据;
				// The page is advanced before the fetch and set back on failure. From page 2, a
				// failed request for page 3 returns currentPage to 2, so the next load asks for
				// page 3 again.
				currentPage += 1;
				dataProvider = new DataProvider(
						PovertyFeedBackListActivity.this);
				personList = new ArrayList<PovertyPersonInfo>();
				personList.addAll(dataProvider.getPovertyPersonBackList(userId,principalId,
						currentPage,currentPageSize));
			} catch (Exception e) {
				currentPage -= 1;
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg); // 处理返回数据结果
				e.printStackTrace();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mXListView.stopLoadMore();
					}
				});
				return;
			} 
			// As with the refresh thread, this is sent only after a successful fetch, so
			// loadMoreData does not run after a failed fetch.
			Message msg = new Message(); 
			msg.what = 1;
			mHandler.sendMessage(msg); // 处理返回数据结果
		}
	}

	/**
	 * Instead of only finishing, starts the basic-information screen with title, vid and isShow,
	 * then finishes this screen and plays a left-to-right slide.
	 */
	@Override
	public void onBackPressed() {
		Intent i=new Intent(PovertyFeedBackListActivity.this,PovertyBasicInformationActivity.class);
		Bundle bundle = new Bundle();


		bundle.putSerializable("contentTitle",title);
			bundle.putSerializable("vid", principalId);
			bundle.putSerializable("isShow", isShow);
			i.putExtras(bundle); 
			startActivity(i);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press repeats onBackPressed's navigation inline; the method still returns
		// false for that key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent i=new Intent(PovertyFeedBackListActivity.this,PovertyBasicInformationActivity.class);
			Bundle bundle = new Bundle();
				bundle.putSerializable("contentTitle", title);
				bundle.putSerializable("vid", principalId);
				bundle.putSerializable("isShow", isShow);
				i.putExtras(bundle); 
				startActivity(i);
				finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}

		// A first menu press is reported as handled; every other key returns false, and the
		// superclass handler is not called.
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			return true;
		}

		return false;
	}
	
}
