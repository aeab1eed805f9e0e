/*
 * Handles one page answer for either of the store's two goods lists, picked by type. It first
 * clears that list's loading flag and ends its pull refresh, so a failed answer still lets the
 * next request go. On success the page is appended to the shared UserCache list. That list's
 * adapter is created and attached on the first page only; later pages reuse it and only notify it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import adapter.GoodsAdapter;
import config.UserCache;
import data.DataMap;
import task.FavoriteTask;
import task.TaskCallback;

/**
 * A page of the store's new goods ("NEWGOOD", home tab) or all goods ("GLIST", all-goods tab):
 * appended to that list's cache, shown through its adapter. The footer shows loading while more
 * may come and "no more goods" after an empty page.
 */
class GoodsListCallback implements TaskCallback {
	private final HomeStoreActivity activity;
	private final String type;
	private final Context context;

	GoodsListCallback(HomeStoreActivity activity, String type, Context context, FavoriteTask task, boolean needCache) {
		this.activity = activity;
		this.type = type;
		this.context = context;
	}

	@Override
	public void onResult(String result) {
		// Any type other than "NEWGOOD" is handled as the all-goods list.
		boolean home = "NEWGOOD".equals(type);
		if (home) {
			activity.newGoodsLoading = false;
			activity.homeRefreshView.onHeaderRefreshComplete();
		} else {
			activity.allGoodsLoading = false;
			activity.allGoodsRefreshView.onHeaderRefreshComplete();
		}
		View loading = home ? activity.homeLoadingLay : activity.allGoodsLoadingLay;
		View noGoods = home ? activity.homeNoGoodsText : activity.allGoodsNoGoodsText;
		Object list = MapTypeToken.resultOf(result, activity);
		// A failed or refused answer, or a result that is not a list, only hides the footer's
		// loading view and leaves the cache as it was.
		if (!(list instanceof ArrayList)) {
			loading.setVisibility(View.GONE);
			return;
		}
		ArrayList<DataMap<String, Object>> page = (ArrayList<DataMap<String, Object>>) list;
		// A null cache marks the first page: the list and its adapter are created together, so
		// later pages find both set.
		if (home && UserCache.newGoodsCache == null) {
			UserCache.newGoodsCache = new ArrayList<DataMap<String, Object>>();
			activity.homeGoodsAdapter = new GoodsAdapter(context, UserCache.newGoodsCache);
			activity.homeListView.setAdapter(activity.homeGoodsAdapter);
		} else if (!home && UserCache.allGoodsCache == null) {
			UserCache.allGoodsCache = new ArrayList<DataMap<String, Object>>();
			activity.allGoodsAdapter = new GoodsAdapter(context, UserCache.allGoodsCache);
			activity.allGoodsListView.setAdapter(activity.allGoodsAdapter);
		}
		(home ? UserCache.newGoodsCache : UserCache.allGoodsCache).addAll(page);
		(home ? activity.homeGoodsAdapter : activity.allGoodsAdapter).notifyDataSetChanged();
		// The footer follows the new page only. With 20 goods and then an empty page, loading
		// hides and the no-goods text shows; any non-empty page keeps loading visible for the next
		// request.
		loading.setVisibility(page.isEmpty() ? View.GONE : View.VISIBLE);
		noGoods.setVisibility(page.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
