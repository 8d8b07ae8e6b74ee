/*
 * Loads the households of one township with DataProvider.getTownAddressList(userId, townshipId)
 * and shows them in a pull-to-refresh XListView. Tapping a row opens PovertyRankListActivity, and
 * the search view opens PovertySeniorSearchActivity with the loaded list. A pull-to-refresh runs
 * LoadDatasTask, which starts a worker thread; the thread posts message 0 (or -1 on error) to
 * mHandler, and the handler calls refreashData on the main thread. Load-more posts message 1,
 * which leads to loadMoreData. povertyList, mDatas, mAdapter and isLoadingDataFromNetWork are
 * shared by these steps and are only changed inside handler callbacks.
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
import com.jaldaria.common.dao.NewsItemDao;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.util.AppUtil;
import com.jaldaria.common.util.NetUtil;
import com.jaldaria.common.util.ToastUtil;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewLoadMore;
import com.jaldaria.common.xlistview.me.maxwin.view.IXListViewRefreshListener;
import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.adapter.PovertyAddressItemAdapter;
import com.jaldaria.community.entity.PovertyPeople;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: PovertyPeopleListActivity
* @Description: 困难户列表界面
*/

@SuppressLint({ "NewApi", "NewApi", "NewApi" }) 
public class PovertyPeopleListActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore{
    
    // Pull-to-refresh list; this activity is both its refresh listener and its load-more listener.
    private XListView mXListView;
    
    // LOAD_MORE and LOAD_REFREASH are the codes LoadDatasTask switches on; the TIP_ERROR codes are
    // the ones onPostExecute checks, with TIP_ERROR_SERVER equal to 0x113.
    private final static int LOAD_MORE = 0x110;  //加载更多
    private final static int LOAD_REFREASH = 0x111; //刷新
    private final static int TIP_ERROR_NO_NETWORK = 0x112; //没有网络连接
    private final static int TIP_ERROR_SERVER = TIP_ERROR_NO_NETWORK + 1; //服务器错误提示
    
    // Decides in onCreate whether the list starts a refresh at once or calls NotRefreshAtBegin; it
    // is cleared right after that choice, and refreashData also reads it.
    private boolean isFirstIn = true;
    
    private PovertyAddressItemAdapter mAdapter;
    
    private boolean isConnNet = false; //是否连接网络
    // Set true by an online refresh and false when refreashData finds no network; loadMoreData
    // picks its branch from this flag.
    private boolean isLoadingDataFromNetWork; //是否网络加载
    
    // Key under which AppUtil saves and reads the last refresh time shown in the list header.
    private int newsType = 1;  //新闻类型
    
    // Reset to 1 by each refresh thread and raised only by loadMoreData's offline branch; the list
    // request does not take it.
    private int currentPage = 1;  //不传参数，默认当前页为1
    private String currentPageSize = "20"; //不传参数，默认每页有20条信息

    // Backing list given to the first adapter; after an online refresh it refers to the same list
    // object as povertyList.
    private List<PovertyPeople> mDatas = new ArrayList<PovertyPeople>();
    
    private NewsItemBiz mNewsItemBiz;
    
    private NewsItemDao mNewsItemDao;
    
    private String userId;
    private String organId;
    private DataProvider dataProvider;
    private String title;
    
    TextView search;
    
    String searchStr = "";
    private String townshipId;
    
    private ProgressDialog progressWait;
    
    // Latest list delivered by message 0; it stays null until the first successful fetch.
    List<PovertyPeople> povertyList;
	PovertyPeople povertyPeople;
    

    private ClearEditText mClearEditText;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Android needs the custom-title request before setContentView and setFeatureInt after it,
        // so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        setContentView(R.layout.poverty_people_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn); 
        
        userId = super.read("userId");
        organId = super.read("organizationId");
        
        title = (String) getIntent().getSerializableExtra("contentTitle");
        // The township id from the caller; it goes into every list request and is passed on to the
        // detail and search screens.
        townshipId = (String)getIntent().getSerializableExtra("vid");
        
        TextView textView = (TextView) findViewById(R.id.txtShow);
        textView.setText(title);

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        mNewsItemDao = new NewsItemDao(this);
        
        // The adapter starts over the empty mDatas, so the list shows nothing until message 0
        // arrives.
        mAdapter = new PovertyAddressItemAdapter(this, mDatas);
        
