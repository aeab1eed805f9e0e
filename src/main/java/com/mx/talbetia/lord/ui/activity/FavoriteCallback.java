/*
 * Toasts the answer's msg, or the request_failed string when the answer is unreadable or has no
 * msg.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.HashMap;

import task.TaskCallback;

/**
 * Toasts the server's answer to adding a goods item to the favourites (or the cart).
 */
class FavoriteCallback implements TaskCallback {
	private final GoodsDetailsActivity activity;

	FavoriteCallback(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		HashMap<String, Object> answer = JsonUtil.fromJson(result, new MapTypeToken(activity));
		Toast.makeText(activity, answer != null && answer.get("msg") != null ? answer.get("msg").toString() : activity.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
	}
}
