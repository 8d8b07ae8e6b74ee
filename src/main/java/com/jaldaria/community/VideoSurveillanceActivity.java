/*
 * Shows the account's surveillance channels in a pull-to-refresh list and opens a tapped channel
 * in MediaPlayActivity as online video. Pulling down or up calls loadChannelList, which shows a
 * progress dialog and asks Business for the channel list. Its Handler callback stores the reply in
 * mChannelInfoList, stops the refresh header and calls refreashData, which binds the list and
 * decides whether pulling up stays enabled. refreashData can replace mDatas and mAdapter with new
 * objects, so code must read them through the fields rather than keep references.
 */
package com.jaldaria.community;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import business.Business;
import business.ChannelInfo;

import com.ab.activity.BaseActivity;
import com.jaldaria.common.dao.NewsItemDao;
import com.jaldaria.common.util.AppUtil;
import com.jaldaria.common.util.NetUtil;
import com.jaldaria.common.util.ToastUtil;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewLoadMore;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewRefreshListener;
import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.adapter.VideoSurveillanceListAdapter;
import com.jaldaria.community.entity.SurveillanceInfo;
import com.jaldaria.community.mediaplay.MediaPlayActivity;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应界面activity_video_surveillance.xml
 * 视频监控界面
 *
 */
public class VideoSurveillanceActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore {
	VideoSurveillanceListAdapter adapter;
	ListView listview;
	List<SurveillanceInfo> list;

