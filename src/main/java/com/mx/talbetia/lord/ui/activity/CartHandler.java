/*
 * Keeps cartSelectedIds in step with the cart check boxes. It runs on the main looper.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries a cart line checked (what 1) or unchecked (what 0) in the cart list, its id as obj, into
 * the activity's cartSelectedIds.
 */
class CartHandler extends Handler {
	private final HomeShopActivity activity;

	CartHandler(HomeShopActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String id = (String) msg.obj;
		// Removing first means a repeated check never stores the same id twice. For example, two
		// what-1 messages for "4" leave one "4".
		activity.cartSelectedIds.remove(id);
		if (msg.what == 1) {
			activity.cartSelectedIds.add(id);
		}
	}
}
