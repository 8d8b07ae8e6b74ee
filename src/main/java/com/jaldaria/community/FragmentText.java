/*
 * Shows a paged list of Video items with pull-to-refresh and load-more. A pull starts
 * LoadDatasTask, which only spawns a worker: PublicListThread fetches page 1 and
 * PublicMoreListThread the next page. Each worker replaces videoList and posts 0, 1 or
 * TIP_ERROR_SERVER to mHandler. On the main thread, the handler stops the list animation, hides
 * the wait dialog, and calls refreashData to replace the rows or loadMoreData to append them.
 * videoList, currentPage and dataProvider are written by the workers and read by the handler only
 * after a worker has posted.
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
import com.jaldaria.community.entity.Video;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字信息列表Fragment
 * 
 */
@SuppressLint("NewApi")
public class FragmentText extends BaseFragment implements
		IXListViewRefreshListener, IXListViewLoadMore {
	//数据私有变量、常量
	public static String FRAGMENT_TAG = FragmentText.class.getSimpleName();
	/**
	 * Inflated once and kept, so a recreated view reuses the same list control and adapter.
	 */
	View mFragmentView;
	private Activity mActivity;
	private ZTXXItemAdapter mAdapter;
	private DataProvider dataProvider;
	//列表控件
	private XListView mXListView;
	//新闻dao
	private NewsItemDao mNewsItemDao;
	/**
	 * True until the first onCreateView starts the initial refresh.
	 */
	private boolean isFirstIn = true;
	private boolean isConnNet = false;
	private Dialog progressWait;
	/**
	 * Key handed to AppUtil for storing and reading the last refresh time.
	 */
	private int newsType = 1;
	/**
	 * Page number sent with each request; a refresh resets it to 1 and each load-more increments
	 * it.
	 */
	private int currentPage = 1;
	/**
	 * Sent as a string; refreashData compares result sizes against 20 to decide whether more pages
	 * may exist.
	 */
	private String currentPageSize = "20";
	
	// 当前页面查询字符串
	String searchStr = "";
	// 点击搜索按钮
	TextView search;
	private ClearEditText mClearEditText;
	private NewsItemBiz mNewsItemBiz;
	private String firstType;
	private String secondType;
	private String organId;
	private String userId;
	/**
	 * Records whether the last refresh saw a network; loadMoreData branches on it.
	 */
	private boolean isLoadingDataFromNetWork;
	private String title;
	//视频实体，集合，列表数据
	Video video;
	List<Video> videoList;
	/**
	 * Rows shown by the adapter; refreashData replaces this reference with videoList.
	 */
	private List<Video> mDatas = new ArrayList<Video>();
	private String text;
	String ip;
	/**
	 * 加载更多信息
	 */
	private static final int LOAD_MORE = 0x110;
	/**
	 * 刷新信息
	 */
	private static final int LOAD_REFREASH = 0x111;
	/**
	 * 没有网络连接错误
	 */
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	/**
	 * 服务器错误
	 */
	private static final int TIP_ERROR_SERVER = 0x113;

	/**
	 * Created with the fragment on the main thread, so list and toast calls here run on the UI
	 * thread; what 0 follows a page-1 fetch and 1 follows a next-page fetch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			//刷新完成
			case 0:
				try {
					mXListView.setRefreshTime(AppUtil.getRefreashTime(
							getActivity(), newsType));
					//刷新动画停止
					mXListView.stopRefresh();
					//得到刷新的数据，刷新页面
					if (refreashData() == TIP_ERROR_NO_NETWORK) {
						ToastUtil.toast(mActivity, "没有网络连接！");
						mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try so the dialog closes even when updating the list throws.
				progressWait.dismiss();
				break;
			//加载更多完成
			case 1:
				try {
					//设置刷新时间
					mXListView.setRefreshTime(AppUtil.getRefreashTime(
							getActivity(), newsType));
					//底部动画停止
					mXListView.stopLoadMore();
					//加载更多数据
					loadMoreData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressWait.dismiss();
				break;
			//获取数据失败
			case TIP_ERROR_SERVER:
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				progressWait.dismiss();
				// A failed fetch always arrives as TIP_ERROR_SERVER; the network check decides
				// which of the two toasts is shown.
				if (NetUtil.checkNet(mActivity)) {
					ToastUtil.toast(mActivity, "服务器错误！");
				} else {
					ToastUtil.toast(mActivity, "没有网络连接！");
				}
				break;
			default:
				break;
			}

		}
	};

	//返回rootView
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// Only the first call builds the view; later calls reuse it, which is why onDestroyView
		// detaches it from its old parent.
		if (mFragmentView == null) {
			//打气筒加载xml布局
			mFragmentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.word_list, null);
			//new一个适配器
			mAdapter = new ZTXXItemAdapter(getActivity(), mDatas);
			//得到xlistview控件
			mXListView = (XListView) mFragmentView.findViewById(R.id.publicList);
			//设置适配器
			mXListView.setAdapter(mAdapter);
		}
		//用dialog实现对话框progress_dialog，进程对话框
		progressWait = new Dialog(mActivity, R.style.progress_dialog);
		// Rebuilt on each call and not cancellable by the user, so only the handler's dismiss
		// calls close it.
		progressWait.setContentView(R.layout.public_dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("加载中，请稍后...");
		//读取传入的参数
		Bundle bundles = getArguments();
		// Without arguments all three values are empty; the types go into every list request and
		// the title into the empty-list toast and the detail screen.
		firstType = bundles != null ? bundles.getString("firstType") : "";
		secondType = bundles != null ? bundles.getString("secondType") : "";
		title = bundles != null ? bundles.getString("title") : "";

		//控件初始化及设置
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(),
				newsType));
		//初始不自动刷新
		mXListView.NotRefreshAtBegin();
		//判断是否第一次加载，第一次的话开始刷新
		if (isFirstIn) {
			// The first entry shows the wait dialog and triggers the page-1 load; clearing the
			// flag at once keeps a later view recreation from reloading.
			progressWait.show();
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the adapter index to fetch the clicked Video's title and
				// content for the detail screen.
				int item_id = (int) id;
				String content = ((Video) mAdapter.getItem(item_id))
						.getContent();
				String contentTitle = ((Video) mAdapter.getItem(item_id))
						.getTitle();

				Intent intent = new Intent();
				intent.setClass(mActivity, PublicDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("contentTitle", contentTitle);
				bundle.putSerializable("content", content);
				bundle.putSerializable("tabTitle", title);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		super.onCreate(savedInstanceState);
		return mFragmentView;
	}

	/**
	 * 实现下拉刷新接口中的onRefresh方法
	 */
	@Override
	public void onRefresh() {
		// Both list gestures go through LoadDatasTask, with a code choosing which worker it
		// starts.
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	/**
	 * 实现加载更多接口中的onLoadMore方法
	 */
	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	/**
	 * 用刷新得到的数据更新列表
	 * @return 无网络时返回TIP_ERROR_NO_NETWORK，否则返回-1
	 * @throws CommonException
	 */
	public Integer refreashData() throws CommonException {
		// Stays -1 on success; the handler only reacts to TIP_ERROR_NO_NETWORK.
		Integer what = -1;
		// 判断网络正常时
		if (NetUtil.checkNet(mActivity)) {
			isConnNet = true;
			if (isFirstIn) {
				//更新adapter
				mAdapter.setDatas(videoList);
			} else {
				//清空原有数据
				mDatas.clear();
				// A new adapter is built around the fetched list and set on the view instead of
				// refilling the old one.
				mDatas = videoList;
				mAdapter = new ZTXXItemAdapter(mActivity, mDatas);
				mXListView.setAdapter(mAdapter);
			}
			// 未查询到数据情形下
			if (videoList.size() == 0) {
				ToastUtil.toast(mActivity, "对不起，没有" + title + "列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// A short page means no further data: with page size 20, a page of 7 rows disables
			// load-more, while 20 rows install a listener that starts PublicMoreListThread
			// directly, bypassing LoadDatasTask.
			if (videoList.size() < 20) {
				mXListView.disablePullLoad();
			} else {
				IXListViewLoadMore Listener = new IXListViewLoadMore() {
					@Override
					public void onLoadMore() {
						//开启更多线程
						new Thread(new PublicMoreListThread()).start();
					}
				};
				//开始加载更多
				mXListView.setPullLoadEnable(Listener);
			}
			//从网络加载了数据
			isLoadingDataFromNetWork = true;
			//设置刷新时间
			AppUtil.setRefreashTime(mActivity, newsType);
		} else {
			isConnNet = false;
			//未从网络加载数据
			isLoadingDataFromNetWork = false;
			// With no network the fetched list still becomes mDatas, and the handler then puts it
			// into the adapter after its toast.
			mDatas = videoList;
			what = TIP_ERROR_NO_NETWORK;
		}
		return what;
	}

	/**
	 * 加载更多数据
	 * @throws CommonException
	 */
	public void loadMoreData() throws CommonException {
		// 当处于正常联网时，联网加载
		if (isLoadingDataFromNetWork) {
			// An empty next page ends paging by disabling pull-load; otherwise the rows are
			// appended to the adapter.
			if (videoList.size() == 0) {
				ToastUtil.toast(getActivity(), "没有更多列表信息！");
				mXListView.disablePullLoad();
			} else {
				mAdapter.addAll(videoList);
			}

		}
		// 当无网络时
		else {
			mAdapter.addAll(videoList);
		}
	}

	/**
	 * 异步类，执行刷新和加载更多两个任务
	 * 
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		/**
		 * Only starts a thread, so it returns before any data arrives; results come through
		 * mHandler, and the returned code stays -1.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			int resultCode = -1;
			switch (params[0]) {
			case LOAD_REFREASH:
				new Thread(new PublicListThread()).start();
				break;
			case LOAD_MORE:
				new Thread(new PublicMoreListThread()).start();
				break;
			}
			return resultCode;
		}
		//执行后调用此方法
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
			default:
				break;
			}
		}
	}



	/**
	 * 子线程获取第一页列表数据
	 * 
	 */
	public class PublicListThread implements Runnable {
		@Override
		public void run() {
			try {
				// Reset before the fetch so that the following load-more asks for page 2.
				currentPage = 1;
				// 得到dataprovider，调用视屏列表接口
				dataProvider = new DataProvider(getActivity());
				// Replaced by an empty list before the fetch, so after a failure it holds no rows
				// from an earlier page.
				videoList=new ArrayList<Video>();
				videoList.addAll(dataProvider.getViedeoList("1", currentPage,
						currentPageSize, firstType, secondType, "2"));
			} catch (Exception e) {
				// A failure posts TIP_ERROR_SERVER and returns early so the success code 0 is not
				// sent as well.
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

	/**
	 * 子线程获取下一页列表数据
	 * 
	 */
	public class PublicMoreListThread implements Runnable {
		@Override
		public void run() {
			try {
				// Incremented before the fetch, so after a refresh this asks for page 2, then 3;
				// the increment is kept even if the fetch fails.
				currentPage++;// 页数++
				// 得到dataprovider，调用视屏列表接口
				dataProvider = new DataProvider(getActivity());
				videoList=new ArrayList< Video>();
				videoList.addAll(dataProvider.getViedeoList("1", currentPage,
						currentPageSize, firstType, secondType, "2"));
			} catch (Exception e) {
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

	/**
	 * 销毁视图时将其从父布局中移除
	 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// The cached view is removed from its container so the next onCreateView can hand it to a
		// new parent; Android rejects adding a view that still has one.
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the adapter reference when the fragment itself is destroyed, not merely its view.
		mAdapter = null;
	}
}
