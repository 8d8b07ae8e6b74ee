/*
 * Callback that XListView invokes when a pull-down release or a startRefresh call begins a
 * refresh.
 */
package com.jaldaria.common.xlistview.me.maxwin.view;

/**
 * 下拉刷新回调
 */
public interface IXListViewRefreshListener {
	void onRefresh();
}
