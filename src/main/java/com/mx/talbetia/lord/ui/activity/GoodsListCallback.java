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
		HomeStoreActivity a = activity;
		boolean home = "NEWGOOD".equals(type);
		if (home) {
			a.newGoodsLoading = false;
			a.homeRefreshView.onHeaderRefreshComplete();
		} else {
			a.allGoodsLoading = false;
			a.allGoodsRefreshView.onHeaderRefreshComplete();
		}
		View loading = home ? a.homeLoadingLay : a.allGoodsLoadingLay;
		View noGoods = home ? a.homeNoGoodsText : a.allGoodsNoGoodsText;
		Object list = MapTypeToken.resultOf(result, a);
		if (!(list instanceof ArrayList)) {
			loading.setVisibility(View.GONE);
			return;
		}
		ArrayList<DataMap<String, Object>> page = (ArrayList<DataMap<String, Object>>) list;
		if (home && UserCache.newGoodsCache == null) {
			UserCache.newGoodsCache = new ArrayList<DataMap<String, Object>>();
			a.homeGoodsAdapter = new GoodsAdapter(context, UserCache.newGoodsCache);
			a.homeListView.setAdapter(a.homeGoodsAdapter);
		} else if (!home && UserCache.allGoodsCache == null) {
			UserCache.allGoodsCache = new ArrayList<DataMap<String, Object>>();
			a.allGoodsAdapter = new GoodsAdapter(context, UserCache.allGoodsCache);
			a.allGoodsListView.setAdapter(a.allGoodsAdapter);
		}
		(home ? UserCache.newGoodsCache : UserCache.allGoodsCache).addAll(page);
		(home ? a.homeGoodsAdapter : a.allGoodsAdapter).notifyDataSetChanged();
		loading.setVisibility(page.isEmpty() ? View.GONE : View.VISIBLE);
		noGoods.setVisibility(page.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
