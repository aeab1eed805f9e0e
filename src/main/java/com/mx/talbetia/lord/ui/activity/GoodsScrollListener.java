/*
 * Pages keyword search results as the list is scrolled, keying each next page by the id of the
 * last goods already cached.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import config.UserCache;

/**
 * Asks for the next page of keyword search results when CommonGoodsListActivity's list reaches its
 * end.
 */
class GoodsScrollListener implements OnScrollListener {
	private final CommonGoodsListActivity activity;

	GoodsScrollListener(CommonGoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible, e.g. first 15 + visible 5 >= total 20. It also needs
		// a goods search (from 1) with more to load, no request in flight and a non-empty cache.
		// searching is set before the call so later scroll events don't repeat the request.
		if (firstVisibleItem + visibleItemCount >= totalItemCount && activity.hasMore && !activity.searching && activity.from == 1 && UserCache.searchCache != null
				&& UserCache.searchCache.size() != 0) {
			activity.searching = true;
			activity.searchGoods(UserCache.searchCache.get(UserCache.searchCache.size() - 1).get("id").toString(), activity.keyword, "", "", null);
		}
	}
}