	/**
	 * Request codes for LoadDatasTask and result codes; refreashData returns TIP_ERROR_NO_NETWORK
	 * or -1.
	 */
	private static final int LOAD_MORE = 0x0110;
	private static final int LOAD_REFREASH = 0x0111;
	private static final int TIP_ERROR_NO_NETWORK = 0x0112;
	private static final int TIP_ERROR_SERVER = 0x0113;
	private XListView mXListView;
	private NewsItemBiz mNewsItemBiz;
	private NewsItemDao mNewsItemDao;
	private VideoSurveillanceListAdapter mAdapter;
	/**
	 * Cleared in onCreate right after the first refresh starts; refreashData uses it to choose
	 * between updating the existing adapter and building a new one.
	 */
	private boolean isFirstIn = true;
	// 判断当前的连接状态
	private boolean isConnNet = false;
	/**
	 * Key under which AppUtil stores and reads the last refresh time shown in the list header.
	 */
	private int newsType = 1;
	private int currentPage = 1;
	private String currentPageSize = "20";// 每次加载的数据条目
	/**
	 * Backing list of the adapter; refreashData replaces it with a copy of mChannelInfoList, or
	 * points it straight at that list when there is no network.
	 */
	private List<ChannelInfo> mDatas = new ArrayList<ChannelInfo>();
	private boolean isLoadingDataFromNetWork;
	List<ChannelInfo> mChannelInfoList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_video_surveillance);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
		TextView txtView = (TextView) findViewById(R.id.txtShow);
		txtView.setText("视频监控");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mAdapter = new VideoSurveillanceListAdapter(VideoSurveillanceActivity.this, mDatas);
		mXListView = (XListView) findViewById(R.id.listView);
		mXListView.setAdapter(mAdapter);
		// The activity is its own refresh and load-more listener, so both gestures end in
		// loadChannelList.
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(VideoSurveillanceActivity.this, newsType));
		if (isFirstIn) {
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The row id, not the position, is the adapter index here, so ids must
						// equal item indexes.
						ChannelInfo info = (ChannelInfo) mAdapter.getItem((int) id);
						Intent intent = new Intent(VideoSurveillanceActivity.this, MediaPlayActivity.class);
						intent.putExtra(MediaPlayActivity.IS_VIDEO_ONLINE, true);
						intent.putExtra(MediaPlayActivity.MEDIA_PLAY_CHANNEL_ID, info.getUuid());
						intent.putExtra(MediaPlayActivity.MEDIA_TITLE, info.getName());
						startActivity(intent);
					}
				});
	}

	@Override
	public void onRefresh() {
		loadChannelList();
	}

	@Override
	public void onLoadMore() {
		// Load-more fetches the whole channel list again rather than a next page.
		loadChannelList();
	}

	/**
	 * Runs loadChannelList for either request code and returns -1, so onPostExecute takes its
	 * default branch.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			Integer ret = -1;
			switch (params[0]) {
			case LOAD_MORE:
				loadChannelList();
				break;
			case LOAD_REFREASH:
				loadChannelList();
				break;
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case TIP_ERROR_SERVER:
				ToastUtil.toast(VideoSurveillanceActivity.this, "服务器错误！");
				break;
			case TIP_ERROR_NO_NETWORK:
				ToastUtil.toast(VideoSurveillanceActivity.this, "没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	private void loadChannelList() {
		final ProgressDialog dlg = new ProgressDialog(this);
		dlg.show();
		// A Handler built with no arguments is tied to the calling thread's looper, so the reply
		// is handled there; what 0 means success with the list in obj, and any other value is an
		// error whose code is in arg1.
		Business.getInstance().getChannelList(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissed before branching so the dialog closes on both success and failure.
				dlg.dismiss();

				if (msg.what == 0) {
					mChannelInfoList = (List<ChannelInfo>) msg.obj;
					// An empty list only warns here; refreashData still runs, so with zero
					// channels a second toast follows.
					if (mChannelInfoList.size() <= 0) {
						String deviceTipTxt = "没有查询到设备列表，请确定账号下有设备！！";
						Log.d("device", deviceTipTxt);
						Toast.makeText(VideoSurveillanceActivity.this, deviceTipTxt, Toast.LENGTH_SHORT).show();
					}

					mXListView.setRefreshTime(AppUtil.getRefreashTime(VideoSurveillanceActivity.this, newsType));
					mXListView.stopRefresh();

					try {
						if (refreashData() == TIP_ERROR_NO_NETWORK) {
							ToastUtil.toast(VideoSurveillanceActivity.this, "没有网络连接！");
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
						}
					} catch (CommonException e) {
						e.printStackTrace();
					}
				} else {
					String deviceTipTxt = "加载通道列表失败，请点击列表区域刷新。" + "错误码" + msg.arg1;
					Log.d("device", deviceTipTxt);
					Toast.makeText(VideoSurveillanceActivity.this, deviceTipTxt, Toast.LENGTH_SHORT).show();

				}
			}
		});
	}

	/**
	 * With a network, binds mChannelInfoList to the list and returns -1; without one, points
	 * mDatas at it and returns TIP_ERROR_NO_NETWORK, leaving the rebind to the caller.
	 * mChannelInfoList must be non-null, as the success callback ensures.
	 */
	public Integer refreashData() throws CommonException {
		{

			Integer failType = -1;
			if (NetUtil.checkNet(VideoSurveillanceActivity.this)) {// 判断是否存在网络
				isConnNet = true;

				if (isFirstIn) {
					mAdapter.setDatas(mChannelInfoList);
				} else {
					// A copy: Business clears and refills mChannelInfoList on the next load.
					mDatas = new ArrayList<ChannelInfo>(mChannelInfoList);
					mAdapter = new VideoSurveillanceListAdapter(VideoSurveillanceActivity.this, mDatas);
					mXListView.setAdapter(mAdapter);
				}

				if (mChannelInfoList.size() == 0) {
					ToastUtil.toast(VideoSurveillanceActivity.this, "对不起，没有视频监控信息！");
					mAdapter.setDatas(mDatas);
					mAdapter.notifyDataSetChanged();
				}
				// 判断LOADMore 是否还要去显示
				if (mChannelInfoList.size() < 30) {// 表示没有更多数据了
					mXListView.disablePullLoad();
				} else {
					mXListView.setPullLoadEnable(new IXListViewLoadMore() {
						@Override
						public void onLoadMore() {
						}

					});
				}
				// Set only on the network path, so the stored refresh time reflects the last load
				// that reached the list.
				isLoadingDataFromNetWork = true;
				// 设置更新时间
				AppUtil.setRefreashTime(VideoSurveillanceActivity.this, newsType);

			} else {
				isConnNet = false;
				isLoadingDataFromNetWork = false;
				mDatas = mChannelInfoList;
				failType = TIP_ERROR_NO_NETWORK;
			}

			return failType;

		}
	}
}
