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
		if (!(store instanceof DataMap))
			return;
		DataMap<String, Object> info = (DataMap<String, Object>) store;
		HomeStoreActivity a = activity;
		a.storeInfo = info;
		if ("storehome".equals(category)) {
			a.bindStoreHeader(a.headerLogo, a.headerNameText, a.headerFansText, a.headerAllbabyText, a.headerNewText, a.headerDiscountText, a.headerBroadcastText, a.homeCollectionText, info);
			if (info.get("brand") != null && !info.get("brand").equals(""))
				ImageLoader.load(info.get("brand").toString(), a.headerImage, ScaleType.CENTER_CROP);
		} else if ("contactseller".equals(category)) {
			a.bindStoreHeader(a.contactLogo, a.contactNameText, a.fansNumText, a.contactAllbabyText, a.contactNewText, a.contactDiscountText, a.contactBroadcastText, a.collectionText, info);
			if (info.get("info") != null && !info.get("info").equals(""))
				a.introduceContentText.setText(info.get("info").toString());
			if (info.get("address") != null && !info.get("address").equals(""))
				a.introduceAddressText.setText(info.get("address").toString());
			if (info.get("phone") != null && !info.get("phone").equals(""))
				a.serviceTelephoneText.setText(info.get("phone").toString());
			if (info.get("app_name") != null && !info.get("app_name").equals(""))
				a.shopkeeperText.setText(info.get("app_name").toString());
		}
	}
}
