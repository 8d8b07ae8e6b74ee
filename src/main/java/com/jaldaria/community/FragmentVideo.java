/*
 * Shows a paged list of videos fetched through DataProvider, and tapping a row opens
 * EduMediaPlayer with that video's title and path. A pull on the XListView starts a LoadDatasTask,
 * which only launches a worker thread. The worker replaces the shared videoList field and moves
 * currentPage, then posts a message to mHandler, which merges the page into the adapter on the
 * main thread. A refresh resets currentPage to 1; a load-more raises it and rolls it back if the
 * request fails. The fragment view is inflated once and reused, and isFirstIn decides whether the
 * loading dialog and the first automatic refresh happen.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.dao.NewsItemDao;
import com.jaldaria.common.util.AppUtil;
import com.jaldaria.common.util.NetUtil;
import com.jaldaria.common.util.ToastUtil;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewLoadMore;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewRefreshListener;
import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.adapter.VideoItemAdapter;
import com.jaldaria.community.entity.Video;
import com.jaldaria.community.video.EduMediaPlayer;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FragmentVideo extends BaseFragment implements IXListViewRefreshListener, IXListViewLoadMore {

	public static String FRAGMENT_TAG = FragmentVideo.class.getSimpleName();

	private DataProvider dataProvider;
	private Activity mActivity;
	/**
	 * 显示当前数据的适配器
	 */
	private VideoItemAdapter mAdapter;

	private ClearEditText mClearEditText;

	/**
	 * 是不是第一次启动
	 */
	private boolean isFirstIn = true;
	/**
	 * true:网络连接;false:网络未连接
	 */
	private boolean isConnNet = false;
	/**
	 * 加载数据类型
	 */
	private int newsType = 1;
	/**
	 * 请求服务器当前页数
	 */
	private int currentPage = 1;
	/**
	 * 请求服务器每页行数
	 */
	private String currentPageSize = "20";

	private List<Video> mDatas = new ArrayList<Video>();
	/**
	 * Holds only the most recent page, not the whole list; each worker thread replaces it and the
	 * handler reads it after the worker's message arrives.
	 */
	List<Video> videoList;
	private XListView mXListView;
	private String userId;
	private String organId;
	// 是否从网络更新数据
	private boolean isLoadingDataFromNetWork;
	private String firstType;
	private String secondType;
	private String text;
	private Dialog progressWait;
	private String title;
	private NewsItemDao mNewsItemDao;
	private NewsItemBiz mNewsItemBiz;

	/**
	 * LOAD_MORE and LOAD_REFREASH are the arguments passed to LoadDatasTask. TIP_ERROR_SERVER is
	 * also a handler message code, and TIP_ERROR_NO_NETWORK is also a return value of
	 * refreashData.
	 */
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;
	/**
	 * Kept across onCreateView calls so the list and its data survive view recreation;
	 * onDestroyView detaches it from its old parent.
	 */
	View mFragmentView;
	TextView search;

	/**
	 * Runs on the main thread, so the list is only touched here. A what of 0 follows
	 * VideoListThread and 1 follows VideoMoreListThread. A failing worker sends TIP_ERROR_SERVER
	 * instead.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 刷新完毕
			case 0:
				try {
					mXListView.setRefreshTime(AppUtil.getRefreashTime(
							getActivity(), newsType));
					mXListView.stopRefresh();
					// refreashData has already pointed mDatas at the fetched list when it reports
					// no network, so this hands that list to the adapter.
					if (refreashData() == TIP_ERROR_NO_NETWORK) {
						ToastUtil.toast(mActivity, "没有网络连接！");
						mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached even when the update above throws, because the catch only logs, so the
				// dialog cannot stay stuck on screen.
				progressWait.dismiss();
				break;
			// 显示更多数据
			case 1:
				try {
					mXListView.setRefreshTime(AppUtil.getRefreashTime(
							getActivity(), newsType));
					mXListView.stopLoadMore();
					loadMoreData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressWait.dismiss();
				break;
			case TIP_ERROR_SERVER:
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				ToastUtil.toast(mActivity, "服务器错误！");
				progressWait.dismiss();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();

		// Only the first call inflates and binds the adapter; later calls return the same view and
		// adapter.
		if (mFragmentView == null) {
			mFragmentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.video_player, null);

			// 新列表显示
			mAdapter = new VideoItemAdapter(getActivity(), mDatas);
			mXListView = (XListView) mFragmentView.findViewById(R.id.videoList);
			mXListView.setAdapter(mAdapter);
		}
		// The dialog is rebuilt on every call but shown only on first entry, when a refresh is
		// about to start.
		progressWait = new Dialog(mActivity, R.style.progress_dialog);
		progressWait.setContentView(R.layout.public_dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("加载中，请稍后...");
		if (isFirstIn) {
			progressWait.show();
		}
		// Without arguments the filters become empty strings; with arguments but a missing key,
		// Bundle.getString yields null.
		Bundle bundle = this.getArguments();
		firstType = bundle != null ? bundle.getString("firstType") : "";
		secondType = bundle != null ? bundle.getString("secondType") : "";
		title = bundle != null ? bundle.getString("title") : "";

		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(),
				newsType));
		mXListView.NotRefreshAtBegin();
		if (isFirstIn) {
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/* 传递多个参数写法，使用bundle 传递参数 */

				int item_id = (int) id;
				String name = ((Video) mAdapter.getItem(item_id)).getTitle();
				String data = ((Video) mAdapter.getItem(item_id)).getVideoPath();
				Intent intent = new Intent();
				intent.setClass(mActivity, EduMediaPlayer.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("title", name);
				mBundle.putSerializable("videoPath", data);
				intent.putExtras(mBundle);
				startActivity(intent);// 跳转方式
			}
		});
		super.onCreate(savedInstanceState);
		return mFragmentView;
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	// 加载数据
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		/**
		 * Returns -1 right away without waiting for the thread, so onPostExecute matches none of
		 * its cases; results reach the UI through mHandler.
		 */
		@Override
		protected Integer doInBackground(Integer... pullStates) {

			int refreshType = -1;

			switch (pullStates[0]) {
			case LOAD_REFREASH:
				new Thread(new VideoListThread()).start();
				break;

			case LOAD_MORE:
				new Thread(new VideoMoreListThread()).start();
				break;
			}

			return refreshType;
		}

		@Override
		protected void onPostExecute(Integer result) {

			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				ToastUtil.toast(mActivity, "没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER:
				ToastUtil.toast(mActivity, "服务器错误！");
				break;

			}

		}
	}

	/**
	 * Must run on the main thread after VideoListThread has filled videoList, and returns -1 on
	 * success or TIP_ERROR_NO_NETWORK. With a network, the fetched page replaces the shown data.
	 * Load-more then stays on only for a full page: 20 rows keep it on, 15 turn it off. The new
	 * load-more listener starts VideoMoreListThread directly, without LoadDatasTask.
	 */
	public Integer refreashData() throws CommonException {

		Integer result = -1;
		if (NetUtil.checkNet(mActivity)) {
			isConnNet = true;
			if (isFirstIn) {
				mAdapter.setDatas(videoList);
			} else {
				// The old list is emptied and a new adapter bound, so after a refresh the list
				// shows only page one.
				mDatas.clear();
				mDatas = videoList;
				mAdapter = new VideoItemAdapter(mActivity, mDatas);
				mXListView.setAdapter(mAdapter);
			}
			if (videoList.size() == 0) {
				ToastUtil.toast(mActivity,
						"对不起，没有" + title + "列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// 20 matches currentPageSize, so a shorter page is read as the last one; change both
			// together.
			if (videoList.size() < 20) {

				mXListView.disablePullLoad();
			} else {
				mXListView.setPullLoadEnable(new IXListViewLoadMore() {

					@Override
					public void onLoadMore() {
						new Thread(new VideoMoreListThread()).start();

					}
				});
			}

			isLoadingDataFromNetWork = true;

			AppUtil.setRefreashTime(mActivity, newsType);

		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;

			mDatas = videoList;

			result = TIP_ERROR_NO_NETWORK;

		}
		return result;
	}

	/**
	 * Appends the page fetched by VideoMoreListThread. If the last refresh had a network, an empty
	 * page shows a toast and turns load-more off. Otherwise the page is appended as is.
	 */
	public void loadMoreData() throws CommonException {

		if (isLoadingDataFromNetWork) {
			if (videoList.size() == 0) {
				ToastUtil.toast(getActivity(), "没有更多列表信息！");
				mXListView.disablePullLoad();
			} else {
				mAdapter.addAll(videoList);
			}

		} else {
			mAdapter.addAll(videoList);
		}

	}

	/**
	 * Resets to page 1 and fetches with the type filters. On any exception it posts
	 * TIP_ERROR_SERVER, leaving videoList as a fresh empty list.
	 */
	public class VideoListThread implements Runnable {
		public void run() {

			try {
				currentPage = 1;
				dataProvider = new DataProvider(getActivity());

				videoList = new ArrayList<Video>();
				videoList.addAll(dataProvider.getViedeoList("1", currentPage,
						currentPageSize, firstType, secondType, "1"));

			} catch (Exception e) {
				Message msg = new Message();
				msg.what = TIP_ERROR_SERVER;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}

	public class VideoMoreListThread implements Runnable {
		public void run() {

			try {
				// The page is raised before the request and lowered again on failure. For example,
				// a failed request for page 3 sets it back to 2, so the next pull asks for page 3
				// again.
				currentPage++;
				dataProvider = new DataProvider(getActivity());

				videoList = new ArrayList<Video>();
				videoList.addAll(dataProvider.getViedeoList("1", currentPage,
						currentPageSize, firstType, secondType, "1"));

			} catch (Exception e) {
				currentPage--;
				Message msg = new Message();
				msg.what = TIP_ERROR_SERVER;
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
	public void onDestroyView() {
		super.onDestroyView();
		// The reused view must leave its old container; adding a view that still has a parent
		// throws IllegalStateException.
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	String searchStr = "";
	Video video;

}
