/*
 * Shows a paged, searchable list of farm and livestock supply-and-demand entries, filtered by
 * values the launching intent passes in. A pull-to-refresh, a pull-to-load-more or the search
 * button starts a LoadDatasTask. That task starts a worker Runnable, which fetches one page
 * through DataProvider into the shared detailList and then posts a message to mHandler. On the
 * main thread the handler calls refreashData or loadMoreData, which move detailList into the
 * adapter. Tapping a row opens the buy or sell detail screen, and Back returns to
 * HSDSSupplyActivity.
 */
package com.jaldaria.community;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.util.AppUtil;
import com.jaldaria.common.util.NetUtil;
import com.jaldaria.common.util.ToastUtil;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewLoadMore;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewRefreshListener;
import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.adapter.HSDSCommodityAdapter;
import com.jaldaria.community.entity.HSDSCommodityInfo;
import com.zhy.bean.CommonException;

import java.util.ArrayList;
import java.util.List;

public class HSDSPublicCommodityListActivity extends Activity implements
		IXListViewRefreshListener,IXListViewLoadMore {
	/**
	 * Request codes passed to LoadDatasTask, plus result codes that its onPostExecute switches on.
	 */
	private final static int LOAD_MORE = 0x110;
	private final static int LOAD_REFREASH = 0x111;
	private final static int TIP_ERROR_NO_NETWORK = 0x112;
	private final static int TIP_ERROR_SERVER = 0x113;
	private boolean isConnNet = false;
	private boolean isFirstIn = true;
	/**
	 * Set true only after a refresh succeeds with a network, and checked by loadMoreData before it
	 * treats an empty page as the end of the list.
	 */
	private boolean isLoadingDataFromNetWork;
	private int newsType = 1;
	/**
	 * One-based page index, shared by both worker Runnables: a refresh resets it to 1 and
	 * load-more moves it forward.
	 */
	private int currentPage = 1;
	private String currentPageSize = "20";
	private HSDSCommodityAdapter mAdapter;
	private List<HSDSCommodityInfo> mDatas = new ArrayList<HSDSCommodityInfo>();
	private XListView mXListView;
	private String organId;
	private String userId;
	ClearEditText et;
	Button btnSearch;
	LinearLayout isSearch;
	/**
	 * The latest fetched page, written on a worker thread and read by the handler after the thread
	 * posts its message.
	 */
	List<HSDSCommodityInfo> detailList;
	DataProvider dataProvider;
	
	/**
	 * Intent extras passed on unchanged to the data query and the detail screens; maimai also
	 * chooses which detail screen opens.
	 */
	String xiajia, xiugai,leixing,maimai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_hsds_commodity_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("农畜产品供需");
		
		btnSearch = (Button) findViewById(R.id.btnSearch);
		isSearch = (LinearLayout) findViewById(R.id.issearch);
		et = (ClearEditText) findViewById(R.id.filter_edit);
		
		xiajia = (String) this.getIntent().getSerializableExtra("xiajia");
		xiugai = (String) this.getIntent().getSerializableExtra("xiugai");
		leixing = (String) this.getIntent().getSerializableExtra("leixing");
		maimai = (String) this.getIntent().getSerializableExtra("maimai");
		userId = (String) this.getIntent().getSerializableExtra("userId");
		mAdapter = new HSDSCommodityAdapter(this, mDatas);
		mXListView = (XListView) findViewById(R.id.publicList);
		mXListView.setAdapter(mAdapter);
		
		
		// 为listview添加监听器
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		// The last refresh time is saved per newsType through AppUtil, so this list and any other
		// screen using type 1 share one timestamp.
		mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));
		btnSearch.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	        	  // A search reruns the refresh path, which reads the current text of et, so the
	        	  // filter applies from page 1.
	        	  mXListView.startRefresh();
	          }
	      });
		// onCreate clears isFirstIn before any handler message can run on the main thread, so
		// refreashData always sees it as false.
		if (isFirstIn) {
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}
		
		
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, is used as the adapter index.
				int item_id = (int) id;
				HSDSCommodityInfo temp = (HSDSCommodityInfo) mAdapter.getItem(item_id);
				String vid = temp.getId();
				
				// maimai must be non-null here; "1" opens the buy detail and any other value opens
				// the sell detail, with the same extras in both cases.
				if(maimai.equals("1")){
					Intent intent = new Intent();
					intent.setClass(HSDSPublicCommodityListActivity.this, HSDSDetailBuyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vid", vid);
					bundle.putSerializable("xiugai", xiugai);
					bundle.putSerializable("xiajia", xiajia);
					bundle.putSerializable("userId", userId);
					bundle.putSerializable("leixing", leixing);
					bundle.putSerializable("maimai", maimai);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(HSDSPublicCommodityListActivity.this, HSDSDetailSellActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vid", vid);
					bundle.putSerializable("xiugai", xiugai);
					bundle.putSerializable("xiajia", xiajia);
					bundle.putSerializable("userId", userId);
					bundle.putSerializable("leixing", leixing);
					bundle.putSerializable("maimai", maimai);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	// 下面是为 刷新和加载更多 提供的方法
	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	/**
	 * doInBackground only starts a separate thread and returns -1 at once, so the fetch result
	 * reaches the UI through mHandler, not through onPostExecute.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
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

		protected void onPostExecute(Integer result) {
			switch (result) {
			case TIP_ERROR_NO_NETWORK: {
				ToastUtil
						.toast(HSDSPublicCommodityListActivity.this, "没有网络连接！");
				mAdapter.notifyDataSetChanged();
				break;
			}
			case TIP_ERROR_SERVER: {
				ToastUtil.toast(HSDSPublicCommodityListActivity.this, "服务器错误！");
				break;
			}
			}
		}
	}

	/**
	 * Runs on the main thread after a successful refresh fetch. The return value is not used by
	 * the handler.
	 */
	public Integer refreashData() throws CommonException {
		if (NetUtil.checkNet(HSDSPublicCommodityListActivity.this)) {
			isConnNet = true;

			// The else branch replaces mDatas with detailList and installs a new adapter on the
			// list, so later load-more appends go to that new adapter.
			if (isFirstIn) {
				mAdapter.setDatas(detailList);
			} else {
				mDatas.clear();
				mDatas = detailList;
				mAdapter = new HSDSCommodityAdapter(this, mDatas);
				mXListView.setAdapter(mAdapter);
			}

			if (detailList.size() == 0) {
				ToastUtil.toast(this, "对不起，没有产品供需信息列表！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}

			// A page shorter than the page size of 20 means there is nothing more to load; for
			// example, 13 rows hides the load-more footer, while 20 rows re-arms it with a
			// listener that starts the load-more thread directly.
			if (detailList.size() < 20) { // 去掉底部的那个进度条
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

			isLoadingDataFromNetWork = true;
			AppUtil.setRefreashTime(this, newsType);
			return -1;
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			// With no network, mDatas points at the fetched list, but the adapter is left
			// unchanged.
			mDatas = detailList;
			return TIP_ERROR_NO_NETWORK;
		}
	}

	/**
	 * Refresh worker: it resets the page index to 1 and builds a fresh detailList, then posts
	 * what=0 on success or what=-1 with arg1=0 on failure.
	 */
	public class PovertyAddressListThread implements Runnable {
		@Override
		public void run() {
			try {
				currentPage = 1;
				 detailList = new ArrayList<HSDSCommodityInfo>();
				 dataProvider = new DataProvider(HSDSPublicCommodityListActivity.this);
				 detailList
	                .addAll(dataProvider.getHSDSPublicList(userId,currentPage,
	            		currentPageSize,et.getText().toString().trim(),
	            		xiajia,maimai,leixing));
				
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			// This message is sent only when the fetch succeeded.
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the main thread after a load-more fetch. An empty page ends paging only after a
	 * network refresh has succeeded; otherwise the page is appended as is.
	 */
	public void loadMoreData() throws CommonException {
		if (isLoadingDataFromNetWork) {

			if (detailList.size() == 0) {
				ToastUtil.toast(this, "没有更多产品供需信息列表！");
				mXListView.disablePullLoad();
			} else {
				mAdapter.addAll(detailList);
			}

		} else {
			mAdapter.addAll(detailList);
		}

	}

	/**
	 * Load-more worker: it posts what=1 on success or what=-1 with arg1=1 on failure.
	 */
	public class PovertyAddressMoreListThread implements Runnable {

		@Override
		public void run() {
			try {
				// The page index is advanced before the request so the query asks for the next
				// page.
				currentPage++;
				detailList = new ArrayList<HSDSCommodityInfo>();
				 dataProvider = new DataProvider(HSDSPublicCommodityListActivity.this);
				 detailList
		                .addAll(dataProvider.getHSDSPublicList(userId,currentPage,
		            		currentPageSize,et.getText().toString().trim(),
		            		xiajia,maimai,leixing));
				
			} catch (Exception e) {
				// The page index is rolled back on failure so the next load-more asks for the same
				// page again; for example, a failed page 3 leaves currentPage at 2.
				currentPage--;
				Message msg = new Message();
				msg.what = -1;
				msg.arg1 = 1;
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
	 * Bound to the thread that creates the activity, so every list and adapter update from the
	 * workers happens on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(HSDSPublicCommodityListActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				// arg1 tells which spinner to stop: 1 for load-more and 0 for refresh.
				if (msg.arg1 == 1) {
					mXListView.stopLoadMore();
				} else {
					mXListView.stopRefresh();
				}
				break;
			// The refresh spinner is stopped before the data is swapped in, and the refresh time
			// shown is the value saved by the previous successful refresh.
			case 0:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						HSDSPublicCommodityListActivity.this, newsType));
				mXListView.stopRefresh();
				try {
					refreashData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						HSDSPublicCommodityListActivity.this, newsType));
				mXListView.stopLoadMore();
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case -2:
				Toast.makeText(HSDSPublicCommodityListActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				LayoutInflater inflate = LayoutInflater.from(HSDSPublicCommodityListActivity.this);
				View emptyView = inflate
						.inflate(R.layout.view_empty, null);
				TextView textViewMessage = (TextView) emptyView
						.findViewById(R.id.textViewMessage);
				textViewMessage.setText("对不起，无精准扶贫列表信息！");
				((ViewGroup) mXListView.getParent()).addView(emptyView);
				mXListView.setEmptyView(emptyView);
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, HSDSSupplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("type", "1");
		i.putExtras(bundle);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * A first press of Back repeats the onBackPressed navigation; the method returns true only for
	 * a first press of Menu.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent i = new Intent(this, HSDSSupplyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("type", "1");
			i.putExtras(bundle);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0;
	}

}
