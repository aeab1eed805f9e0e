/*
 * Pages the brand tab's shops into one growing UserCache.brandList and redraws from it each time.
 * The flag and the pull refresh are reset before parsing, so a failed answer still frees the next
 * request but leaves the views as they were. The first six cached shops fill the fixed recommended
 * slots, and the adapter gets the rest as a view of the cache.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import adapter.ZBrandShops;
import config.UserCache;
import data.DataMap;
import task.ShopListTask;
import task.TaskCallback;

/**
 * A page of the brand tab's shops (SHOPLIST type "0"), added to UserCache.brandList: the first six
 * are the recommended ones, the rest go to the shop list; an empty page shows "no more". Ends the
 * pull refresh and lets the next page be asked for.
 */
class ShopListByTypeCallback implements TaskCallback {
	private final HomeShopActivity activity;

	ShopListByTypeCallback(HomeShopActivity activity, ShopListTask task) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(String result) {
		activity.brandRequested = false;
		activity.brandRefreshView.onHeaderRefreshComplete();
		ArrayList<DataMap<String, Object>> page = (ArrayList<DataMap<String, Object>>) MapTypeToken.resultOf(result, activity);
		if (page == null) {
			return;
		}
		if (UserCache.brandList == null) {
			UserCache.brandList = new ArrayList<DataMap<String, Object>>();
		}
		UserCache.brandList.addAll(page);
		ImageView[] images = { activity.brandRecommendedImage1, activity.brandRecommendedImage2, activity.brandRecommendedImage3, activity.brandRecommendedImage4, activity.brandRecommendedImage5, activity.brandRecommendedImage6 };
		TextView[] names = { activity.brandRecommendedName1, activity.brandRecommendedName2, activity.brandRecommendedName3, activity.brandRecommendedName4, activity.brandRecommendedName5, activity.brandRecommendedName6 };
		int size = UserCache.brandList.size();
		// With 4 shops cached, only slots 0 to 3 are set and the others keep their old content.
		for (int i = 0; i < images.length && i < size; i++) {
			activity.setMallItem(i, images[i], names[i], UserCache.brandList);
		}
		if (activity.brandAdapter == null) {
			activity.brandAdapter = new ZBrandShops(activity, new ArrayList<DataMap<String, Object>>());
			activity.brandList.setAdapter(activity.brandAdapter);
		}
		// subList starts at min(6, size): 4 shops give an empty list, 15 give shops 6 to 14. The
		// sublist is backed by the cache, not a copy of it.
		activity.brandAdapter.setShops(UserCache.brandList.subList(Math.min(images.length, size), size));
		// The footer follows the new page only, so an empty page after earlier ones switches to
		// the no-more text.
		activity.brandLoadingLayout.setVisibility(page.size() == 0 ? View.GONE : View.VISIBLE);
		activity.brandNoGoods.setVisibility(page.size() == 0 ? View.VISIBLE : View.GONE);
	}
}
