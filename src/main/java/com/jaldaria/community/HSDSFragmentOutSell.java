/*
 * Shows the sell-side version of the paged commodity list for the user id stored in preferences,
 * and opens HSDSDetailSellActivity when a row is tapped. Pulling down or up calls onRefresh or
 * onLoadMore, and LoadDatasTask starts a worker thread for page 1 or for the next page. The worker
 * stores its page in detailList and posts a result code to mHandler. The handler then calls
 * refreashData or loadMoreData, which update the adapter and pull-up state from detailList.
 * currentPage and detailList are written by the workers and read by the handler's methods.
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
public class HSDSFragmentOutSell extends Fragment implements IXListViewRefreshListener, IXListViewLoadMore{
	/**
	 * Inflated once and reused across view recreation, so rows already loaded stay in place.
	 */
	View v;

	DataProvider dataProvider;
	/**
	 * Replaced by each worker run; refreashData and loadMoreData read it only after that run's
	 * message.
	 */
	List<HSDSCommodityInfo> detailList;
	/**
	 * List given to the first adapter; a networked refresh after the first makes it an alias of
	 * detailList.
	 */
	List<HSDSCommodityInfo> buyList = new ArrayList<HSDSCommodityInfo>();

	private HSDSCommodityAdapter mAdapter;

	private XListView mXListView;
	
	/**
	 * Read from the "hsdsId" preferences, default "1", and sent with every page request.
	 */
	String userId;//用户ID

	private boolean isConnNet = false;
	private boolean isFirstIn = true;
	/**
	 * Set only by refreashData: true with network, false without.
	 */
	private boolean isLoadingDataFromNetWork;

	private int newsType = 1;
	private int currentPage = 1;
	/**
	 * Full page size; a refresh returning fewer rows than this turns pull-up off.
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
			mXListView.setPullRefreshEnable(this);
			mXListView.setPullLoadEnable(this);
			mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(), newsType));
			
			SharedPreferences pre= this.getActivity().getSharedPreferences("hsdsId", Context.MODE_PRIVATE);
			userId=pre.getString("userId", "1");
			
			// isFirstIn is cleared here, so later view creations call NotRefreshAtBegin instead of
			// fetching.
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
					int item_id = (int) id;
					
					// mAdapter may have been replaced by refreashData; this reads whichever
					// adapter the field holds at tap time.
					String vid = ((HSDSCommodityInfo)mAdapter.getItem(item_id)).getId();//获取详细信息的ID
					
					Intent intent = new Intent();
					intent.setClass(getActivity(), HSDSDetailSellActivity.class);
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
		if (v != null) {
			// Detaching lets the cached view be attached to a new container, since a View with a
			// parent cannot be added again.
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
		 * Returns -1 without waiting for the started thread, so onPostExecute sees -1 and the list
		 * is updated by mHandler.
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
	 * Result codes from the workers: 0 for page 1, 1 for a further page, -1 for a thrown fetch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(), newsType));
				mXListView.stopRefresh();

				try {
					// Exceptions from refreashData are only printed; the spinner was already
					// stopped above.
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
				// Both indicators stop because a failed refresh and a failed load-more share this
				// code.
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				Toast.makeText(getActivity(), "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(getActivity(), "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case 2:
				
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
		int type = -1;
		if (NetUtil.checkNet(getActivity())) {
			isConnNet = true;
			// The first branch keeps the current adapter and gives it the new page; the other
			// clears buyList, aliases it to detailList and binds a fresh adapter.
			if(isFirstIn){
				mAdapter.setDatas(detailList);
			}else{
				buyList.clear();
				buyList = detailList;
				mAdapter = new HSDSCommodityAdapter(getActivity(),buyList);
				mXListView.setAdapter(mAdapter);
			}
			// An empty first page still updates the adapter so old rows disappear, with a toast.
			if(detailList.size()==0){
				ToastUtil.toast(getActivity(), "对不起，没有出售信息列表！");
				mAdapter.setDatas(buyList);
				mAdapter.notifyDataSetChanged();
			}
			// With 20 as the page size, 20 rows keep pull-up on through a listener that starts the
			// next-page worker itself, while 19 or fewer turn it off.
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
			

			AppUtil.setRefreashTime(getActivity(), newsType);

		}else{
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			// Without network only buyList is repointed, and the adapter keeps what it shows.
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
		// This flag is true only after a networked refresh. currentPage is advanced only in the
		// worker.
		if (!isLoadingDataFromNetWork) {
			mAdapter.addAll(detailList);
			
		} else {
			// With zero rows, pull-up is turned off; otherwise the rows are appended after those
			// already shown.
			if (detailList.size()==0) {
				ToastUtil.toast(getActivity(), "没有更多出售信息列表！");
				mXListView.disablePullLoad();
	
			} else {
				mAdapter.addAll(detailList);
				
			}
			
		}
	}
	
	
	/**
	 * Fetches page 1 off the main thread and resets currentPage once it arrives. A thrown fetch
	 * sends only -1 and keeps the current list.
	 */
	public class PovertyAddressListThread implements Runnable{
		@Override
		public void run() {
			try {
				detailList = new ArrayList<HSDSCommodityInfo>();
				
				dataProvider = new DataProvider(getActivity());
				// Page 1 is passed as a literal, so currentPage changes only after the request
				// succeeds.
				detailList.addAll(dataProvider.getHSDSPublicList(userId,1, currentPageSize, "", "2", "2", ""));
				currentPage=1;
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
	 * Advances currentPage before fetching. On failure currentPage is stepped back and only -1
	 * is sent.
	 */
	public class PovertyAddressMoreListThread implements Runnable{
		@Override
		public void run() {
			try {
				// Advanced before the request: from 3 the request asks for page 4 and, if it
				// throws, the catch puts currentPage back to 3.
				currentPage=currentPage+1;
				detailList = new ArrayList<HSDSCommodityInfo>();
				
				dataProvider = new DataProvider(getActivity());
				detailList.addAll(dataProvider.getHSDSPublicList(userId,currentPage, currentPageSize, "", "2", "2", ""));

			} catch (Exception e) {
				currentPage=currentPage-1;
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
