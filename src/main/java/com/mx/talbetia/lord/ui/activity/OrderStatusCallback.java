/*
 * Shows the pending order counts on the my-center tab. A failed answer or a non-map result leaves
 * both the old counts and orderStatus untouched.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.Objects;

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
		Object status = MapTypeToken.resultOf(result, activity);
		if (status instanceof DataMap) {
			activity.orderStatus = (DataMap<String, Object>) status;
			// Objects.toString shows a missing count as empty text rather than "null".
			activity.stateNoPayNum.setText(Objects.toString(activity.orderStatus.get("unpay"), ""));
			activity.stateNoDeliveryNum.setText(Objects.toString(activity.orderStatus.get("wait"), ""));
			activity.stateNoGoodsNum.setText(Objects.toString(activity.orderStatus.get("road"), ""));
		}
	}
}
