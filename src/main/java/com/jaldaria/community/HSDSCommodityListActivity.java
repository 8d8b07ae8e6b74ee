/*
 * Fetches and shows a paged list of farm and livestock product supply and demand posts, filtered
 * by the search box and by values passed in the launching intent. A refresh, either from the list
 * or from the search button, or a load-more runs an AsyncTask that starts a worker thread. The
 * thread asks DataProvider for one page, stores it in detailList and posts a message to mHandler.
 * On the UI thread the handler then either replaces the list through refreashData or appends to it
 * through loadMoreData. currentPage and detailList are shared between the worker threads and the
 * UI thread. Tapping a row opens a buy or sell detail screen, chosen by maimai.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class HSDSCommodityListActivity extends Activity implements
        IXListViewRefreshListener, IXListViewLoadMore {
    /**
     * Set by refreashData to record whether the network check passed on the last refresh.
     */
    private boolean isConnNet = false;

    private XListView mXListView;
    /**
     * Cleared at the end of onCreate, which is before any fetch result can reach refreashData.
     */
    private boolean isFirstIn = true;
    /**
     * Set true by a refresh that found a network; loadMoreData reads it to decide whether an empty
     * page should end paging.
     */
    private boolean isLoadingDataFromNetWork;

    private HSDSCommodityAdapter mAdapter;
    /**
     * Key under which AppUtil stores and reads this list's last refresh time.
     */
    private int newsType = 1;
    /**
     * One-based page number, written by the worker threads: refresh resets it and load-more
     * advances it.
     */
    private int currentPage = 1;
    /**
     * Sent as a string with each request, while refreashData compares the page length with the
     * literal 20.
     */
    private String currentPageSize = "20";// 每页二十条数据

    private List<HSDSCommodityInfo> mDatas = new ArrayList<HSDSCommodityInfo>();
    /**
     * The page most recently fetched, replaced by a worker thread before it posts its result
     * message.
     */
    List<HSDSCommodityInfo> detailList;
    DataProvider dataProvider;

    Button btnSearch;
    ClearEditText et;
    LinearLayout isSearch;
    private String organId;

    /**
     * Request codes given to LoadDatasTask, and also put in arg1 of failure messages so the
     * handler knows which indicator to stop.
     */
    private static final int LOAD_MORE = 272;
    private static final int LOAD_REFREASH = 273;
    // 网络未连接
    private static final int TIP_ERROR_NO_NETWORK = 274;
    // 服务器异常
    private static final int TIP_ERROR_SERVER = 275;

    /**
     * Filter values from the intent, sent with each list request and passed on to the detail
     * screens.
     */
    String xiajia, xiugai, leixing, maimai;
    private String userId;

    /**
     * handler专门用来处理消息通知UI组件的方法，通知界面更新
     */
    private Handler mHandler = new Handler() {

        // what 0 means a refresh is done, 1 means a load-more is done, 2 shows the empty view, -2
        // shows a timeout toast, and -1 is a failed fetch whose arg1 says which loader failed.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mXListView.setRefreshTime(AppUtil.getRefreashTime(
                            HSDSCommodityListActivity.this, newsType));
                    mXListView.stopRefresh();
                    try {
                        // refreashData returns TIP_ERROR_NO_NETWORK only when the network check
                        // fails; otherwise it returns -1.
                        if (refreashData() == TIP_ERROR_NO_NETWORK) {
                            ToastUtil.toast(HSDSCommodityListActivity.this, "没有网络连接！");
                        }
                    } catch (CommonException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    mXListView.setRefreshTime(AppUtil.getRefreashTime(
                            HSDSCommodityListActivity.this, newsType));
                    mXListView.stopLoadMore();
                    try {
                        loadMoreData();
                    } catch (CommonException e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:

                    // Each time this case runs, another empty view is added to the list's parent
                    // so that setEmptyView can display it.
                    View view = LayoutInflater.from(
                            HSDSCommodityListActivity.this).inflate(
                            R.layout.view_empty, null);
                    TextView textViewMessage = (TextView) view
                            .findViewById(R.id.textViewMessage);
                    textViewMessage.setText("对不起，无精准扶贫列表信息！");
                    ((ViewGroup) mXListView.getParent()).addView(view);
                    mXListView.setEmptyView(view);
                    break;
                case -2:
                    Toast.makeText(HSDSCommodityListActivity.this, "网络连接超时，请稍后重试",
                            Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    // Only the indicator of the loader that failed is stopped, so the other
                    // gesture's state is left alone.
                    if (msg.arg1 == LOAD_REFREASH) {
                        mXListView.stopRefresh();
                    } else if (msg.arg1 == LOAD_MORE) {
                        mXListView.stopLoadMore();
                    }
                    Toast.makeText(HSDSCommodityListActivity.this, "系统异常，请稍后重试",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom title feature to be requested before setContentView, and its
        // layout to be set with setFeatureInt after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_hsds_commodity_list);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar_onlyreturn);
        Button btnBack = (Button) this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                HSDSCommodityListActivity.this.onBackPressed();
            }
        });
        TextView txtShow = (TextView) this.findViewById(R.id.txtShow);
        txtShow.setText("农畜产品供需");

        btnSearch = (Button) this.findViewById(R.id.btnSearch);
        isSearch = (LinearLayout) this.findViewById(R.id.issearch);
        et = (ClearEditText) this.findViewById(R.id.filter_edit);

        // maimai is dereferenced in the row click handler, so the launching intent must supply it.
        xiajia = (String) getIntent().getSerializableExtra("xiajia");
        xiugai = (String) getIntent().getSerializableExtra("xiugai");
        leixing = (String) getIntent().getSerializableExtra("leixing");
        maimai = (String) getIntent().getSerializableExtra("maimai");
        userId = (String) getIntent().getSerializableExtra("userId");

        // The adapter starts on the empty mDatas list; rows appear only after a fetch completes.
        mAdapter = new HSDSCommodityAdapter(this, mDatas);
        mXListView = (XListView) this.findViewById(R.id.publicList);
        mXListView.setAdapter(mAdapter);
        // Passing this routes the list's refresh and load-more gestures to onRefresh and
        // onLoadMore.
        mXListView.setPullRefreshEnable(this);
        mXListView.setPullLoadEnable(this);
        mXListView.setRefreshTime(AppUtil.getRefreashTime(this, newsType));

        // 搜索
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search reuses the refresh path, and that path reads the current text of
                // filter_edit.
                mXListView.startRefresh();
            }
        });

        // isFirstIn is always true at this point, so the first load starts as soon as the screen
        // is created.
        if (isFirstIn)
            mXListView.startRefresh();
        else
            mXListView.NotRefreshAtBegin();
        isFirstIn = false;
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(
                                                      AdapterView<?> parent, View view, int position, long id) {
                                                  // The row id is narrowed to int and used as the
                                                  // adapter index.
                                                  int item_id = (int) id;
                                                  String vid = ((HSDSCommodityInfo) mAdapter.getItem(item_id)).getId();
                                                  // "1" opens the buy detail screen; any other value
                                                  // opens the sell screen. Both get the same extras.
                                                  if (maimai.equals("1")) {
                                                      Intent intent = new Intent();
                                                      intent.setClass(HSDSCommodityListActivity.this,
                                                              HSDSDetailBuyActivity.class);
                                                      Bundle bundle = new Bundle();
                                                      bundle.putSerializable("vid", vid);
                                                      bundle.putSerializable("xiugai", xiugai);
                                                      bundle.putSerializable("xiajia", xiajia);
                                                      bundle.putSerializable("userId", userId);
                                                      bundle.putSerializable("leixing", leixing);
                                                      bundle.putSerializable("maimai", maimai);
                                                      intent.putExtras(bundle);
                                                      startActivity(intent);
                                                  } else {
                                                      Intent intent = new Intent();
                                                      intent.setClass(HSDSCommodityListActivity.this,
                                                              HSDSDetailSellActivity.class);
                                                      Bundle bundle = new Bundle();
                                                      bundle.putSerializable("vid", vid);
                                                      bundle.putSerializable("xiugai", xiugai);
                                                      bundle.putSerializable("xiajia", xiajia);
                                                      bundle.putSerializable("userId", userId);
                                                      bundle.putSerializable("leixing", leixing);
                                                      bundle.putSerializable("maimai", maimai);
                                                      intent.putExtras(bundle);
                                                      startActivity(intent);
                                                  }
                                              }
                                          }
        );
    }

    @Override
    public void onLoadMore() {
        // AsyncTask instances run only once, so each gesture creates a new one.
        new LoadDatasTask().execute(LOAD_MORE);
    }

    @Override
    public void onRefresh() {
        new LoadDatasTask().execute(LOAD_REFREASH);
    }

    /**
     * 异步加载类
     *
     */
    class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            // Only starts a thread and returns -1 at once, so onPostExecute sees -1 and the real
            // result arrives later through mHandler.
            switch (params[0]) {
                case LOAD_REFREASH:
                    new Thread(new PovertyAddressListThread()).start();
                    break;
                case LOAD_MORE:
                    new Thread(new PovertyAddressMoreListThread()).start();
                    break;
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            switch (result) {
                case -1:
                    break;
                case TIP_ERROR_NO_NETWORK:
                    ToastUtil.toast(HSDSCommodityListActivity.this,
                            "没有网络连接！");
                    mAdapter.notifyDataSetChanged();
                    break;
                case TIP_ERROR_SERVER:
                    ToastUtil.toast(HSDSCommodityListActivity.this, "服务器错误！");
                    break;
            }
        }
    }

    /*
     * 启动线程请求产品供需列表
     */
    public class PovertyAddressListThread implements Runnable {
        @Override
        public void run() {
            try {
                // A refresh always starts again at the first page and discards the earlier
                // detailList.
                currentPage = 1;
                detailList = new ArrayList<HSDSCommodityInfo>();
                dataProvider = new DataProvider(HSDSCommodityListActivity.this);
                // The query combines the trimmed search text with the intent filters.
                detailList.addAll(dataProvider.getHSDSPublicList(userId,
                        currentPage, currentPageSize, et.getText().toString()
                                .trim(), xiajia, maimai, leixing));
            } catch (Exception e) {
                // The message tells the handler that the refresh failed, so it stops the refresh
                // indicator and shows an error toast.
                Message msg = new Message();
                msg.what = -1;
                msg.arg1 = LOAD_REFREASH;
                mHandler.sendMessage(msg);
                e.printStackTrace();
                return;
            }
            // Sent only after detailList has been filled, so the UI thread never
            // reads a list that is still being filled.
            Message msg = new Message();
            // what 0 makes the handler call refreashData on the UI thread.
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }

    /*
     * 初始化加载更多数据的线程
     */
    public class PovertyAddressMoreListThread implements Runnable {
        @Override
        public void run() {
            try {
                // The page is advanced before the request is sent.
                currentPage++;
                detailList = new ArrayList<HSDSCommodityInfo>();
                dataProvider = new DataProvider(HSDSCommodityListActivity.this);
                detailList.addAll(dataProvider.getHSDSPublicList(userId,
                        currentPage, currentPageSize, et.getText().toString()
                                .trim(), xiajia, maimai, leixing));
            } catch (Exception e) {
                // Rolled back on failure so the next load asks for the same page again. For
                // example, if page 3 fails, the counter returns to 2 and the next load requests 3.
                currentPage--;
                Message msg = new Message();
                msg.what = -1;
                msg.arg1 = LOAD_MORE;
                mHandler.sendMessage(msg);
                e.printStackTrace();
                return;
            }
            Message msg = new Message();
            // what 1 makes the handler call loadMoreData on the UI thread.
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Called on the UI thread after a refresh thread has filled detailList. It returns -1 when
     * online and TIP_ERROR_NO_NETWORK when offline.
     */
    public Integer refreashData() throws CommonException {
        if (NetUtil.checkNet(this)) {
            isConnNet = true;
            if (isFirstIn) {
                mAdapter.setDatas(detailList);
            } else {
                // The old list is cleared, then mDatas is pointed at the new page and bound to a
                // new adapter, so the view shows only page one.
                mDatas.clear();
                mDatas = detailList;
                mAdapter = new HSDSCommodityAdapter(this, mDatas);
                mXListView.setAdapter(mAdapter);
            }

            // An empty result shows a toast and points the adapter at mDatas, which is now the
            // same empty list.
            if (detailList.size() == 0) {
                ToastUtil.toast(this, "对不起，没有产品供需信息列表！");
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
            }
            // A short page is taken as the last one: 13 rows disables load-more. A full 20-row
            // page installs a listener that starts the load-more thread directly, without
            // LoadDatasTask.
            if (detailList.size() < 20) {
                mXListView.disablePullLoad();
            } else {
                IXListViewLoadMore mDisablePullLoadMore = new IXListViewLoadMore() {
                    @Override
                    public void onLoadMore() {
                        new Thread(new PovertyAddressMoreListThread()).start();
                    }
                };
                mXListView.setPullLoadEnable(mDisablePullLoadMore);
            }
            // From here on, an empty load-more page is treated as the end of the list.
            isLoadingDataFromNetWork = true;

            // 刷新时间设定
            AppUtil.setRefreashTime(this, newsType);
            return -1;
        } else {
            isConnNet = false;
            isLoadingDataFromNetWork = false;
            // Offline, mDatas points at the fetched page, but no adapter is given that list.
            mDatas = detailList;
            return TIP_ERROR_NO_NETWORK;
        }
    }

    /**
     * Called on the UI thread after a load-more thread has filled detailList with the next page.
     */
    public void loadMoreData() throws CommonException {
        if (isLoadingDataFromNetWork) {
            // An empty page ends paging by turning off load-more.
            if (detailList.size() == 0) {
                ToastUtil.toast(this, "没有更多产品供需信息列表！");
                mXListView.disablePullLoad();
            } else {
                mAdapter.addAll(detailList);
            }
        } else {
            // Without a prior online refresh, the page is appended even if it is empty.
            mAdapter.addAll(detailList);
        }
    }
}
