/*
 * Handles a STOREINFO answer for one of two store pages. pageLoading is cleared before parsing, so
 * a failure still allows another request. The map is kept as storeInfo and passed to
 * bindStoreHeader with that page's own header views. The store home page then loads the brand
 * banner, while the contact page fills its text fields. Any other category only stores the info.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.widget.ImageView.ScaleType;

import com.mx.talbetia.lord.ui.view.ImageLoader;

import data.DataMap;
import task.StoreInfoTask;
import task.TaskCallback;

/**
 * STOREINFO answer: keeps it as storeInfo and binds the page named by category ("storehome" or
 * "contactseller") as setPrimaryItem does.
 */
class StoreInfoCallback implements TaskCallback {
	private final HomeStoreActivity activity;
	private final String category;

	StoreInfoCallback(HomeStoreActivity activity, StoreInfoTask task, String category, Context context) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public void onResult(String result) {
		activity.pageLoading = false;
		Object store = MapTypeToken.resultOf(result, activity);
		// A failed answer or a non-map result keeps the previous storeInfo and views.
		if (!(store instanceof DataMap))
			return;
		DataMap<String, Object> info = (DataMap<String, Object>) store;
		activity.storeInfo = info;
		if ("storehome".equals(category)) {
			activity.bindStoreHeader(activity.headerLogo, activity.headerNameText, activity.headerFansText, activity.headerAllbabyText, activity.headerNewText, activity.headerDiscountText, activity.headerBroadcastText, activity.homeCollectionText, info);
			// An absent field, or one equal to the empty string, is skipped, so the view keeps its
			// previous picture or text; the same holds for each contact field below.
			if (info.get("brand") != null && !info.get("brand").equals(""))
				ImageLoader.load(info.get("brand").toString(), activity.headerImage, ScaleType.CENTER_CROP);
		} else if ("contactseller".equals(category)) {
			activity.bindStoreHeader(activity.contactLogo, activity.contactNameText, activity.fansNumText, activity.contactAllbabyText, activity.contactNewText, activity.contactDiscountText, activity.contactBroadcastText, activity.collectionText, info);
			if (info.get("info") != null && !info.get("info").equals(""))
				activity.introduceContentText.setText(info.get("info").toString());
			if (info.get("address") != null && !info.get("address").equals(""))
				activity.introduceAddressText.setText(info.get("address").toString());
			if (info.get("phone") != null && !info.get("phone").equals(""))
				activity.serviceTelephoneText.setText(info.get("phone").toString());
			if (info.get("app_name") != null && !info.get("app_name").equals(""))
				activity.shopkeeperText.setText(info.get("app_name").toString());
		}
	}
}
