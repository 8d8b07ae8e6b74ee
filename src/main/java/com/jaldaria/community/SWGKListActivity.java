/*
 * Runs a paged list of Community entries, filtered by the firstType, secondType and villageId
 * extras, with pull-to-refresh and pull-up loading. A pull on the XListView calls onRefresh or
 * onLoadMore, and each starts a LoadDatasTask. That task starts a PublicListThread or
 * PublicMoreListThread, which fetches a page from DataProvider.getSWGKList into the shared
 * communityList field and posts a what code to mHandler. On the main thread, mHandler then calls
 * refreashData or loadMoreData to move that list into the adapter. currentPage is shared state: a
 * refresh resets it to 1, and each load-more raises it, then lowers it again if the fetch fails.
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
import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.dao.NewsItemDao;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.util.AppUtil;
import com.jaldaria.common.util.NetUtil;
import com.jaldaria.common.util.ToastUtil;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewLoadMore;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewRefreshListener;
import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.entity.Community;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") 
public class SWGKListActivity extends BaseActivity implements IXListViewRefreshListener,IXListViewLoadMore {

	private String userId;
	private String organId;
	private XListView mXListView;
	/**
	 * Cleared in onCreate right after the first startRefresh, so refreashData sees it as false.
	 */
	private  boolean isFirstIn =true;
	private int newsType = 1;
	/**
	 * The TIP_* values are the result codes checked in LoadDatasTask.onPostExecute, and the LOAD_*
	 * values are the request codes passed to LoadDatasTask.execute.
	 */
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;
	private static final int LOAD_REFREASH = 0x111;
	private static final int LOAD_MORE = 0x110;
    private String firstType;
    private String secondType;
    private String title;
    private String villageId;
    Community community;
    private NewsItemBiz mNewsItemBiz;
    private NewsItemDao mNewsItemDao;
    /**
     * Holds the page most recently fetched by a worker thread; each fetch replaces it with a new
     * list, and mHandler's callbacks read it afterwards.
     */
    List<Community> communityList;
    private NewsItemAdapter mAdapter;
    private boolean isLoadingDataFromNetWork ;
    private boolean isConnNet=false;
    private String text;
    /**
     * The page number sent to getSWGKList, 1-based.
     */
    private int currentPage = 1;
	/**
	 * Sent as a string to the server, while refreashData compares the returned size against the
	 * literal 20.
	 */
	private String currentPageSize = "20";
	private ClearEditText mClearEditText;
	 private ProgressDialog progressWait;
	 TextView search;
	 private DataProvider dataProvider;
	/**
	 * The list first handed to mAdapter; after an online refresh it points at the fetched
	 * communityList.
	 */
	private List<Community> mDatas = new ArrayList<Community>();
	String searchStr="";
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.public_list);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
			ScreenManager.getScreenManager().pushActivity(this);
			this.userId = super.read("userId");
			this.organId = super.read("organizationId");
		    // These extras are put by SWGKMenuActivity; if one is absent, getSerializableExtra
		    // returns null and that null is passed on to the query.
		    firstType=(String)  this.getIntent().getSerializableExtra("firstType");
		    secondType=(String)  this.getIntent().getSerializableExtra("secondType");
		    title=(String)  this.getIntent().getSerializableExtra("title");
		    villageId=(String)  this.getIntent().getSerializableExtra("villageId");
			TextView textView=(TextView) this.findViewById(R.id.txtShow);
			textView.setText(title);
			Button btnBack = (Button) findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SWGKListActivity.this.onBackPressed();
				}
			});
			mNewsItemDao = new NewsItemDao(this);
			mAdapter = new NewsItemAdapter(this, mDatas);
			mXListView = (XListView) findViewById(R.id.publicList);
			
			mXListView.setAdapter(mAdapter);
			// Registers this activity for both gestures, so pulls reach onRefresh and onLoadMore.
			mXListView.setPullRefreshEnable(this);
			mXListView.setPullLoadEnable(this);
			mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));
			if(isFirstIn) {
				 mXListView.startRefresh();
				 isFirstIn = false;
			}else{
				mXListView.NotRefreshAtBegin();
			}
			mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row id, not the position, is used as the index into the adapter.
					int item_id = (int) id;
					String content=  ((Community) mAdapter.getItem(item_id)).getContent();
					String contentTitle= ((Community) mAdapter.getItem(item_id)).getTitle();
					Intent intent = new Intent();
					// Opens the detail screen with the item's title and content, plus this list's
					// title as the tab title.
					intent.setClass(SWGKListActivity.this,PublicDetailActivity.class);  
					Bundle bundle = new Bundle();  
		        	bundle.putSerializable("contentTitle", contentTitle);
		        	bundle.putSerializable("content", content);
		        	bundle.putSerializable("tabTitle", title);
		        	intent.putExtras(bundle);
		        	startActivity(intent);  
				}
				
			});
	
		this.progressWait=new  ProgressDialog(this);
		 
		}

		@Override
		public void onRefresh() {		
			new LoadDatasTask().execute(LOAD_REFREASH);
		}

		@Override
		public void onLoadMore() {	

			new LoadDatasTask().execute(LOAD_MORE);
		}
		/**
		 * Runs off the main thread. It resets to page 1, fetches that page into a new
		 * communityList, and posts what=0 on success or what=-1 on any exception.
		 */
		public class PublicListThread implements Runnable {

			public void run() {
				try {
					currentPage = 1;
					dataProvider = new DataProvider(SWGKListActivity.this);
					
					communityList = new ArrayList<Community>();
						communityList.addAll(dataProvider.getSWGKList("1",currentPage,currentPageSize,firstType, secondType, villageId));
					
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
		 * Advances currentPage before fetching, so the request asks for the next page. On failure
		 * it posts -1 and rolls the page back; for example, if page 3 fails, currentPage returns
		 * to 2 and the next pull asks for 3 again.
		 */
		public class PublicMoreListThread implements Runnable {

			public void run() {
				try {
					currentPage = currentPage+1;
					dataProvider = new DataProvider(SWGKListActivity.this);
					
					communityList = new ArrayList<Community>();
					communityList.addAll(dataProvider
								.getSWGKList("1",currentPage,currentPageSize,firstType, secondType, villageId));	
			} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
					e.printStackTrace();
					currentPage = currentPage-1;
					return;
				}
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}
		/**
		 * Runs on the main thread and turns worker results into UI changes. The worker threads
		 * send -1, 0 and 1: -1 shows an error toast, 0 finishes a refresh, and 1 appends a loaded
		 * page. The other branches show a timeout toast for -2 and add an empty-state view for 2.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1:
					Toast.makeText(SWGKListActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
					progressWait.dismiss();
					break;
				case -2:
					Toast.makeText(SWGKListActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
					progressWait.dismiss();
					break;
				case 0:
					mXListView.setRefreshTime(AppUtil.getRefreashTime(
							SWGKListActivity.this, newsType));
					mXListView.stopRefresh();
					// A CommonException from refreashData is only printed, and the progress dialog
					// is still dismissed.
					try {
						refreashData();
					} catch (CommonException e) {
						e.printStackTrace();
					}	
					progressWait.dismiss();
					break;
				case 1:
					mXListView.setRefreshTime(AppUtil.getRefreashTime(
							SWGKListActivity.this, newsType));
					mXListView.stopLoadMore();
					try {
						loadMoreData();
					} catch (CommonException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					// Inflates the empty-state view, adds it to the list's parent so it can be
					// displayed, and registers it as the list's empty view.
					View empty = LayoutInflater.from(SWGKListActivity.this).inflate(R.layout.view_empty,null);
			    	TextView message = ((TextView)empty.findViewById(R.id.textViewMessage));
					
			    		message.setText("对不起，无" + title + "列表信息！");
			    		
		    	((ViewGroup)mXListView.getParent()).addView(empty);
		    	mXListView.setEmptyView(empty);
		    	progressWait.dismiss();
					break;
				default:
					break;
				}
			}

		};
		/**
		 * doInBackground only starts a worker thread and returns at once; the data arrives later
		 * through mHandler, not through onPostExecute.
		 */
		class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

			@Override
			protected Integer doInBackground(Integer... params) {
				Integer result = -1;
				switch (params[0]) {
				case LOAD_REFREASH:
					new Thread(new PublicListThread()).start();				
					break;
				case LOAD_MORE:
					new Thread(new PublicMoreListThread()).start();				
				result = -1;
				
			break;
			
				}
				

				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
			
				switch (result) {
				case  TIP_ERROR_NO_NETWORK:
					ToastUtil.toast(SWGKListActivity.this, "没有网络连接！");
					mAdapter.setDatas(mDatas);
					mAdapter.notifyDataSetChanged();
					break;
				case TIP_ERROR_SERVER:	
					ToastUtil.toast(SWGKListActivity.this, "服务器错误！");
					break;
				}

			}

		}
		// 刷新后用新取得的第一页数据更新列表
				public Integer refreashData() throws CommonException {
					Integer result = -1;
					// The network is checked after the fetch has already completed; when online,
					// the fetched page replaces whatever the list showed.
					if (NetUtil.checkNet(SWGKListActivity.this)) {
						isConnNet=true;
						if(isFirstIn){
							mAdapter.setDatas(communityList);
						}else{
							// Clears the old rows, points mDatas at the new page and builds a
							// fresh adapter, so the list shows only page 1.
							mDatas.clear() ;
							mDatas=communityList;
							mAdapter =new NewsItemAdapter(this, mDatas);
							mXListView.setAdapter(mAdapter);
						}	
						// An empty first page produces a toast, and the list is redrawn with no
						// rows.
						if( communityList.size() == 0){
			    		ToastUtil.toast(this, "对不起，没有" + title + "列表信息！");
			    		mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
			    	}
						// 不满一页时不再允许上拉加载
						if(communityList.size() < 20){
						mXListView.disablePullLoad();
						}else{
						// With a full page of 20 rows, the load-more listener is replaced by one
						// that starts PublicMoreListThread directly, bypassing LoadDatasTask.
						IXListViewLoadMore l=new 	IXListViewLoadMore() 	{
							@Override
							public void onLoadMore() {	
								new Thread(new PublicMoreListThread()).start();
							}
						};
						
					mXListView.setPullLoadEnable(l);
							}
					
						// Read by loadMoreData to decide whether an empty page should end paging.
						isLoadingDataFromNetWork =true;		
						// Stores the refresh time under newsType 1, which the handler later shows
						// through getRefreashTime.
						AppUtil.setRefreashTime(this, newsType);
						
						
					} else {
						// When offline, the adapter is left unchanged; mDatas is pointed at the
						// fetched list and TIP_ERROR_NO_NETWORK is returned to the caller.
						isConnNet=false;
						isLoadingDataFromNetWork =false;
						mDatas = communityList;
						result = TIP_ERROR_NO_NETWORK;
					}
					
					return result;
				}


				// 将新加载的一页数据追加到列表
				public void loadMoreData() throws CommonException {
					// After an online refresh, an empty page shows a toast and stops further
					// pulls; otherwise the page is appended. When that flag is false, the page is
					// appended even if it is empty.
					if (isLoadingDataFromNetWork) {
						if(communityList.size()==0){
							ToastUtil.toast(SWGKListActivity.this, "没有更多集团信息！");
							mXListView.disablePullLoad();
						}else{
							
							mAdapter.addAll(communityList);
							
						}
					} else {
						
						mAdapter.addAll(communityList);
						
					}
				
				}

				/**
				 * Closes this screen with a slide-right animation; the title-bar back button
				 * reaches it through the listener set in onCreate.
				 */
				public void onBackPressed(){
					finish();
					overridePendingTransition(R.anim.in_from_left,  R.anim.out_to_right);
				}
			@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					// Acts only on the first press of the back key, not on key repeats, and still
					// returns false for it.
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
							finish();
							overridePendingTransition(R.anim.in_from_left,  R.anim.out_to_right);
					}
					// Consumes the menu key so that no menu opens.
					if (keyCode == KeyEvent.KEYCODE_MENU
							&& event.getRepeatCount() == 0) {	

						return true;
					}
					return false;
				}
}
