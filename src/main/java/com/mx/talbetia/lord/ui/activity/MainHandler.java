/*
 * Bound to the main looper, so banner messages sent from any thread touch the views on the UI
 * thread. The message's what picks build or advance.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The home banner on the main thread: BUILD builds the pages and dots and starts auto-play,
 * ADVANCE shows the page in arg1 (bannerIndex when sent).
 */
class MainHandler extends Handler {
	static final int BUILD = 1;
	static final int ADVANCE = 2;
	private final HomeShopActivity activity;

	MainHandler(HomeShopActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// BUILD sets the pager's adapter and page listener and only then turns on bannerAutoPlay.
		if (msg.what == BUILD) {
			activity.buildBannerViews();
			activity.buildDots();
			activity.bannerPager.setAdapter(activity.bannerAdapter);
			activity.bannerPager.setOnPageChangeListener(activity.new DotPageChangeListener());
			activity.bannerAutoPlay = true;
		} else if (msg.what == ADVANCE) {
			activity.bannerPager.setCurrentItem(msg.arg1);
		}
	}
}
