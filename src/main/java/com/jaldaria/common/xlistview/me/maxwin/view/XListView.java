/*
 * A ListView with a pull-down refresh header and a tap-to-load footer. Vertical drags while the
 * first row is visible stretch the header, and releasing past refreshHeight calls startRefresh;
 * otherwise the header collapses. The footer stays hidden until setPullLoadEnable, after which a
 * tap calls the load-more listener. The pullRefreshing and pullLoading flags block repeat triggers
 * until the caller ends each load with stopRefresh or stopLoadMore.
 */
package com.jaldaria.common.xlistview.me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldaria.community.R;

/**
 * 支持下拉刷新、点击加载更多的列表
 */
public class XListView extends ListView {
	/**
	 * Drag damping: the header grows by the finger's movement divided by 1.8.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewRefreshListener refreshListener;
	private IXListViewLoadMore loadMoreListener;

	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private ProgressBar headerProgress;
	private View footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;

	private boolean enablePullRefresh;
	private boolean enablePullLoad;
	private boolean pullRefreshing;
	private boolean pullLoading;
	/**
	 * -1 means there is no drag reference yet; it is reset by every event other than down or move.
	 */
	private float lastY = -1;
	/**
	 * Height in pixels that a pull must exceed to trigger a refresh: 60dp, for example 120px at
	 * density 2.0.
	 */
	private int refreshHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(headerView, null, false);

		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer view stays in the list; only its content is hidden until setPullLoadEnable
		// shows it.
		footerContent.setVisibility(View.GONE);
		addFooterView(footerView, null, false);

		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 开启下拉刷新
	 */
	public void setPullRefreshEnable(IXListViewRefreshListener listener) {
		enablePullRefresh = true;
		refreshListener = listener;
	}

	/**
	 * 开启（或更换）加载更多
	 */
	public void setPullLoadEnable(IXListViewLoadMore listener) {
		enablePullLoad = true;
		loadMoreListener = listener;
		// Clears any pending load so that a newly set listener can be triggered by the next tap.
		pullLoading = false;
		footerContent.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerHint.setText("查看更多");
	}

	/**
	 * 关闭加载更多
	 */
	public void disablePullLoad() {
		enablePullLoad = false;
		pullLoading = false;
		footerContent.setVisibility(View.GONE);
	}

	/**
	 * 显示刷新状态并调用 onRefresh()
	 */
	public void startRefresh() {
		// Ignored while a refresh is in progress. setPullRefreshEnable must have supplied a
		// listener first, or onRefresh is called on null.
		if (pullRefreshing) {
			return;
		}
		pullRefreshing = true;
		setHeaderHeight(refreshHeight);
		headerHint.setText("正在加载...");
		headerProgress.setVisibility(View.VISIBLE);
		refreshListener.onRefresh();
	}

	/**
	 * 进入界面时不刷新
	 */
	public void NotRefreshAtBegin() {
		// Collapses the header and clears the refreshing flag without calling the listener.
		pullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerProgress.setVisibility(View.INVISIBLE);
			headerHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerProgress.setVisibility(View.GONE);
			footerHint.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		// An empty time clears the label; otherwise the time is shown after the update caption.
		headerTime.setText(time.length() == 0 ? "" : "最近更新：" + time);
	}

	private void startLoadMore() {
		// Taps do nothing when load-more is disabled or a load is already running.
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText("正在加载...");
		loadMoreListener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Clamped at zero so an upward drag cannot produce a negative height.
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the reference when a move arrives with no down seen since the last reset.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerContent.getLayoutParams().height;
			// The header is stretched only when pull refresh is enabled and idle, the first row is
			// visible, and either the header is already open or the finger moves down.
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				// A 90px downward move adds 50px (90 / 1.8).
				setHeaderHeight((int) (height + deltaY / OFFSET_RADIO));
				// The hint compares the height from before this move, so it switches one event
				// late.
				headerHint.setText(height > refreshHeight ? "松开刷新数据" : "下拉刷新");
				// Pinning to row 0 and consuming the event keep the list from scrolling while the
				// header stretches.
				setSelection(0);
				return true;
			}
			break;
		default:
			// Up, cancel and any other action end the drag. A release past the threshold starts a
			// refresh, which snaps the header to refreshHeight; a shorter pull collapses it.
			lastY = -1;
			if (!pullRefreshing) {
				if (enablePullRefresh && headerContent.getLayoutParams().height > refreshHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
