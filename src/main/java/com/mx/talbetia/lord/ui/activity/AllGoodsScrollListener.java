/*
 * Acts only on the idle state, so a fling loads at most once when it stops.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import config.UserCache;

/**
 * Loads the next page of the store's goods when the all-goods list rests at its bottom, unless a
 * page is loading or the last one came back empty.
 */
class AllGoodsScrollListener implements AbsListView.OnScrollListener {
	private final HomeStoreActivity activity;

	AllGoodsScrollListener(HomeStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Does nothing unless the last row is showing and no load is running. It also needs some
		// goods already cached, and the no-goods text must not be visible.
		if (scrollState != SCROLL_STATE_IDLE || view.getLastVisiblePosition() != view.getCount() - 1 || activity.allGoodsLoading
				|| UserCache.allGoodsCache == null || UserCache.allGoodsCache.isEmpty() || activity.allGoodsNoGoodsText.getVisibility() == View.VISIBLE)
			return;
		// Set before the request, so repeated idle events cannot start a second load. This
		// listener never clears it.
		activity.allGoodsLoading = true;
		activity.allGoodsLoadingLay.setVisibility(View.VISIBLE);
		// The next page is asked for by the id of the last cached goods.
		activity.loadGoodsList(activity, UserCache.allGoodsCache.get(UserCache.allGoodsCache.size() - 1).get("id").toString(), "", "GLIST", null, false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
