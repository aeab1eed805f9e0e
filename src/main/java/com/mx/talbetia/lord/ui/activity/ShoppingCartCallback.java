/*
 * Rebuilds the cart tab from a SHOPPINGCAR answer. Both selection stores, the activity's ids and
 * UserCache.cartCheckedMap, are cleared first, so no old selection survives a reload. A non-empty
 * list becomes UserCache.cartResult behind a fresh adapter and shows the edit bar.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.store7420.R;

import java.util.ArrayList;

import adapter.ShoppingCartAdapter;
import cart.ShoppingCartTask;
import config.UserCache;
import data.DataMap;
import task.TaskCallback;

/**
 * A SHOPPINGCAR answer: the cart lines into UserCache.cartResult and the cart list, or the empty
 * cart when there are none or the request failed. Selections start over.
 */
class ShoppingCartCallback implements TaskCallback {
	private final HomeShopActivity activity;

	ShoppingCartCallback(HomeShopActivity activity, ShoppingCartTask task) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(String result) {
		Object cart = MapTypeToken.resultOf(result, activity);
		activity.cartSelectedIds.clear();
		UserCache.cartCheckedMap.clear();
		// A failed answer is handled like an empty list: cartResult becomes null and the empty
		// view shows.
		if (cart instanceof ArrayList && ((ArrayList<?>) cart).size() != 0) {
			UserCache.cartResult = (ArrayList<DataMap<String, Object>>) cart;
			activity.cartAdapter = new ShoppingCartAdapter(activity, UserCache.cartResult, activity.shoppingCartHandler);
			activity.cartList.setAdapter(activity.cartAdapter);
			// The edit label is reset whenever a new adapter is set.
			activity.cartEditText.setText(R.string.edit);
			activity.cartEditLayout.setVisibility(View.VISIBLE);
			activity.cartList.setVisibility(View.VISIBLE);
			activity.cartEmptyLayout.setVisibility(View.GONE);
		} else {
			UserCache.cartResult = null;
			activity.cartEditLayout.setVisibility(View.GONE);
			activity.cartList.setVisibility(View.GONE);
			activity.cartEmptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
