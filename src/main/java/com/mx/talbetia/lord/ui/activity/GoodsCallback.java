/*
 * Appends a GOODS page to UserCache.adList and updates the footer.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import java.util.ArrayList;

import adapter.GoodsAdapter;
import config.UserCache;
import data.DataMap;
import request.GoodsTask;
import task.TaskCallback;

/**
 * A page of the mall's goods (GOODS), added to the home goods list; an empty page shows "no more
 * goods". Ends the pull refresh and lets the next page be asked for.
 */
class GoodsCallback implements TaskCallback {
	private final HomeShopActivity activity;

	GoodsCallback(HomeShopActivity activity, GoodsTask task) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(String result) {
		// Both steps run before parsing, so a failed answer also ends the refresh and allows a
		// retry.
		activity.goodsLoading = false;
		activity.homeRefreshView.onHeaderRefreshComplete();
		ArrayList<DataMap<String, Object>> page = (ArrayList<DataMap<String, Object>>) MapTypeToken.resultOf(result, activity);
		if (page == null) {
			return;
		}
		// The first page creates the shared list and the adapter. Later pages reuse them.
		if (activity.homeGoodsAdapter == null) {
			UserCache.adList = new ArrayList<DataMap<String, Object>>();
			activity.homeGoodsAdapter = new GoodsAdapter(activity, UserCache.adList);
			activity.homeGoodsList.setAdapter(activity.homeGoodsAdapter);
		}
		UserCache.adList.addAll(page);
		activity.homeGoodsAdapter.notifyDataSetChanged();
		// An empty page hides the loading footer and shows the no-goods text. Any other page does
		// the reverse.
		activity.loadingLayout.setVisibility(page.size() == 0 ? View.GONE : View.VISIBLE);
		activity.loadingNoGoods.setVisibility(page.size() == 0 ? View.VISIBLE : View.GONE);
	}
}
