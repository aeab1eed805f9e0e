package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.HashMap;

import data.DataMap;
import task.OrderStatusTask;
import task.TaskCallback;

/**
 * An ORDERSTATUS answer: the counts map into orderStatus and its unpay, wait and road counts into
 * the my-center state views.
 */
class OrderStatusCallback implements TaskCallback {
	private final HomeShopActivity activity;

	OrderStatusCallback(HomeShopActivity activity, OrderStatusTask task) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(String result) {
		HashMap<String, Object> answer = JsonUtil.fromJson(result, new MapTypeToken(activity));
		if (answer != null && answer.get("code") != null && Double.valueOf(answer.get("code").toString()).intValue() == 1000
				&& answer.get("result") instanceof DataMap) {
			activity.orderStatus = (DataMap<String, Object>) answer.get("result");
			activity.stateNoPayNum.setText(String.valueOf(activity.orderStatus.get("unpay")));
			activity.stateNoDeliveryNum.setText(String.valueOf(activity.orderStatus.get("wait")));
			activity.stateNoGoodsNum.setText(String.valueOf(activity.orderStatus.get("road")));
		}
	}
}
