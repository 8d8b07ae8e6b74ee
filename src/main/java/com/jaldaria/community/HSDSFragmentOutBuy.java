/*
 * Shows a paged, pull-to-refresh list of commodity entries for the user id stored in preferences,
 * and opens HSDSDetailBuyActivity when a row is tapped. Pull gestures reach onRefresh or
 * onLoadMore, which start LoadDatasTask. That task only starts PovertyAddressListThread for page 1
 * or PovertyAddressMoreListThread for the next page. Each worker fills detailList and posts a code
 * to mHandler, which calls refreashData or loadMoreData to push detailList into the adapter and
 * decide whether pull-up stays enabled. detailList, currentPage and the adapter are shared between
 * the worker threads and the handler.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
public class HSDSFragmentOutBuy extends Fragment implements IXListViewRefreshListener, IXListViewLoadMore{
	/**
	 * Cached root view: onCreateView inflates and wires the list only while this is null, so a
	 * returning fragment reuses the same list, adapter and loaded rows.
	 */
	View v;

	DataProvider dataProvider;
	/**
	 * The page most recently fetched by a worker. Each fetch replaces it with a new list, and the
	 * handler reads it once the worker's message arrives.
	 */
	List<HSDSCommodityInfo> detailList;
	/**
	 * Backs the first adapter; after a networked refresh that is not the first, it becomes the
	 * same object as detailList.
	 */
	List<HSDSCommodityInfo> buyList = new ArrayList<HSDSCommodityInfo>();

	private HSDSCommodityAdapter mAdapter;

	private XListView mXListView;
	
	String userId;

	private boolean isConnNet = false;
	private boolean isFirstIn = true;
	/**
	 * True only after a refresh that found network; loadMoreData uses it to decide whether an
	 * empty page ends paging.
	 */
	private boolean isLoadingDataFromNetWork;

	private int newsType = 1;
	/**
	 * 1-based page number sent to the server; the workers reset or advance it.
	 */
	private int currentPage = 1;
	/**
	 * Kept as a string because getHSDSPublicList takes it that way; refreashData parses it to tell
	 * a full page from a short one.
	 */
	private String currentPageSize = "20";
	
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;

	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;
	
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
	  if (v == null){
		    v = inflater.inflate(R.layout.fragment_hsds_out, null);
		    
		    mAdapter = new HSDSCommodityAdapter(getActivity(),buyList);
		    
		    mXListView = (XListView) v.findViewById(R.id.publicList);
			mXListView.setAdapter(mAdapter);
			// This fragment is both listeners, so pull-down goes to onRefresh and pull-up to
			// onLoadMore.
			mXListView.setPullRefreshEnable(this);
			mXListView.setPullLoadEnable(this);
			mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(), newsType));
			
			// Falls back to "1" when no id was stored; the id goes into every fetch and into the
			// detail screen's extras.
			SharedPreferences pre= this.getActivity().getSharedPreferences("hsdsId", Context.MODE_PRIVATE);
			userId=pre.getString("userId", "1");
			
			// Only the first inflation starts a refresh; isFirstIn is cleared right after.
			if (isFirstIn) {
				mXListView.startRefresh();
				isFirstIn = false;
			} else {
				mXListView.NotRefreshAtBegin();
			}
			
			mXListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row id, not the position, is what picks the item from mAdapter.
					int item_id = (int) id;
					
					String vid = ((HSDSCommodityInfo)mAdapter.getItem(item_id)).getId();//获取详细信息的ID
					
					Intent intent = new Intent();
					intent.setClass(getActivity(), HSDSDetailBuyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vid", vid);
					bundle.putSerializable("xiugai", "2");
					bundle.putSerializable("xiajia", "2");
					bundle.putSerializable("userId", userId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

	  }
	  return v;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A View can have only one parent, so the cached view is detached here to let the next
		// onCreateView return it into a new container.
		if (v != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);

		}
	}
	

	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		/**
		 * Starts another thread and returns -1 at once, so the fetch result reaches the UI through
		 * mHandler, not through this task's return value.
		 */
		protected Integer doInBackground(Integer... params) {
			int loadType = params[0];
			switch (loadType) {
			case LOAD_REFREASH:

				new Thread(new PovertyAddressListThread()).start();
				break;
			case LOAD_MORE:

				new Thread(new PovertyAddressMoreListThread()).start();
				break;
			default:
				break;
			}

			return -1;
		}

		@Override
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
	
	/**
	 * Workers post 0 when page 1 is ready, 1 when a further page is ready, and -1 when a fetch
	 * threw; list and adapter changes then run on this handler's thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Messages can arrive after the fragment is detached; every branch below needs the
			// activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(), newsType));
				// The spinner is stopped before the data is applied, so it ends even if
				// refreashData throws.
				mXListView.stopRefresh();

				try {
					refreashData();
				} catch (CommonException e) {
					
					e.printStackTrace();
				}
				
				break;
			case 1:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(), newsType));
				mXListView.stopLoadMore();

				try {
					loadMoreData();
				} catch (CommonException e) {
					
					e.printStackTrace();
				}
				
				break;
				
			case -1:
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				Toast.makeText(getActivity(), "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(getActivity(), "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case 2:
				
				// Adds a message view beside the list in its parent and makes it the list's empty
				// view.
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);//要设置的View
				TextView tipView = (TextView)view.findViewById(R.id.textViewMessage);
				tipView.setText("对不起，无精准扶贫列表信息！");

				((ViewGroup) mXListView.getParent()).addView(view);
				mXListView.setEmptyView(view);
				
				break;
			default:
				break;
			}
		};
	};
	
	/***
	 * 下拉刷新 获取最新数据
	 * 
	 * @return 返回异常 -1正常
	 * @throws CommonException
	 */
	public Integer refreashData() throws CommonException {
		// -1 means the data was applied; the handler does not use the return value.
		int type = -1;
		if (NetUtil.checkNet(getActivity())) {
			isConnNet = true;
			if(isFirstIn){
				mAdapter.setDatas(detailList);
			}else{
				// The old rows are cleared, buyList then points at the fetched page, and a new
				// adapter is bound; the previous adapter is no longer attached.
				buyList.clear();
				buyList = detailList;
				mAdapter = new HSDSCommodityAdapter(getActivity(),buyList);
				mXListView.setAdapter(mAdapter);
			}
			if(detailList.size()==0){
				ToastUtil.toast(getActivity(), "对不起，没有求购信息列表！");
				mAdapter.setDatas(buyList);
				mAdapter.notifyDataSetChanged();
			}
			// A short page is taken as the last one: with 13 rows, 13 < 20 disables pull-up. With
			// exactly 20, pull-up gets a listener that starts the next-page worker directly,
			// without LoadDatasTask.
			if (detailList.size() < Integer.valueOf(currentPageSize)) {
				mXListView.disablePullLoad();
			}else{
				IXListViewLoadMore mloadLister = new IXListViewLoadMore() {
					
					@Override
					public void onLoadMore() {
						new Thread(new PovertyAddressMoreListThread()).start();
					}
				};
				
				mXListView.setPullLoadEnable(mloadLister);
				
			}
			isLoadingDataFromNetWork = true;
			

			// Stores the time for newsType, which the handler shows on the next refresh.
			AppUtil.setRefreashTime(getActivity(), newsType);

		}else{
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			// Without network, buyList takes the fetched page but the adapter is not told, and
			// TIP_ERROR_NO_NETWORK is returned.
			buyList=detailList;
			type = TIP_ERROR_NO_NETWORK;
			
		}
		return type;

	}
	
	/***
	 * 上拉加载更多
	 * 
	 * @throws CommonException
	 */
	public void loadMoreData() throws CommonException{
		// Before any refresh with network, this branch appends the page without the empty-page
		// check.
		if (!isLoadingDataFromNetWork) {
			mAdapter.addAll(detailList);
			
		} else {
			// An empty page after a networked refresh ends paging: a toast is shown and pull-up is
			// disabled.
			if (detailList.size()==0) {
				ToastUtil.toast(getActivity(), "没有更多求购信息列表！");
				mXListView.disablePullLoad();
	
			} else {
				mAdapter.addAll(detailList);
				
			}
			
		}
	}
	
	
	/**
	 * Fetches page 1 off the main thread. If the fetch throws, only -1 is sent and the shown list
	 * is kept.
	 */
	public class PovertyAddressListThread implements Runnable{
		@Override
		public void run() {
			try {
				// Reset before the request, so a refresh always asks for page 1 whatever pages
				// were loaded before.
				currentPage=1;
				detailList = new ArrayList<HSDSCommodityInfo>();
				
				dataProvider = new DataProvider(getActivity());
				// The filter strings are fixed; the last-but-one one is "1" here, where the sell
				// fragment passes "2".
				detailList.addAll(dataProvider.getHSDSPublicList(userId,currentPage, currentPageSize, "", "2", "1", ""));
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
	 * Fetches the next page. On failure only -1 is sent and currentPage is stepped back, so the
	 * same page is asked for again.
	 */
	public class PovertyAddressMoreListThread implements Runnable{
		@Override
		public void run() {
			try {
				// After a refresh currentPage is 1, so this run asks for page 2; if it throws,
				// currentPage returns to 1.
				currentPage=currentPage+1;
				detailList = new ArrayList<HSDSCommodityInfo>();
				
				dataProvider = new DataProvider(getActivity());
				detailList.addAll(dataProvider.getHSDSPublicList(userId,currentPage, currentPageSize, "", "2", "1", ""));
				
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);

				e.printStackTrace();
				currentPage=currentPage-1;
				return;
			}

			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

}
