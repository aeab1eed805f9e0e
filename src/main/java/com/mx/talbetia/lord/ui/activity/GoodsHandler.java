/*
 * Shows the sale countdown and posts itself again each second.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The flash sale countdown: a message whose obj is the sale's end (epoch milliseconds, Long) shows
 * the days, hours, minutes and seconds left, and repeats once a second until 0 or the activity
 * ends.
 */
class GoodsHandler extends Handler {
	private final HomeShopActivity activity;

	GoodsHandler(HomeShopActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The time left is floored at 0 seconds. For example, 90061 seconds left gives 1 day, 01
		// hour, 01 minute, 01 second.
		long left = Math.max(0, ((Long) msg.obj - System.currentTimeMillis()) / 1000);
		activity.startEarlyDay.setText(String.valueOf(left / 86400));
		activity.startEarlyHour.setText(String.format("%02d", left / 3600 % 24));
		activity.startEarlyMinute.setText(String.format("%02d", left / 60 % 60));
		activity.startEarlySecond.setText(String.format("%02d", left % 60));
		// Stops once the time is up or activeFlag turns false.
		if (left > 0 && activity.activeFlag) {
			sendMessageDelayed(obtainMessage(0, msg.obj), 1000);
		}
	}
}
