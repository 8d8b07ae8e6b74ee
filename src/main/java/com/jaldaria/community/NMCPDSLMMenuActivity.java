/*
 * Shows a pull-to-refresh list of online URL entries for the category pair passed in the launching
 * intent, and opens a tapped entry in PublicUrlViewActivity. A refresh or load-more gesture runs
 * LoadDatasTask, which checks the network and starts a worker Runnable that fetches the list
 * through DataProvider into the shared onlineUrlList field. The Runnable then posts a code to
 * mHandler. The handler runs on the main thread, stops the list's spinner and calls refreashData
 * or loadMoreData to put onlineUrlList into the adapter. Because the worker writes onlineUrlList
 * before posting, the main thread only reads it after the matching message arrives.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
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
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.util.AppUtil;
import com.jaldaria.common.util.NetUtil;
import com.jaldaria.common.util.ToastUtil;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewLoadMore;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewRefreshListener;
import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.entity.OnlineUrl;
import com.zhy.bean.CommonException;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NMCPDSLMMenuActivity extends BaseActivity implements IXListViewRefreshListener,IXListViewLoadMore{

	/**
	 * Request codes passed to LoadDatasTask.execute and switched on in doInBackground.
	 */
	private static final int LOAD_REFREASH = 0x111;
	private static final int LOAD_MORE = 0x110;
	/**
	 * Result codes returned by doInBackground; -1 means the work was handed to a worker thread
	 * with no error to show.
	 */
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;
	private XListView mXListView;
	private UrlItemAdapter mAdapter;
	/**
	 * Set by refreashData; when true, loadMoreData replaces the rows, otherwise it appends them.
	 */
	private boolean isLoadingDataFromNetWork;/*网络数据*/
	private boolean isFirstIn = true;/*刷新是否第一次进入*/
	private boolean isConnNet = false;
	/**
	 * Key under which AppUtil stores and reads this list's last refresh time.
	 */
	private int newsType = 1;

	private int currentPage = 1;
	private String currentPageSize = "20";
	private List<OnlineUrl> mDatas = new ArrayList<OnlineUrl>();
	private DataProvider dataProvider; 
	List<OnlineUrl> onlineUrlList; 	
	TextView search;
	String searchStr = "";
	private String firstType;
	private String secondType;
	private String title;
	OnlineUrl onlineUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.public_list);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		// The two category values are passed unchanged to every DataProvider.getUrlList call.
		firstType = ((String)getIntent().getSerializableExtra("firstType"));
		secondType = ((String)getIntent().getSerializableExtra("secondType"));
		title = ((String)getIntent().getSerializableExtra("title"));

		TextView txtview = (TextView) findViewById(R.id.txtShow);
		txtview.setText("农畜产品电商联盟");/*标题及返回键方法处 */
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mAdapter = new UrlItemAdapter(this, mDatas);		
		mXListView = (XListView) findViewById(R.id.publicList);		
		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));/*刷新时间*/
		// isFirstIn is only ever set to false, and onCreate clears it here, so refreashData sees
		// it false when it runs.
		if (isFirstIn) {
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}		 		
		mXListView.setOnItemClickListener(new OnItemClickListener() {/*列表点击事件方法处*/

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row id is used as the adapter index to look up the tapped entry.
				int item_id = (int) id;
				String newTitle = ((OnlineUrl) mAdapter.getItem(item_id)).getTitle();
				String newUrlString = ((OnlineUrl) mAdapter.getItem(item_id)).getUrlString();				
				Intent intent = new Intent();
				intent.setClass(NMCPDSLMMenuActivity.this,PublicUrlViewActivity.class);		
				Bundle extras = new Bundle();
				// PublicUrlViewActivity receives the entry under the keys "title" and "newUrl".
				extras.putSerializable("title", newTitle);
				extras.putSerializable("newUrl", newUrlString);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(LOAD_REFREASH);/*刷新*/
	}

	@Override
	public void onLoadMore() {/*加载更多*/
		new LoadDatasTask().execute(LOAD_MORE);
	}

	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {/*异步调用*/

		@Override
		protected Integer doInBackground(Integer... params) {
			// Stays -1 when a worker thread was started; the thread reports its own outcome
			// through mHandler.
			int error_code = -1;
			switch (params[0]) {
			case LOAD_REFREASH:/*刷新数据*/
				// Only refresh checks connectivity; load-more starts its thread without checking.
				if (!NetUtil.checkNet(NMCPDSLMMenuActivity.this)) {
					error_code = TIP_ERROR_NO_NETWORK;
					break;
				}
				new Thread(new PublicUrlListThread()).start();		
				break;
			case LOAD_MORE:/*加载更多*/
				new Thread(new PublicMoreListThread()).start();
				break;

			}
			return error_code;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {

			// With no network, no thread runs, so the spinner is stopped here and the rows already
			// held are rebound.
			case TIP_ERROR_NO_NETWORK:
				mXListView.stopRefresh();
				ToastUtil.toast(NMCPDSLMMenuActivity.this, "没有网络连接！");
				mAdapter.setDatas(mDatas);/*使用本地数据*/
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER:/*服务器错误*/
				ToastUtil.toast(NMCPDSLMMenuActivity.this, "服务器错误！");
				break;

			}
		}
	}

	public class PublicUrlListThread implements Runnable {
		@Override
		public void run() {
			try {				
				// Runs on a worker thread; currentPage, dataProvider and onlineUrlList are
				// activity fields that the main thread reads after the message below.
				currentPage = 1;
				dataProvider = new DataProvider(NMCPDSLMMenuActivity.this);
				onlineUrlList = new ArrayList<OnlineUrl>();
				onlineUrlList.addAll(dataProvider.getUrlList(firstType,secondType));
			} catch (Exception e) {
				Message msg = new Message();
				// Code -1 makes the handler stop both spinners and show a generic error toast.
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			/*处理数据*/
			Message msg = new Message();
			// Code 0 sends the handler down the refresh path; the list is fully assigned before
			// this message is posted.
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}

	public class PublicMoreListThread implements Runnable {

		@Override
		public void run() {
			try {

				// The same getUrlList call as a refresh is made; the incremented page number is
				// not passed to it.
				currentPage++;
				dataProvider = new DataProvider(NMCPDSLMMenuActivity.this);
				onlineUrlList = new ArrayList<OnlineUrl>();
					onlineUrlList.addAll(dataProvider.getUrlList(
							firstType, secondType));

			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			Message msg = new Message();
			// Code 1 sends the handler down the load-more path.
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				Toast.makeText(NMCPDSLMMenuActivity.this,
						"系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(NMCPDSLMMenuActivity.this,
						"网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case 0:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						NMCPDSLMMenuActivity.this, newsType));
				mXListView.stopRefresh();
				// A CommonException from the data step is only printed; the spinner has already
				// been stopped.
				try {
					refreashData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						NMCPDSLMMenuActivity.this, newsType));
				mXListView.stopLoadMore();/*加载更多*/
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Code 2 adds an empty-state view to the list's parent and registers it as the
				// list's empty view.
				View view = LayoutInflater.from(NMCPDSLMMenuActivity.this)
				.inflate(R.layout.view_empty, null);
				TextView empty_message = (TextView) view.findViewById(R.id.textViewMessage);
				/*空提示框*/
				empty_message .setText("对不起，无农畜产品电商联盟列表信息！");
				((ViewGroup) mXListView.getParent()).addView(view);
				mXListView.setEmptyView(view);
				break;
		
			}
		}

	};

	/**
	 * Returns -1 when connected, or TIP_ERROR_NO_NETWORK otherwise.
	 */
	public Integer refreashData() throws CommonException {
		int error_code = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			// 需联网
			if (isFirstIn) {
				mAdapter.setDatas(onlineUrlList);
			} else {
				// Clears the old list, which the old adapter still holds, then points mDatas at
				// the fetched list and rebinds the list view to a new adapter over it.
				mDatas.clear();
				mDatas = onlineUrlList;
				mAdapter = new UrlItemAdapter(this, mDatas);
				mXListView.setAdapter(mAdapter);
			}
			if(onlineUrlList.size() == 0){
				ToastUtil.toast(this, "对不起，没有农畜产品电商联盟列表信息！");
				mAdapter.setDatas(mDatas);/*使用本地数据*/
				mAdapter.notifyDataSetChanged();
			}
			// Fewer than 50 results turns off pull-to-load. For example, 20 rows disables it,
			// while 50 or more installs a listener that starts PublicMoreListThread directly,
			// without LoadDatasTask.
			if (onlineUrlList.size() < 50) {
				mXListView.disablePullLoad();
			} else {
				IXListViewLoadMore mXListViewLoad = new IXListViewLoadMore() {
					@Override
					public void onLoadMore() {
						new Thread(new PublicMoreListThread()).start();
					}
				};

				mXListView.setPullLoadEnable(mXListViewLoad);
			}
			isLoadingDataFromNetWork = true;
			AppUtil.setRefreashTime(this, newsType);
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			error_code = TIP_ERROR_NO_NETWORK;
			// Offline, the fetched list is only kept in mDatas and the adapter is not touched.
			mDatas = onlineUrlList;			
		}
		return error_code;
	}

	public void loadMoreData() throws CommonException {
		// After a connected refresh this branch is taken: an empty result disables further
		// loading, otherwise the rows are replaced.
		if (isLoadingDataFromNetWork) {
			if (onlineUrlList.size() == 0) {
				ToastUtil.toast(this, "没有更多农畜产品电商联盟信息！");
				mXListView.disablePullLoad();
			}else{
				// The request is not paged and returns the whole list again, so it replaces the rows.
				mAdapter.setDatas(onlineUrlList);
				mAdapter.notifyDataSetChanged();
			}
		}else{		
				currentPage++;
				// adapter.addAll appends the fetched rows and notifies the list view itself.
				mAdapter.addAll(onlineUrlList);
				
			}		
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity with the slide-out animation. This
		// method still returns false for back.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		}
		// The first menu key press is consumed so no menu opens.
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}

}