        mXListView = (XListView)findViewById(R.id.publicList);
        mXListView.setAdapter(mAdapter);
        mXListView.setPullRefreshEnable(this);
        mXListView.setPullLoadEnable(this);
        
        mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));
        if(isFirstIn){
            mXListView.startRefresh();
            isFirstIn = false;
        } else {
            mXListView.NotRefreshAtBegin();
        }
        
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // The click's id, not its position, is used as the adapter index, so this
                  // depends on what the adapter returns as item id.
                  int item_id = (int)id;
                  String contentTitle=((PovertyPeople)(mAdapter.getItem(item_id))).getTitle();
                  String vid = ((PovertyPeople)(mAdapter.getItem(item_id))).getId();
                  Intent intent = new Intent();
                  intent.setClass(PovertyPeopleListActivity.this, PovertyRankListActivity.class);
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("contentTitle", contentTitle);
                  bundle.putSerializable("vid", vid);
                  bundle.putSerializable("townshipId", townshipId);
                  intent.putExtras(bundle);
                  startActivity(intent);
            }
        });
        
        search = (TextView)findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(PovertyPeopleListActivity.this, PovertySeniorSearchActivity.class);
                Bundle bundle = new Bundle();
                // povertyList is the ArrayList built in PovertyAddressListThread, so the
                // Serializable cast holds; before the first fetch it is null.
                bundle.putSerializable("povertyList", (Serializable)povertyList);
                bundle.putSerializable("title", title);
                bundle.putSerializable("vid", townshipId);
                intent.putExtras(bundle); 
                startActivity(intent);
				
			}
		});
    }
    
    @Override
    public void onRefresh() {
        // Each pull starts a new LoadDatasTask; an AsyncTask instance can only be executed once.
        new LoadDatasTask().execute(LOAD_REFREASH);
    }

    @Override
    public void onLoadMore() {
        new LoadDatasTask().execute(LOAD_MORE);
    }
    
    // doInBackground does not wait for the data; it only starts the matching Runnable and returns
    // -1 at once, and the result later comes back through mHandler.
    class LoadDatasTask extends AsyncTask<Integer, Void, Integer>{

        @Override
        protected Integer doInBackground(Integer... params) {
            
        	switch(params[0]){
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
        
        /**
         * Maps the two error codes to toasts; on no network it also rebinds the adapter to mDatas.
         */
        protected void onPostExecute(Integer result) {
            
            switch (result) {
            case TIP_ERROR_NO_NETWORK:
                ToastUtil.toast(PovertyPeopleListActivity.this, "没有网络连接！");
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                break;
            case TIP_ERROR_SERVER:
                ToastUtil.toast(PovertyPeopleListActivity.this, "服务器错误！");
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * 
     * @Title: refreashData
     * @Description: 下拉刷新显示数据
     * @return Integer    返回类型
     * @throws
     */
    public Integer refreashData() throws CommonException{
        // Runs on the main thread from message 0 after povertyList is set; it returns -1 when
        // online and TIP_ERROR_NO_NETWORK when offline.
        Integer result = -1;
        
        if(NetUtil.checkNet(PovertyPeopleListActivity.this)){
            isConnNet = true;
            if(isFirstIn){
                //第一次初始化
                mAdapter.setDatas(povertyList);
            } else {
                //下拉刷新显示数据
                mDatas.clear();
                // The old list is emptied before mDatas is pointed at povertyList, and a new
                // adapter is set so the view binds to the new list object.
                mDatas = povertyList;
                mAdapter = new PovertyAddressItemAdapter(PovertyPeopleListActivity.this, mDatas);
                mXListView.setAdapter(mAdapter);
            }
            // An empty result shows a toast built from the screen title and refreshes the adapter
            // so the old rows disappear.
            if (povertyList.size () == 0 ) {
            	ToastUtil.toast(this, "对不起，没有"+title+"列表信息！");
            	mAdapter.setDatas(mDatas);
            	mAdapter.notifyDataSetChanged();
            }
            // Load-more depends on the size: 25 rows disables it, while 30 or more turn it back
            // on.
            if (povertyList.size()<30) {
				mXListView.disablePullLoad();
			}else {
				// This listener starts PovertyAddressMoreListThread directly and bypasses
				// LoadDatasTask.
				IXListViewLoadMore onLoadMore = new IXListViewLoadMore() {

					@Override
					public void onLoadMore() {
						new Thread(new PovertyAddressMoreListThread()).start();
					}
				};
				mXListView.setPullLoadEnable(onLoadMore );
			}
            isLoadingDataFromNetWork = true;
            // Saves the time of this refresh under newsType so the next header shows it.
            AppUtil.setRefreashTime(this, newsType);
        } else {
            // Offline branch: the flags are cleared and mDatas takes the fetched list without
            // rebinding the adapter.
            isConnNet = false;
            isLoadingDataFromNetWork = false;
            mDatas = povertyList;
            result = TIP_ERROR_NO_NETWORK;
        }
        
        return result;
    }
    
    /**
     * @Title: loadMoreData
     * @Description: 加载更多数据
     * @return void    返回类型
     * @throws
     */
    public void loadMoreData() throws CommonException{

        // After an online refresh, an empty povertyList disables loading more; a non-empty one is
        // already shown, as the request is not paged and the refresh brought the whole list.
        if(isLoadingDataFromNetWork){
           if(povertyList.size() == 0) {
        	   ToastUtil.toast(this, "没有更多集团信息！");
        	   mXListView.disablePullLoad();
           } else {
        	   mAdapter.notifyDataSetChanged();
	       }
        } else {
              // Reached when no online refresh has set the flag; the fetched list is appended to
              // the adapter and the page counter advances.
              currentPage += 1;
              mAdapter.addAll(povertyList);
        }
        
    }
    // Fetches the full township list off the main thread; it never touches views itself and only
    // posts messages to mHandler.
    public class PovertyAddressListThread implements Runnable{

		@Override
		public void run() {
			Message msg = null;
			try {
				// Written from this worker thread while the main thread may read it.
				currentPage = 1;
				dataProvider = new DataProvider(PovertyPeopleListActivity.this);
				// The list is built here and handed to mHandler with message 0. If
				// getTownAddressList throws, only message -1 is sent and the shown list stays.
				List<PovertyPeople> list = new ArrayList<PovertyPeople>();
				// The list is built as a fresh ArrayList and only sent on success, so an exception
				// leaves povertyList unchanged.
				list.addAll(dataProvider.getTownAddressList(userId,townshipId));
				msg = new Message();
				msg.what = 0;
				msg.obj = list;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			} 
		}
    	
    }
    
    // Makes no request; it only posts message 1, so load-more works on whatever povertyList
    // already holds.
    public class PovertyAddressMoreListThread implements Runnable{
    	@Override
		public void run() {
			Message msg = null;
			msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
    }
        
    // Created in a field initializer on the main thread, so handleMessage runs there and may
    // update views for the worker threads.
    private  Handler mHandler = new Handler() {
        @Override  
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch(msg.what){
            case -1 :
                mXListView.stopRefresh();
                Toast.makeText(PovertyPeopleListActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
                break;
            case -2 :
                Toast.makeText(PovertyPeopleListActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
                break;  
            case 0:
                // Updates the header time and ends the refresh animation before refreashData
                // replaces the data.
                mXListView.setRefreshTime(AppUtil.getRefreashTime(PovertyPeopleListActivity.this, newsType));
                mXListView.stopRefresh();
                // Stores the worker's ArrayList for refreashData, loadMoreData and the search
                // screen.
                povertyList = (List<PovertyPeople>) msg.obj;
                try {
                    refreashData();
                } catch (CommonException e) {
                    e.printStackTrace();
                }
                break;
                
            case 1:
                mXListView.setRefreshTime(AppUtil.getRefreashTime(PovertyPeopleListActivity.this, newsType));
                // Ends the load-more footer animation before loadMoreData updates the rows.
                mXListView.stopLoadMore();
                try {
                    loadMoreData();
                } catch (CommonException e) {
                    e.printStackTrace();
                }
                break;
            // Shows a message built from the screen title in place of the list when it has no
            // rows.
            case 2:
            	
            	View emptyView =LayoutInflater.from(PovertyPeopleListActivity.this).inflate(
						R.layout.view_empty, null);
				TextView message = (TextView) emptyView
						.findViewById(R.id.textViewMessage);
				message.setText("对不起，无" + title + "列表信息！");
				((ViewGroup) mXListView.getParent()).addView(emptyView);
				mXListView.setEmptyView(emptyView);
				break;
            default:
                break;
            
        }
       }
    };

    @Override  
    public void onBackPressed() {
        finish();
        // The slide-out animation must be set right after finish() to apply to this exit.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    
        // Back with no repeat closes the screen with the same animation as onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
	        return true;  
	    }  
        return false;  
    
    }
}
