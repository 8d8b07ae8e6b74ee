/*
 * Shows a searchable, paged list of commodity listings with pull-to-refresh and load-more, plus
 * category icons that each open a filtered list screen. A refresh or load-more request goes
 * through LoadDatasTask, which starts a worker Runnable on a new thread. The worker fetches one
 * page from DataProvider and posts it to mHandler as a Message. mHandler runs on the main thread:
 * it dismisses the wait dialog, ends the list's refresh or loading state, stores the page in
 * detailList and passes it to refreashData or loadMoreData. currentPage, detailList and buyList
 * are shared by the workers and the handler, and the workers lock the fragment so only one of them
 * changes currentPage at a time.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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

@SuppressLint("NewApi")
public class HSDSFragmentHome extends Fragment implements
		IXListViewRefreshListener, IXListViewLoadMore {
	/**
	 * Request codes for LoadDatasTask.execute: LOAD_MORE and LOAD_REFREASH choose which worker
	 * starts, and the two TIP values are matched in onPostExecute and returned by refreashData.
	 */
	private static final int LOAD_MORE = 272;
	private static final int LOAD_REFREASH = 273;
	private static final int TIP_ERROR_NO_NETWORK = 274;
	private static final int TIP_ERROR_SERVER = 275;
	private Button btnsearch;
	private ClearEditText et_search;
	/**
	 * refreashData sets this true when it handles a page with the network up and false when there
	 * is no network; loadMoreData uses it to decide whether an empty page ends paging.
	 */
	private boolean isLoadingDataFromNetWork;

	/**
	 * Holds the last page delivered by mHandler; refreashData and loadMoreData read it here
	 * instead of taking it as a parameter.
	 */
	List<HSDSCommodityInfo> detailList;
	DataProvider dataProvider;
	private Dialog progressWait;
	private HSDSCommodityAdapter mAdapter;
	/**
	 * This is the list the adapter is built on; refreashData replaces this reference with the
	 * fetched page instead of filling it.
	 */
	List<HSDSCommodityInfo> buyList = new ArrayList<HSDSCommodityInfo>();
	private XListView mXListView;

	private boolean isConnNet = false;
	// 是否第一次进入
	private boolean isFirstIn = true;
	/**
	 * Key passed to AppUtil to store and read the last refresh time shown in the list header.
	 */
	private int newsType = 1;
	/**
	 * Page number sent to getHSDSPublicList, starting at 1; a refresh resets it and a load-more
	 * advances it.
	 */
	private int currentPage = 1; // 当前页
	/**
	 * Passed as text to getHSDSPublicList; the literal 20 in refreashData's full-page test equals
	 * this value, so change both together.
	 */
	private String currentPageSize = "20"; // 每页条数

	View v;
	private ImageView row, sheep, chicken, farm, sideline, egg, milk, handwork,
			else1;
	private TextView txtShow, btnDeal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and cached in v, so later calls, after onDestroyView detaches it,
		// return the same view with its listeners and list state intact.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_hsds_home1, null);

			row = (ImageView) v.findViewById(R.id.home_row);
			sheep = (ImageView) v.findViewById(R.id.home_sheep);
			chicken = (ImageView) v.findViewById(R.id.home_chicken);
			farm = (ImageView) v.findViewById(R.id.home_farm);
			sideline = (ImageView) v.findViewById(R.id.home_sideline);
			egg = (ImageView) v.findViewById(R.id.home_egg);
			milk = (ImageView) v.findViewById(R.id.home_milk);
			handwork = (ImageView) v.findViewById(R.id.home_handwork);
			else1 = (ImageView) v.findViewById(R.id.home_else);

			btnsearch = (Button) v.findViewById(R.id.btnSearch);
			et_search = (ClearEditText) v.findViewById(R.id.filter_edit);

			mAdapter = new HSDSCommodityAdapter(getActivity(), buyList);
			mXListView = (XListView) v.findViewById(R.id.publicList);
			mXListView.setAdapter(mAdapter);
			// The fragment itself is the refresh and load-more listener, so pulls on the list
			// reach onRefresh and onLoadMore.
			mXListView.setPullRefreshEnable(this);
			mXListView.setPullLoadEnable(this);
			mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(),
					newsType));
			initTitleBar();
			onClickListener();
			// 等待信息
			progressWait = new Dialog(getActivity(), R.style.progress_dialog);
			progressWait.setContentView(R.layout.dialog);
			progressWait.setCancelable(false);
			progressWait.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView msg = (TextView) progressWait
					.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("正在加载中，请稍后");
			// Shown before the first request; mHandler dismisses it on the first message it
			// handles, whether that is success or error.
			progressWait.show();

			// Starts the first load; isFirstIn is cleared here, before any page arrives, so
			// refreashData sees it as false when that page comes in.
			if (isFirstIn) {
				mXListView.startRefresh();
				isFirstIn = false;
			} else {
				mXListView.NotRefreshAtBegin(); // 第一次不进行刷新
			}

			btnsearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A search is a refresh: the refresh worker reads the trimmed search text as
					// its filter and starts again at page 1.
					mXListView.startRefresh();
				}
			});

			mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row id is used as the adapter index to find the listing whose id is sent
					// as vid.
					int item_id = (int) id;
					String vid = ((HSDSCommodityInfo) mAdapter.getItem(item_id)).getId();
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							HSDSDetailBuyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vid", vid);
					bundle.putSerializable("xiugai", "2");
					bundle.putSerializable("xiajia", "1");
					bundle.putSerializable("userId", "1");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		return v;
	}

	// 分类图片点击事件设置
	private void onClickListener() {
		// Each category icon opens HSDSCommodityListActivity with its category name under leixing
		// and the same fixed values under xiajia, xiugai, maimai and userId; only the leixing
		// value differs between these handlers.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						HSDSCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leixing", "牛");
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("xiugai", "2");
				bundle.putSerializable("maimai", "2");
				bundle.putSerializable("userId", "1");
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		sheep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						HSDSCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leixing", "羊");
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("xiugai", "2");
				bundle.putSerializable("maimai", "2");
				bundle.putSerializable("userId", "1");
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		chicken.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						HSDSCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leixing", "鸡");
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("xiugai", "2");
				bundle.putSerializable("maimai", "2");
				bundle.putSerializable("userId", "1");
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		farm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						HSDSCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leixing", "农产品");
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("xiugai", "2");
				bundle.putSerializable("maimai", "2");
				bundle.putSerializable("userId", "1");
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		sideline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						HSDSCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leixing", "农副产品");
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("xiugai", "2");
				bundle.putSerializable("maimai", "2");
				bundle.putSerializable("userId", "1");
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		egg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						HSDSCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leixing", "禽蛋");
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("xiugai", "2");
				bundle.putSerializable("maimai", "2");
				bundle.putSerializable("userId", "1");
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		milk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						HSDSCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leixing", "奶制品");
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("xiugai", "2");
				bundle.putSerializable("maimai", "2");
				bundle.putSerializable("userId", "1");
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		handwork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						HSDSCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leixing", "手工制品");
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("xiugai", "2");
				bundle.putSerializable("maimai", "2");
				bundle.putSerializable("userId", "1");
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		else1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						HSDSCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leixing", "其他");
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("xiugai", "2");
				bundle.putSerializable("maimai", "2");
				bundle.putSerializable("userId", "1");
				i.putExtras(bundle);
				startActivity(i);
			}
		});

	}

	private void initTitleBar() {
		// 后退监听
		// 设置title中的返回键
		Button btnBack = (Button) v.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back delegates to the host activity's own back handling.
				getActivity().onBackPressed();
			}
		});

		// 设置title 中间文字(标签)
		txtShow = (TextView) v.findViewById(R.id.txtShow);
		txtShow.setText("农畜产品供需");

		// 设置title 右边的按钮
		btnDeal = (TextView) v.findViewById(R.id.btnDeal);
		btnDeal.setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached view has to leave its old parent, because a view can have only one parent and
		// onCreateView returns the same view to be attached again.
		if (v != null) {
			ViewGroup group = (ViewGroup) v.getParent();
			group.removeView(v);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages can arrive after the fragment detaches; with no activity there is nothing
			// to toast or update, so they are dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// -1 comes from either worker's catch block, and that worker then always sends its 0
			// or 1 message with a null obj.
			case -1:
				progressWait.dismiss();
				Toast.makeText(getActivity(), "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -2:
				progressWait.dismiss();
				Toast.makeText(getActivity(), "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case 0:
				progressWait.dismiss();
				// The header time is read back from AppUtil here; refreashData stores a new time
				// only when its network check passes.
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						getActivity(), newsType));
				mXListView.stopRefresh();
				// A null obj means the fetch failed, so the list currently on screen stays as it
				// is.
				if (msg.obj == null) {
					break;
				}
				// The workers put only a List of HSDSCommodityInfo or null in obj, so this cast
				// holds.
				detailList = (List<HSDSCommodityInfo>) msg.obj;
				try {
					refreashData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				progressWait.dismiss();
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						getActivity(), newsType));
				// stopLoadMore instead of stopRefresh ends the footer's loading state for this
				// kind of message.
				mXListView.stopLoadMore();
				if (msg.obj == null) {
					break;
				}
				detailList = (List<HSDSCommodityInfo>) msg.obj;
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				progressWait.dismiss();
				// Builds an empty-state view with a tip and adds it to the list's parent, so
				// setEmptyView can show it in place of the list.
				View emptyView = LayoutInflater.from(getActivity()).inflate(
						R.layout.view_empty, null);
				TextView tip = (TextView) emptyView
						.findViewById(R.id.textViewMessage);
				tip.setText("对不起，无精准扶贫列表信息！");
				ViewGroup emptyGroup = (ViewGroup) mXListView.getParent();
				emptyGroup.addView(emptyView);
				mXListView.setEmptyView(emptyView);
				break;
			default:
				break;
			}
		}
	};

	// 刷新
	public class PovertyAddressListThread implements Runnable {
		public void run() {
			// Refresh and load-more workers run one at a time, and each page goes to the handler
			// in msg.obj.
			synchronized (HSDSFragmentHome.this) {
				List<HSDSCommodityInfo> pageList = new ArrayList<HSDSCommodityInfo>();
				// Saved so a failed refresh leaves the page counter where it was: at page 3 the
				// refresh sets 1, and a failure puts 3 back.
				int previousPage = currentPage;
				try {
					currentPage = 1;
					dataProvider = new DataProvider(getActivity());
					// Page, size and the trimmed search text vary; the other arguments are fixed.
					// Results go into a fresh list, and pageList is set to null on failure so
					// nothing partial is sent.
					pageList.addAll(dataProvider.getHSDSPublicList("0",currentPage,
							currentPageSize,
							et_search.getText().toString().trim(), "1", "1", ""));
				} catch (Exception e) {
					currentPage = previousPage;
					pageList = null;
					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
				// Sent even after a failure, right after -1, so the handler still stops the
				// refresh; msg.obj is then null and the displayed list is kept.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = pageList;
				mHandler.sendMessage(msg);
			}
		}
	}

	public class PovertyAddressMoreListThread implements Runnable {
		// 更多
		public void run() {
			// Uses the same lock as the refresh worker, so a refresh that resets currentPage to 1
			// cannot interleave with this increment.
			synchronized (HSDSFragmentHome.this) {
				List<HSDSCommodityInfo> pageList = new ArrayList<HSDSCommodityInfo>();
				try {
					// Advances first so the request asks for the next page: from page 2 it fetches
					// 3, and a failure steps back to 2 so the next pull asks for page 3 again.
					currentPage += 1;
					dataProvider = new DataProvider(getActivity());
					pageList.addAll(dataProvider.getHSDSPublicList("0",currentPage,
							currentPageSize,
							et_search.getText().toString().trim(), "1", "1", ""));
				} catch (Exception e) {
					currentPage -= 1;
					pageList = null;
					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
				// Sent even after a failure, right after -1, so the handler still stops loading
				// more; msg.obj is then null and the shown list is kept.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = pageList;
				mHandler.sendMessage(msg);
			}
		}
	}

	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		/**
		 * Only starts a worker thread and returns at once; the page reaches the UI through
		 * mHandler, not through this task's result.
		 */
		protected Integer doInBackground(Integer... params) {
			switch (params[0]) {
			case LOAD_MORE:
				new Thread(new PovertyAddressMoreListThread()).start();
				break;
			case LOAD_REFREASH:
				new Thread(new PovertyAddressListThread()).start();
				break;
			default:
				break;
			}
			return -1;
		}

		protected void onPostExecute(Integer result) {
			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				ToastUtil.toast(getActivity(), "没有网络连接！");
				mAdapter.setDatas(buyList);
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER:
				ToastUtil.toast(getActivity(), "服务器错误！");
				break;
			default:
				break;
			}
		}
	}

	// 刷新
	@Override
	public void onRefresh() {
		// The task just forwards the request; the fetch itself runs on the thread that
		// doInBackground starts.
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	/**
	 * 从网络获取数据刷新
	 * 
	 * @throws CommonException
	 */
	public Integer refreashData() throws CommonException {
		// 是否有网络？
		if (NetUtil.checkNet(getActivity())) {
			// 有网络
			isConnNet = true;
			// If isFirstIn is set, the page goes into the existing adapter; otherwise buyList and
			// the adapter are replaced with new ones bound to this page.
			if (isFirstIn) {
				mAdapter.setDatas(detailList);
			} else {
				// 不是第一次进入，清空原有缓存数据
				buyList.clear();
				// After this line buyList is the same list object as detailList, and the new
				// adapter is built on it.
				buyList = detailList;
				mAdapter = new HSDSCommodityAdapter(getActivity(), buyList);
				mXListView.setAdapter(mAdapter);
			}
			// 无求购信息
			if (detailList.size() == 0) {
				ToastUtil.toast(getActivity(), "对不起，没有求购信息列表！");
				mAdapter.setDatas(buyList);
				mAdapter.notifyDataSetChanged();
			}
			// 求购信息小于20条，不显示加载更多
			if (detailList.size() < 20)
				mXListView.disablePullLoad();
			else {
				// 加载更多设置
				IXListViewLoadMore loadMoreListener = new IXListViewLoadMore() {
					@Override
					public void onLoadMore() {
						new Thread(new PovertyAddressMoreListThread()).start();
					}
				};
				// Reached when the page is full, 20 or more items to match currentPageSize, so
				// more may exist: 20 items keep load-more on, while 13 would have disabled it
				// above. This listener starts the load-more worker directly and bypasses
				// LoadDatasTask.
				mXListView.setPullLoadEnable(loadMoreListener);
			}
			// Marks the list as loaded from the network, so loadMoreData treats a later empty page
			// as the end.
			isLoadingDataFromNetWork = true;
			AppUtil.setRefreashTime(getActivity(), newsType);
			// mHandler ignores the code this method returns.
			return -1;
		} else {
			// Without network the page is only stored in buyList; the adapter is not changed here.
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			buyList = detailList;
			return TIP_ERROR_NO_NETWORK;
		}

	}

	/**
	 * 从网络获取数据加载更多
	 * 
	 * @throws CommonException
	 */
	public void loadMoreData() throws CommonException {
		// With the network up, an empty page ends paging by turning off load-more; without it, the
		// page is appended whatever its size.
		if (isLoadingDataFromNetWork) {
			// 联网加载更多
			if (detailList.size() == 0) {
				ToastUtil.toast(getActivity(), "没有更多求购信息列表！");
				mXListView.disablePullLoad();
			} else {
				// New rows are appended through the adapter; the worker has already advanced
				// currentPage for this page.
				mAdapter.addAll(detailList);
			}
		} else {
			// 无网络加载更多

			mAdapter.addAll(detailList);
		}
	}
}
