/*
 * Shows a paged list of person records fetched with DataProvider.getPovertyPersonList, filtered by
 * values from the launching intent, and opens PovertyBasicInformationActivity when a row is
 * tapped. Pulling down or up on the XListView runs LoadDatasTask, which starts a worker Runnable.
 * The worker fetches one page while locked on the activity and posts the result to mHandler: what
 * 0 for a refresh, 1 for load-more, -1 on failure. On the main thread the handler stores the page
 * in detailList and calls refreashData or loadMoreData, which replace or extend the adapter's
 * rows. currentPage is shared by both workers.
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
import android.widget.ImageView;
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
import com.jaldaria.community.adapter.PovertyDetailAdapter;
import com.jaldaria.community.entity.PovertyDetailInfo;
import com.zhy.bean.CommonException;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PovertySeniorObjectListActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore {
    private DataProvider dataProvider;
    private XListView mXListView;
    private PovertyDetailAdapter mAdapter;
    private String userId;
    /**
     * Is true only until onCreate has asked for the first refresh, so only the first onCreate of
     * an instance starts one.
     */
    private boolean isFirstIn = true;
    private boolean isConnNet = false;
    /**
     * Key that AppUtil uses to store and read the last refresh time shown in the list header.
     */
    private int newsType = 1;
    /**
     * One-based page number sent to the server. A refresh resets it to 1, load-more increments it,
     * and a failed load-more rolls it back. Both workers change it only inside a lock on the
     * activity.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each request. refreashData compares the result count with a literal 20,
     * so the two must change together.
     */
    private String currentPageSize = "20";
    String searchStr = "";// 查询条件
    private String organId;
    private String villageId;
    private String type;
    private NewsItemBiz mNewsItemBiz;
    private NewsItemDao mNewsItemDao;
    private List<PovertyDetailInfo> mDatas=new ArrayList<PovertyDetailInfo>();
    ImageView mybfdx;
    ImageView askbfdx;
    List<PovertyDetailInfo> detailList;
    PovertyDetailInfo detailinfo;
    TextView search;
    private String identifyISOId;
    private ClearEditText mClearEditText;
    /**
     * Set by refreashData from the network check; loadMoreData uses it to decide whether an empty
     * page ends paging.
     */
    private boolean isLoadingDataFromNetWork; // 数据是否来自网络
    private String title,povertyNameLike,townId,villageName,standarName,text;
    private ProgressDialog progressWait;
    /**
     * These two codes are only AsyncTask parameters. The handler uses its own what codes: -2, -1,
     * 0, 1 and 2.
     */
    private static final int LOAD_MORE = 0x110;
    private static final int LOAD_REFREASH = 0x111;
    private static final int TIP_ERROR_NO_NETWORK=0x112;
    private static final int TIP_ERROR_SERVER=0x113;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.poverty_people_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);
        userId = super.read("userId");
        organId = super.read("organizationId");
        title = (String) getIntent().getSerializableExtra("title");
        townId = (String) getIntent().getSerializableExtra("townId");
        type = (String) getIntent().getSerializableExtra("type");
        mybfdx = (ImageView) findViewById(R.id.wdbfdx);
        askbfdx = (ImageView) findViewById(R.id.bfdxcx);
        searchStr="";
        povertyNameLike="";
        villageName="";
        standarName="";
        mybfdx.setVisibility(View.GONE);
        askbfdx.setVisibility(View.GONE);
        // The type extra must be present, because equals is called on it. For type "1" the search
        // text becomes the name filter.
        if(type.equals("1")){
        	searchStr = (String) getIntent().getSerializableExtra("searchStr");
        	povertyNameLike = searchStr;
        }
        // For type "2" the display text joins both filters with "、" only when both are non-empty.
        // Example: standard "A" and village "B" give "A、B", while only "B" gives "B". Any other
        // type leaves every filter an empty string.
        if(type.equals("2")){
        	villageName =  (String) getIntent().getSerializableExtra("villageNameStrs");
        	standarName =  (String) getIntent().getSerializableExtra("standarNameStrs");
        	if(!standarName.equals("") && !villageName.equals("")){
        		searchStr = standarName+ "、"+villageName;
        	}else{
        		searchStr = standarName+ villageName;
        	}
        }
        TextView textView = (TextView) findViewById(R.id.txtShow);
        textView.setText(title);
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PovertySeniorObjectListActivity.this.onBackPressed();
            }
        });
        mNewsItemDao = new NewsItemDao(this);
        mAdapter = new PovertyDetailAdapter(this, mDatas);
        mXListView = (XListView) findViewById(R.id.publicList);
        mXListView.setAdapter(mAdapter);
        mXListView.setPullRefreshEnable(this);
        mXListView.setPullLoadEnable(this);
        mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));
        // For a new instance this branch is always taken, so the first page loads at once through
        // onRefresh.
        if (isFirstIn) {
            mXListView.startRefresh();
            isFirstIn = false;
        } else {
            mXListView.NotRefreshAtBegin();
        }
        // 列表项点击事件
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row id, not the position, is used as the index into the adapter.
				int item_id = (int) id;
				String contentTitle = ((PovertyDetailInfo) mAdapter.getItem(item_id)).getTitle();
				String vid = ((PovertyDetailInfo) mAdapter.getItem(item_id)).getId();
				PovertyDetailInfo item = (PovertyDetailInfo) mAdapter.getItem(item_id);
				// Types "1" and "2" open the same screen with the same extras. Any other type
				// makes a tap do nothing.
				if(type.equals("1")){
					Intent intent = new Intent();
					intent.setClass(PovertySeniorObjectListActivity.this,PovertyBasicInformationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("contentTitle", contentTitle);
					bundle.putSerializable("vid", vid);
					bundle.putSerializable("isShow", "1");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				if(type.equals("2")){
					Intent intent = new Intent(
							PovertySeniorObjectListActivity.this,
							PovertyBasicInformationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("contentTitle", contentTitle);
					bundle.putSerializable("vid", vid);
					bundle.putSerializable("isShow", "1");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
        search = (TextView) findViewById(R.id.search);
        search.setText(searchStr);// 显示搜索条件
    }
    
    /**下拉刷新监听*/ 
    @Override
    public void onRefresh() {
        // The task only starts a worker thread; the data arrives later through mHandler with what
        // 0.
        new LoadDatasTask().execute(LOAD_REFREASH);
    }
    
    /**上拉加载更多监听*/    
    @Override
    public void onLoadMore() {
        // The worker increments currentPage and posts what 1, or -1 then 1 with no list if the
        // fetch fails.
        new LoadDatasTask().execute(LOAD_MORE);
    }
    
    // 下拉刷新
    public Integer refreashData() throws CommonException {
        // Returns -1 when online and TIP_ERROR_NO_NETWORK when offline.
        Integer status = null;
        // Runs on the main thread from mHandler after onCreate has returned. By then isFirstIn is
        // already false, so a connected device takes the else branch and installs a fresh adapter
        // over detailList.
        if (NetUtil.checkNet(this)) {
            isConnNet = true;
            if (isFirstIn) {
                mAdapter.setDatas(detailList);
            } else {
                mDatas.clear();
                mDatas = detailList;
                mAdapter = new PovertyDetailAdapter(this, mDatas);
                mXListView.setAdapter(mAdapter);
            }
            // An empty first page shows a toast naming the title and redraws the now-empty list.
            if (detailList.size() == 0) {
                ToastUtil.toast(this, "对不起，没有" + title + "列表信息！");
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
            }
            // 判断是否还有数据
            if (detailList.size() < 20) {
                mXListView.disablePullLoad();// 禁用上拉加载
            } else {
                // 设置监听器
                IXListViewLoadMore l = new IXListViewLoadMore() {
                    @Override
                    public void onLoadMore() {
                        new Thread(new PovertyAddressMoreListThread()).start();
                    }
                };
                mXListView.setPullLoadEnable(l);
            }
            isLoadingDataFromNetWork = true;
            AppUtil.setRefreashTime(PovertySeniorObjectListActivity.this, newsType);
            status = -1;
        } else {
            // Offline, the page still in detailList is shown as the current data, and the
            // no-network code is returned. mHandler ignores that return value.
            isConnNet = false;
            isLoadingDataFromNetWork = false;
            mDatas = detailList;
            mAdapter.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
            ToastUtil.toast(this, "没有网络连接！");
            status = TIP_ERROR_NO_NETWORK;
        }
        return status;
    }

    // 上拉加载更多
    public void loadMoreData() throws CommonException {
        // After an online refresh, an empty page ends paging with a toast. Otherwise, or after an
        // offline refresh, the page is appended to the adapter.
        if (isLoadingDataFromNetWork) {
            // 判断是否还有数据
            if (detailList.size() == 0) {
                ToastUtil.toast(this, "没有更多集团信息！");
                mXListView.disablePullLoad();// 禁用上拉加载
            } else {
                mAdapter.addAll(detailList);
            }
        } else {
            mAdapter.addAll(detailList);
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the first back press, not auto-repeats, closes the screen with the same slide
        // animation as onBackPressed.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){  
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        // Reports the event as handled only for a first press of the menu key; every other key
        // returns false.
        return keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0;
    }
    // 加载数据异步任务
    class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            Integer status = null;
            switch (params[0].intValue()) {
                case LOAD_REFREASH:
                    new Thread(new PovertyAddressListThread()).start();
                    status = -1;
                    break;

                // LOAD_MORE falls through to the default case and also returns -1.
                case LOAD_MORE:
                    new Thread(new PovertyAddressMoreListThread()).start();
                default:
                    status = -1;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            switch (result.intValue()) {
            case TIP_ERROR_NO_NETWORK:
                ToastUtil.toast(PovertySeniorObjectListActivity.this, "没有网络连接！");
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                break;
            case TIP_ERROR_SERVER:
                ToastUtil.toast(PovertySeniorObjectListActivity.this, "服务器错误！");
                break;
            default:
                break;
            }
        }
        
    }
    
    public class PovertyAddressListThread implements Runnable{
        @Override
        public void run() {
            // Locking on the activity stops a refresh and a load-more from changing currentPage or
            // fetching at the same time.
            synchronized (PovertySeniorObjectListActivity.this) {
            List<PovertyDetailInfo> list = new ArrayList<PovertyDetailInfo>();
            try {
                // A refresh always asks for page 1 again, so later load-more calls continue from
                // page 2.
                currentPage = 1;
                dataProvider = new DataProvider(PovertySeniorObjectListActivity.this);
                list.addAll(dataProvider.getPovertyPersonList("0", povertyNameLike, townId,
                		 villageName,
                		 standarName, currentPage, currentPageSize));
            } catch (Exception e) {
                // On failure only what -1 is sent, which stops both loading indicators; return
                // skips the success message.
                Message msg = new Message();
                msg.what = -1;
                mHandler.sendMessage(msg);
                e.printStackTrace();
                return;
            }
            Message msg = new Message();
            msg.what = 0;
            msg.obj = list;
            mHandler.sendMessage(msg);
            }
        }
    }
    
    public class PovertyAddressMoreListThread implements Runnable{
        @Override
        public void run() {
            synchronized (PovertySeniorObjectListActivity.this) {
            List<PovertyDetailInfo> list = new ArrayList<PovertyDetailInfo>();
            try {
                // Example: after page 2 has loaded, this asks for page 3.
                currentPage = currentPage + 1;
                dataProvider = new DataProvider(PovertySeniorObjectListActivity.this);
                list.addAll(dataProvider.getPovertyPersonList("0",povertyNameLike, townId,
               		 villageName,
               		 standarName, currentPage, currentPageSize));
            } catch (Exception e) {
                // Rolls the page back, so a failed page 3 is asked for again on the next pull.
                currentPage = currentPage - 1;
                list = null;
                Message msg = new Message();
                msg.what = -1;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            }
            // This runs after a failure too, with a null list; case 1 of mHandler then stops the
            // indicator and ignores it.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = list;
            mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Created with the activity on the main thread, so every branch may touch views. detailList is
     * set only here before refreashData or loadMoreData reads it.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case -2:
                Toast.makeText(PovertySeniorObjectListActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
                break;
            // Stops both indicators, because the failing worker may be a refresh or a load-more.
            case -1:
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                Toast.makeText(PovertySeniorObjectListActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
                break;
            // Result of a refresh: updates the header time, ends the spinner, then rebuilds the
            // list.
            case 0:// 更新数据；
                mXListView.setRefreshTime(AppUtil.getRefreashTime(PovertySeniorObjectListActivity.this, newsType));
                mXListView.stopRefresh();
                detailList = (List<PovertyDetailInfo>) msg.obj;
                try {
                    refreashData();
                } catch (CommonException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                mXListView.setRefreshTime(AppUtil.getRefreashTime(PovertySeniorObjectListActivity.this, newsType));
                mXListView.stopLoadMore();
                // A null list comes from a failed load-more, which case -1 has already reported.
                if (msg.obj == null) {
                    break;
                }
                detailList = (List<PovertyDetailInfo>) msg.obj;
                try {
                    loadMoreData();
                } catch (CommonException e) {
                    e.printStackTrace();
                }
                break;
             // Adds a message view to the list's parent so that setEmptyView can show it in place
             // of the list.
             case 2: //当取不到值时的提示：
            	 View view = LayoutInflater.from(PovertySeniorObjectListActivity.this).inflate(R.layout.view_empty,null);
            	 TextView textView = (TextView)view.findViewById(R.id.textViewMessage);
            	 textView.setText("对不起，无" + title + "列表信息！");
            	 ((ViewGroup) mXListView.getParent()).addView(view); 
            	 mXListView.setEmptyView(view);
                 break;
            }
        }
    };
}
