package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.HashMap;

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
		HashMap<String, Object> answer = JsonUtil.fromJson(result, new MapTypeToken(activity));
		if (answer == null || answer.get("code") == null || Double.valueOf(answer.get("code").toString()).intValue() != 1000) {
			return;
		}
		DataMap<String, Object> service = (DataMap<String, Object>) answer.get("result");
		UserCache.shopInfo = new DataMap<String, String>();
		UserCache.shopInfo.put("phone", String.valueOf(service.get("phone")));
		UserCache.shopInfo.put("address", String.valueOf(service.get("address")));
	}
}
