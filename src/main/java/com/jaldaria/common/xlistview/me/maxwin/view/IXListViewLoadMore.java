/*
 * Callback that XListView invokes when the user taps its visible footer to load more.
 */
package com.jaldaria.common.xlistview.me.maxwin.view;

/**
 * 加载更多回调
 */
public interface IXListViewLoadMore {
	void onLoadMore();
}
