/*
 * Handles the AFAV answer for the store.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.HashMap;

import task.TaskCallback;

/**
 * AFAV answer for the store: on success the store info is loaded again for the page named by
 * category, so its follow button shows what the server now holds; otherwise the server's msg is
 * toasted.
 */
class FavoriteAddCallback implements TaskCallback {
	private final HomeStoreActivity activity;
	private final String category;

	FavoriteAddCallback(HomeStoreActivity activity, String category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public void onResult(String result) {
		HashMap<String, Object> m = JsonUtil.fromJson(result, new MapTypeToken(activity));
		// The code is compared as a number, so "1000" and 1000.0 both count as success.
		if (m != null && m.get("code") != null && Double.valueOf(m.get("code").toString()).intValue() == 1000) {
			activity.loadStoreInfo(activity, null, false, category);
			return;
		}
		// pageLoading is cleared only on failure. On success it is left as is while the store info
		// reloads.
		activity.pageLoading = false;
		if (m != null && m.get("msg") != null)
			Toast.makeText(activity, m.get("msg").toString(), Toast.LENGTH_SHORT).show();
	}
}
