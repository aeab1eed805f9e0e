/*
 * Stores the mall's service contact from a MALLSERVICE answer. A failed or refused answer returns
 * early and leaves UserCache.shopInfo as it was.
 */
package com.mx.talbetia.lord.ui.activity;

import config.UserCache;
import data.DataMap;
import task.TaskCallback;

/**
 * The mall's service phone and address (MALLSERVICE) into UserCache.shopInfo.
 */
class MallServiceCallback implements TaskCallback {
	private final HomeShopActivity activity;

	MallServiceCallback(HomeShopActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(String result) {
		DataMap<String, Object> service = (DataMap<String, Object>) MapTypeToken.resultOf(result, activity);
		if (service == null) {
			return;
		}
		// A fresh map replaces the old one; a missing field is stored as the string "null" through
		// String.valueOf.
		UserCache.shopInfo = new DataMap<String, String>();
		UserCache.shopInfo.put("phone", String.valueOf(service.get("phone")));
		UserCache.shopInfo.put("address", String.valueOf(service.get("address")));
	}
}
