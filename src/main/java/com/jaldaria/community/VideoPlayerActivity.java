/*
 * Shows a pull-to-refresh list of videos filtered by the firstType and secondType intent extras,
 * and opens EduMediaPlayer for a tapped row. A refresh or load-more gesture runs LoadDatasTask,
 * which only starts VideoListThread or VideoMoreListThread. Each worker fetches one page from
 * DataProvider into videoList and posts a what code to mHandler. The handler then applies that
 * page on the main thread through refreashData or loadMoreData. Workers and handler share
 * currentPage and videoList, so a page has to be applied before the next fetch replaces videoList.
 */
package com.jaldaria.community;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.dao.NewsItemDao;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.util.AppUtil;
import com.jaldaria.common.util.NetUtil;
import com.jaldaria.common.util.ToastUtil;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewLoadMore;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewRefreshListener;
import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.adapter.VideoItemAdapter;
import com.jaldaria.community.entity.Video;
import com.jaldaria.community.video.EduMediaPlayer;
import com.jaldaria.community.video.JCVideoPlayer;
import com.jaldaria.community.video.VideoEvents;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends BaseActivity implements IXListViewRefreshListener,
		IXListViewLoadMore {

	private NewsItemBiz mNewsItemBiz;// 新闻动态业务操作类
	private NewsItemDao mNewsItemDao;// 新闻动态数据操作类
	/**
	 * Set true by refreashData when the device is online and false when it is not; loadMoreData
	 * reads it to decide whether an empty page ends paging.
	 */
	private boolean isLoadingDataFromNetWork;// 是否加载网络数据
	/**
	 * True only until onCreate's check, so every later refreashData call takes the branch that
	 * builds a new adapter.
	 */
	private boolean isFirstIn = true;// 是否第一次进入
	private boolean isConnNet = false; // 是否有网络连接状态变量
	private String firstType;
	private String secondType;
	private String title;
	private int newsType = 1;// 栏目类型
	private DataProvider dataProvider;// 数据提供类对象
	private XListView mXListView;
	/**
	 * One-based page index: VideoListThread resets it to 1, VideoMoreListThread advances it and
	 * rolls it back on failure.
	 */
	private int currentPage = 1;
	/**
	 * Kept as a string because DataProvider takes it that way; refreashData parses it to 20 for
	 * the short-page check.
	 */
	private String currentPageSize = "20";
	private VideoItemAdapter mAdapter;
	private List<Video> mDatas = new ArrayList<Video>();// 视频列表数据集
	private ClearEditText mClearEditText;// 搜索框
	/**
	 * LOAD_MORE and LOAD_REFREASH pick the worker in LoadDatasTask; the TIP_ERROR codes are
	 * results tested by onPostExecute and mHandler.
	 */
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;
	/**
	 * Holds the last fetched page. Workers assign a new list instead of clearing it, so a list
	 * already handed to the adapter as mDatas is not emptied by the next fetch.
	 */
	private List<Video> videoList = new ArrayList<Video>();// 视频列表临时数据集
	
	JCVideoPlayer videoController1;
	JCVideoPlayer videoController2;
	JCVideoPlayer videoController3;
	
	Button btnToList;
	Button btnToFullscreen;

	Button btnToListViewpager;
	Button btnToChangecolor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.video_player);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);

		// Paired with unregister in onDestroy; the registration lets onEventMainThread receive
		// VideoEvents.
		EventBus.getDefault().register(this);

		firstType = (String) getIntent().getSerializableExtra("firstType");
		secondType = (String) getIntent().getSerializableExtra("secondType");
		title = (String) getIntent().getSerializableExtra("title");

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackButtonClick();
			}
		});
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText(title);

		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		// The ImageLoader singleton is initialised here, before the adapter that displays the list
		// is created.
		ImageLoader.getInstance().init(configuration);


		mNewsItemDao = new NewsItemDao(this);// 数据库访问
	
	    mAdapter = new VideoItemAdapter(this, mDatas);
		mXListView = (XListView) findViewById(R.id.videoList);
		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));// 刻画时间
		// isFirstIn is always true at this point, so the first load starts here and the flag is
		// turned off for all later refreshes.
		if (isFirstIn) {
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();// 初始不加载
		}

		//监听Item点击事件
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, narrowed to int, is used as the adapter index for both title and
				// path.
				int item_id=(int)id;
				String title = ((Video) mAdapter.getItem(item_id)).getTitle();
				String videoPath = ((Video) mAdapter.getItem(item_id)).getVideoPath();

				Intent intent = new Intent();
				intent.setClass(VideoPlayerActivity.this, EduMediaPlayer.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", title);
				bundle.putSerializable("videoPath", videoPath);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// The task only dispatches to a worker thread; results come back through mHandler, not
		// through onPostExecute.
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	// 刷新操作
	public Integer refreashData() throws CommonException {
		// Runs on the main thread from mHandler case 0, after VideoListThread has filled
		// videoList; it makes that page the whole list and sets whether paging may continue.
		if (NetUtil.checkNet(this)) // 有网络连接才进入
		{
			isConnNet = true;
			if (isFirstIn) {
				mAdapter.setDatas(videoList);
			} else {
				// The old list is cleared first because the previous adapter still refers to it;
				// videoList then becomes mDatas and gets a fresh adapter.
				mDatas.clear();
				mDatas = videoList;
				mAdapter = new VideoItemAdapter(this, mDatas);
				mXListView.setAdapter(mAdapter);
			}
			// mDatas is the same list as videoList here, so an empty page leaves an empty list
			// behind the toast.
			if (videoList.size() == 0) {
				ToastUtil.toast(this, "对不起，没有视频列表信息！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// A full page means more may exist: 20 rows keeps load-more on, 7 rows turns it off.
			if (videoList.size() < Integer.parseInt(this.currentPageSize)) {
				mXListView.disablePullLoad();
			} else {
				// 加载下一页
				IXListViewLoadMore load = new IXListViewLoadMore() {

					@Override
					public void onLoadMore() {
						new Thread(new VideoMoreListThread()).start();
					}

				};
				// Replaces the activity as load-more listener; the new listener starts
				// VideoMoreListThread directly and skips LoadDatasTask.
				mXListView.setPullLoadEnable(load);
			}
			isLoadingDataFromNetWork = true;
			AppUtil.setRefreashTime(this, newsType);// 设置刷新时间
			// -1 means applied; the caller only reacts to TIP_ERROR_NO_NETWORK.
			return -1;

		} else
		{
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			// The adapter is not touched here; mHandler case 0 pushes mDatas into it after the
			// toast.
			mDatas = videoList; // 无网络时使用临时数据集
			return TIP_ERROR_NO_NETWORK;
		}
	}

	// 加载更多操作
	public void loadMoreData() throws CommonException {
		// Called from mHandler case 1 with the page VideoMoreListThread just fetched, appending it
		// to the rows already shown.
		if (isLoadingDataFromNetWork) {
			if (videoList.size() == 0) {
				ToastUtil.toast(this, "没有更多集团信息！");
				mXListView.disablePullLoad();
			} else {
				mAdapter.addAll(videoList);
			}
		} else {
			// Without a network load, the page counter is only moved forward in
			// VideoMoreListThread.
			mAdapter.addAll(videoList);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Static call, so every JCVideoPlayer is released when the screen leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    EventBus.getDefault().unregister(this);
    }

	/**
	 * EventBus delivers each posted VideoEvents here on the main thread; each listed type value is
	 * logged under its label and other values are ignored.
	 */
	public void onEventMainThread(VideoEvents event) {
		if (event.type == 367001) {
			Log.i("Video Event", "POINT_START_ICON");
		}else if (event.type == 367002) {
			Log.i("Video Event", "POINT_START_THUMB");
		}else if (event.type == 367003) {
			Log.i("Video Event", "POINT_STOP");
		}else if (event.type == 367004) {
			Log.i("Video Event", "POINT_STOP_FULLSCREEN");
		}else if (event.type == 367014) {
			Log.i("Video Event", "POINT_RESUME");
		}else if (event.type == 367005) {
			Log.i("Video Event", "POINT_RESUME_FULLSCREEN");
		}else if (event.type == 367006) {
			Log.i("Video Event", "POINT_CLICK_BLANK");
		}else if (event.type == 367007) {
			Log.i("Video Event", "POINT_CLICK_BLANK_FULLSCREEN");
		}else if (event.type == 367008) {
			Log.i("Video Event", "POINT_CLICK_SEEKBAR");
		}else if (event.type == 367009) {
			Log.i("Video Event", "POINT_CLICK_SEEKBAR_FULLSCREEN");
		}else if (event.type == 367010) {
			Log.i("Video Event", "POINT_AUTO_COMPLETE");
		}else if (event.type == 367011) {
			Log.i("Video Event", "POINT_AUTO_COMPLETE_FULLSCREEN");
		}else if (event.type == 367012) {
			Log.i("Video Event", "POINT_ENTER_FULLSCREEN");
		}else if (event.type == 367013) {
			Log.i("Video Event", "POINT_QUIT_FULLSCREEN");
		}
	}

	public void onBackButtonClick() {
		VideoPlayerActivity.this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back finishes with the slide animation; false is still returned,
		// reporting the key as not handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			VideoPlayerActivity.this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& event.getRepeatCount() == 0) {
			return true;// 去除菜单键
		}
		return false;
	}

	// 统一处理刷新和加载更多方法
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		// 后台获取数据
		@Override
		protected Integer doInBackground(Integer... params) {
			// Every path starts a thread and returns -1 at once, so onPostExecute matches none of
			// its cases for these calls.
			switch (params[0]) {
			case LOAD_MORE:
				Thread thread = new Thread(new VideoMoreListThread());
				thread.start();
				return -1;
			case LOAD_REFREASH:
				Thread newthread = new Thread(new VideoListThread());
				newthread.start();
				return -1;
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				ToastUtil.toast(VideoPlayerActivity.this, "没有网络连接！");
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case TIP_ERROR_SERVER:
				ToastUtil.toast(VideoPlayerActivity.this, "服务器错误！");
				break;
			}
		}
	}

	// 视频列表线程
	public class VideoListThread implements Runnable {
		@Override
		public void run() {
			try {
				// A refresh always starts again from the first page.
				currentPage = 1;
				dataProvider = new DataProvider(VideoPlayerActivity.this);
				videoList = new ArrayList<Video>();
				// The first and last "1" arguments are passed unchanged to DataProvider on every
				// fetch.
				videoList.addAll(dataProvider.getViedeoList("1",currentPage, currentPageSize, firstType, secondType,"1"));
			} catch (Exception e) {
				// After a failure only the what=-1 message is sent, so the shown list is kept.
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

	// 视频更多列表线程
	public class VideoMoreListThread implements Runnable {
		@Override
		public void run() {
			try {
				// Advanced before the fetch, so after page 1 the request is for page 2.
				currentPage++;
				dataProvider = new DataProvider(VideoPlayerActivity.this);
				videoList = new ArrayList<Video>();
				videoList.addAll(dataProvider.getViedeoList("1",currentPage, currentPageSize, firstType, secondType,"1"));
			} catch (Exception e) {
				// 获取视频列表时发生异常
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

	/**
	 * Built without a Looper during activity construction, so messages are handled on the main
	 * thread; codes 0, 1 and -1 come from the two workers.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						VideoPlayerActivity.this, newsType));
				mXListView.stopRefresh();
				try {
					if (refreashData() == TIP_ERROR_NO_NETWORK) {
						ToastUtil.toast(VideoPlayerActivity.this, "没有网络连接！");
						mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
					}
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				//更新刷新时间
				mXListView.setRefreshTime(AppUtil.getRefreashTime(
						VideoPlayerActivity.this, newsType));
				mXListView.stopLoadMore();
				try {
					loadMoreData();
				} catch (CommonException e) {
					e.printStackTrace();
				}
				break;
			case -1:
				// Both indicators are stopped because a -1 message does not say which worker
				// failed.
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				Toast.makeText(VideoPlayerActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case -2:				
				Toast.makeText(VideoPlayerActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case 2:
				// 主要用于ListView加载无数据时显示缺省页的问题
				View emptyView = LayoutInflater.from(VideoPlayerActivity.this).inflate(R.layout.view_empty, null);
				TextView textViewMessage = (TextView) emptyView.findViewById(R.id.textViewMessage);
				textViewMessage.setText("对不起，无视频列表信息！");
				((ViewGroup) mXListView.getParent()).addView(emptyView);
				mXListView.setEmptyView(emptyView);
				break;
			}
		}
	};
}
