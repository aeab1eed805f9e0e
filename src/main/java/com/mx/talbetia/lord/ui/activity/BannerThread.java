/*
 * A background thread that runs loadBanners and then sends BUILD.
 */
package com.mx.talbetia.lord.ui.activity;

/**
 * Reads the banners off the main thread, then has the main handler build the banner pages.
 */
class BannerThread extends Thread {
	private final HomeShopActivity activity;

	BannerThread(HomeShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// BUILD is sent only after loading returns, so the handler finds the banners ready.
		activity.loadBanners();
		activity.mainHandler.sendEmptyMessage(MainHandler.BUILD);
	}
}
