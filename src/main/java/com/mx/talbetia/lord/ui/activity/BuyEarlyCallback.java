/*
 * Parses the sale list, stores it in UserCache.earlyList and shows its first item.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;

import com.mx.store7420.R;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import config.UserCache;
import data.DataMap;
import task.BuyEarlyTask;
import task.TaskCallback;

/**
 * The flash sale (BUYEARLY): its first item's picture, name and prices, and the countdown to its
 * end.
 */
class BuyEarlyCallback implements TaskCallback {
	private final HomeShopActivity activity;

	/**
	 * The task is accepted and not kept.
	 */
	BuyEarlyCallback(HomeShopActivity activity, BuyEarlyTask task) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(String result) {
		// A null result leaves the cache and views as they were.
		Object early = MapTypeToken.resultOf(result, activity);
		if (early == null) {
			return;
		}
		UserCache.earlyList = (ArrayList<DataMap<String, Object>>) early;
		// An empty list is stored, but the views keep their old content.
		if (UserCache.earlyList.size() == 0) {
			return;
		}
		DataMap<String, Object> item = UserCache.earlyList.get(0);
		ImageLoader.load(String.valueOf(item.get("picture")), activity.startEarlyLog, ImageView.ScaleType.CENTER_CROP);
		activity.startEarlyDescribe.setText(String.valueOf(item.get("name")));
		activity.startEarlyOriginalPrice.setText(activity.getString(R.string.currency_symbol) + item.get("price"));
		activity.startEarlyDiscountPrice.setText(activity.getString(R.string.currency_symbol) + item.get("dprice"));
		// Starts the GoodsHandler countdown. The end value's text must parse as a whole number of
		// milliseconds.
		activity.goodsHandler.sendMessage(activity.goodsHandler.obtainMessage(0, Long.valueOf(item.get("end").toString())));
	}
}
