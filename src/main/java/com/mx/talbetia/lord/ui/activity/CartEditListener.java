/*
 * Toggles the cart adapter's edit mode and its button label. On leaving edit mode with lines
 * selected, it sends one DELCAR request and then reloads the cart.
 */
package com.mx.talbetia.lord.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.HashMap;

import config.SessionConfig;
import config.UserCache;
import task.RequestTask;
import task.TaskCallback;

/**
 * The cart's edit button: starts editing (lines can be checked), or leaves it, removing the
 * checked lines on the server (DELCAR) and loading the cart again.
 */
class CartEditListener implements View.OnClickListener {
	private final HomeShopActivity activity;

	CartEditListener(HomeShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens before the cart adapter exists.
		if (activity.cartAdapter == null) {
			return;
		}
		boolean editing = !activity.cartAdapter.isEditing();
		activity.cartAdapter.setEditing(editing);
		activity.cartEditText.setText(editing ? R.string.cart_done : R.string.edit);
		// Entering edit mode, or leaving it with nothing selected, sends no request.
		if (editing || activity.cartSelectedIds.size() == 0) {
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", SessionConfig.mallId);
		param.put("token", UserCache.userInfo.get("token"));
		// The ids are joined with commas, so ids 3 and 5 are sent as "3,5".
		param.put("id", TextUtils.join(",", activity.cartSelectedIds));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "DELCAR");
		request.put("param", param);
		new RequestTask("", activity, (ViewGroup) null, JsonUtil.toJson(request), false, false).execute(new TaskCallback() {
			@Override
			public void onResult(String result) {
				// The cart reloads whatever the answer. cartSelectedIds is not cleared here.
				activity.loadShoppingCart("", null, false);
			}
		});
	}
}
