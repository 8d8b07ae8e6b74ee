/*
 * Shows a paged list of poverty-relief records for the signed-in user and opens a record's detail
 * screen when a row is tapped. onCreate reads stored user values, builds the title bar and list,
 * then starts a pull refresh. The list's refresh and load-more callbacks run LoadDatasTask, which
 * only starts a worker thread. The worker fetches one page through DataProvider into detailList
 * and posts a code to mHandler, which then calls refreashData or loadMoreData on the UI thread.
 * currentPage, detailList and mDatas are written by the worker threads and read by the handler, so
 * the order of those messages decides what the list shows.
 */
package com.jaldaria.community;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class PovertyObjectListActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore{
    /**
     * Cleared in onCreate right after the automatic refresh starts, so it is already false by the
     * time the handler calls refreashData.
     */
    private boolean isFirstIn = true ;  
    private boolean isConnNet = false;
    private List<PovertyDetailInfo> mDatas ;
    private NewsItemDao mNewsItemDao;
    private NewsItemBiz mNewsItemBiz;
    private PovertyDetailAdapter mAdapter;
    private XListView mXListView;
    /**
     * Key passed to AppUtil.getRefreashTime and setRefreashTime, which selects the stored
     * last-refresh time for this list.
     */
    private int newsType = 1;	
    /**
     * One-based page number: a refresh resets it to 1, and a load-more raises it before fetching
     * and lowers it again if the fetch fails.
     */
    private int currentPage = 1;
    /**
     * Kept as a String because getPovertyPersonList takes it that way; refreashData parses it to
     * 20 to decide whether more pages exist.
     */
    private String currentPageSize = "20";
    /**
     * Set only after a refresh with a network connection; loadMoreData uses it to decide whether
     * an empty page ends paging.
     */
    private boolean isLoadingDataFromNetWork;
    private ClearEditText mClearEditText;	// 搜索框
    private String text;
    ImageView wdbfdx,bfdxcx;
    private String organId;
    private String userId;
    private String ishaveViewAllHelpPoorDetailed;
    private String title;
    private ProgressDialog progressWait;;
    /**
     * The first two codes tell LoadDatasTask which worker thread to start; the TIP codes are the
     * results onPostExecute matches.
     */
    private static final int LOAD_MORE = 0x0110;
    private static final int LOAD_REFREASH = 0x0111;
    private static final int TIP_ERROR_NO_NETWORK = 0x0112;
    private static final int TIP_ERROR_SERVER = 0x0113;
    private LinearLayout lineSerch;
    private DataProvider dataProvider;
    /**
     * Holds only the most recently fetched page; every worker run replaces it with a new list
     * before the handler reads it.
     */
    List<PovertyDetailInfo>  detailList;
    PovertyDetailInfo detailinfo;
    TextView search;
    String searchStr="";
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested.
        super.onCreate(savedInstanceState);
        
        //声明使用自定义标题  
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
        setContentView(R.layout.poverty_people_list);

        //此变量休要放到下面方法前面，否则程序打开就停止了。
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_product_detail);

        userId = super.read("userId");
        organId = super.read("organizationId");
        ishaveViewAllHelpPoorDetailed = super.read("ishaveViewAllHelpPoorDetailed");
        
        wdbfdx = (ImageView) findViewById(R.id.wdbfdx);
        bfdxcx = (ImageView) findViewById(R.id.bfdxcx);
        lineSerch = (LinearLayout) findViewById(R.id.lineSearch);
        
        //设置返回按钮
        TextView titleTv = (TextView) findViewById(R.id.txtShow);
        titleTv.setText("我的帮扶对象");
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {
            
            public void onClick(View view) {
                PovertyObjectListActivity.this.onBackPressed();
            }
        });
        
        // Search bar and town-query button start hidden; only the value "1" brings the button back
        // and makes it open PovertyTownActivity.
        lineSerch.setVisibility(View.GONE);
        bfdxcx.setVisibility(View.GONE);
        if (ishaveViewAllHelpPoorDetailed.equals("1")) {
			bfdxcx.setVisibility(View.VISIBLE);
			bfdxcx.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(PovertyObjectListActivity.this, PovertyTownActivity.class);
					startActivity(intent);
					
				}
			});
		}
        
        // The adapter starts on this empty list, and refreashData later swaps in the fetched page.
        mDatas = new ArrayList<PovertyDetailInfo>();
        mNewsItemDao = new NewsItemDao(this);
        mAdapter = new PovertyDetailAdapter(this, mDatas);

        mXListView = (XListView) findViewById(R.id.publicList);
        mXListView.setAdapter(mAdapter);
        // Registering the activity for both gestures routes pull-down to onRefresh and pull-up to
        // onLoadMore.
        mXListView.setPullRefreshEnable(this);
        mXListView.setPullLoadEnable(this);
        mXListView.setRefreshTime(AppUtil.getRefreashTime(
                PovertyObjectListActivity.this, newsType));

        // 如果是第一次进入本界面的话，设置滚动框自动下拉刷新
        if (isFirstIn) {
            mXListView.startRefresh();
            isFirstIn = false;
        } else {
            mXListView.NotRefreshAtBegin();

        }
        mXListView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row id is used as the adapter index for the title, the id and the whole
                // record passed in the bundle.
                int item_id = (int) id;
                String contentTitle = ((PovertyDetailInfo) mAdapter.getItem(item_id))
                        .getTitle();
                String vid = ((PovertyDetailInfo) mAdapter.getItem(item_id))
                        .getId();
                PovertyDetailInfo info = (PovertyDetailInfo) mAdapter.getItem(item_id);

                Intent intent = new Intent();
                intent.setClass(PovertyObjectListActivity.this,
                        PovertyBasicInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("contentTitle", contentTitle);
                bundle.putSerializable("vid", vid);
                // isShow "0" and the serialized record go to PovertyBasicInformationActivity,
                // together with the title and id.
                bundle.putSerializable("isShow", "0");
                bundle.putSerializable("info", info);
                intent.putExtras(bundle);
                startActivity(intent); 

            }
        });
    }  
    
    /**
     * Runs on the main thread, so worker threads reach the list only through these codes: -1
     * failure, -2 timeout, 0 refresh done, 1 page loaded, 2 empty list.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
            case -1:
                // Both indicators are stopped because a -1 may come from either the refresh thread
                // or the load-more thread.
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                Toast.makeText(PovertyObjectListActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
                break;
            case -2:
                Toast.makeText(PovertyObjectListActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
                break;
            case 0:
                // Read before refreashData saves the new time, so the label shows the previous
                // refresh time.
                mXListView.setRefreshTime(AppUtil.getRefreashTime(
                        PovertyObjectListActivity.this, newsType));
                mXListView.stopRefresh();

                try {
                    PovertyObjectListActivity.this.refreashData();
                } catch (CommonException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                mXListView.setRefreshTime(AppUtil.getRefreashTime(
                        PovertyObjectListActivity.this, newsType));
                mXListView.stopLoadMore();
                try {
                    PovertyObjectListActivity.this.loadMoreData();
                } catch (CommonException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
            	// Each code 2 inflates a new empty view, adds it to the list's parent and makes it
            	// the list's empty view.
            	View view2 = LayoutInflater.from(PovertyObjectListActivity.this).inflate(R.layout.view_empty, null);
				TextView htextView2 = (TextView) view2.findViewById(R.id.textViewMessage);
				htextView2.setText("对不起，无精准扶贫列表信息！");
				((ViewGroup) mXListView.getParent()).addView(view2);
				mXListView.setEmptyView(view2);
            break;
            default:
                break;
            }

        }

    };
    
    @Override
    public void onRefresh() {
        new LoadDatasTask().execute(LOAD_REFREASH);
    }

    @Override
    public void onLoadMore() {
        new LoadDatasTask().execute(LOAD_MORE);
    }
    
    class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // Only starts a thread and returns -1 at once, so fetch results reach the UI through
            // mHandler, not through onPostExecute.
            switch (params[0]) {
            case LOAD_REFREASH:
                Thread addressListThread = new Thread(
                        new PovertyAddressListThread());
                addressListThread.start();
                break;
            case LOAD_MORE:
                Thread addressMoreListThread = new Thread(
                        new PovertyAddressMoreListThread());
                addressMoreListThread.start();
                break;
            default:
                break;
            }

            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A result of -1 matches neither case, so nothing is shown here for it.
            switch (result) {
            case TIP_ERROR_NO_NETWORK:
                ToastUtil.toast(PovertyObjectListActivity.this, "没有网络连接！");
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                break;
            case TIP_ERROR_SERVER:
                ToastUtil.toast(PovertyObjectListActivity.this, "服务器错误！");
                break;
            }
        }
    }
    
    public class PovertyAddressMoreListThread implements Runnable {
        public void run() {
            try {
                // Raised before the request, so after a refresh of page 1 the first load-more asks
                // for page 2.
                currentPage += 1;
                dataProvider = new DataProvider(PovertyObjectListActivity.this);
				detailList = new ArrayList<PovertyDetailInfo>();
				// Same query as the refresh: userId, empty filters and "0", with only the page
				// number differing.
				detailList.addAll(dataProvider.getPovertyPersonList(userId, "", "0",
						"", "", currentPage,
						currentPageSize));

            } catch (Exception e) {
                // The page was not loaded, so the next load-more asks for it again.
                currentPage -= 1;
                // Code -1 makes the handler stop both indicators and show the system-error toast.
                Message msg = new Message();
                msg.what = -1;
                mHandler.sendMessage(msg);
                e.printStackTrace();
                // Queued behind the -1 message on the same handler, so it runs after that message.
                mHandler.post(new Runnable() {
                    public void run() {
                        mXListView.stopLoadMore();
                    }
                });
                return;
            }

            // Posted only when the fetch succeeded.
            Message msg = new Message();
            // Code 1 makes the handler stop the load-more indicator and append detailList through
            // loadMoreData.
            msg.what = 1;
            mHandler.sendMessage(msg);

        }
    }
    
    public class PovertyAddressListThread implements Runnable {
        public void run() {
            try {
                // A refresh always starts again from the first page, whatever load-mores came
                // before.
                currentPage = 1;
				dataProvider = new DataProvider(PovertyObjectListActivity.this);
				detailList = new ArrayList<PovertyDetailInfo>();
				detailList.addAll(dataProvider.getPovertyPersonList(userId, "", "0",
						"", "", currentPage,
						currentPageSize));

            } catch (Exception e) {
                // On failure detailList is left empty or partly built, and no code 0 is sent, so
                // the list keeps its old rows.
                Message msg = new Message();
                msg.what = -1;
                mHandler.sendMessage(msg);
                e.printStackTrace();
                return;
            }

            Message msg = new Message();
            // Code 0 makes the handler stop the refresh indicator and call refreashData.
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }
    
 // 刷新数据
    public Integer refreashData() throws CommonException {

        // 如果有网的话
        if (NetUtil.checkNet(PovertyObjectListActivity.this)) {
            isConnNet = true;

            if (isFirstIn) {
                mAdapter.setDatas(detailList);
            } else {
                // The old list is cleared before mDatas is repointed, and a new adapter is bound
                // so the list shows the fetched page.
                mDatas.clear();
                mDatas = detailList;
                // ListView重新加载数据
                mAdapter = new PovertyDetailAdapter(this, mDatas);
                mXListView.setAdapter(mAdapter);
            }
            // Empty first page: a toast tells the user, and the adapter is given the empty list
            // again.
            if (detailList.size() == 0) {
                ToastUtil.toast(PovertyObjectListActivity.this, "对不起，没有精准扶贫列表信息！");
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
            }
            // A short page means the last page: 13 rows is below 20 and turns pull-load off, while
            // 20 rows keeps it on.
            if (detailList.size() < Integer
                    .parseInt(currentPageSize)) {
                mXListView.disablePullLoad();
            } else {
                // This listener starts the load-more thread directly instead of going through
                // LoadDatasTask, so onPostExecute is not run for these loads.
                IXListViewLoadMore loadMore = new IXListViewLoadMore() {
                    @Override
                    public void onLoadMore() {
                        Thread addressMoreListThread = new Thread(
                                new PovertyAddressMoreListThread());
                        addressMoreListThread.start();
                    }
                };
                mXListView.setPullLoadEnable(loadMore);
            }

            // The handler ignores the returned value; this flag and the saved refresh time are
            // what later calls use.
            isLoadingDataFromNetWork = true;
            AppUtil.setRefreashTime(PovertyObjectListActivity.this, newsType);
            return -1;
        } else {
            // Without a connection mDatas points at the fetched page, but no adapter call is made
            // here.
            isConnNet = false;
            isLoadingDataFromNetWork = false;
            mDatas = detailList;
            return TIP_ERROR_NO_NETWORK;
        }

    }
    
 // 载入更多
    public void loadMoreData() throws CommonException {
        // After a network refresh, an empty page disables pull-load; a non-empty page is appended.
        if (isLoadingDataFromNetWork) {

            if (detailList.size() == 0) {
                ToastUtil.toast(PovertyObjectListActivity.this, "没有更多精准扶贫列表信息！");
                mXListView.disablePullLoad();
            } else {
                mAdapter.addAll(detailList);
            }

        } else {

            // Without that flag every fetched page is appended, even an empty one.
            mAdapter.addAll(detailList);
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back opens MainActivity and finishes this screen, sliding in from the left.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.in_from_left,
                R.anim.out_to_right);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) opens MainActivity, so holding the key does
        // not start it several times.
        int repeatCount = event.getRepeatCount();
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            if (repeatCount == 0) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            }
            break;
        }
        case KeyEvent.KEYCODE_MENU: {
            // The menu key is reported as handled only on its first event, and repeats fall
            // through as not handled.
            return repeatCount == 0;
        }
        default:
            break;
        }
        return false;
    }

}
