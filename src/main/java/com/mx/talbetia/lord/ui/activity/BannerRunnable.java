/*
 * Runs until activeFlag turns false. It advances the banner index and sends an ADVANCE message.
 */
package com.mx.talbetia.lord.ui.activity;

/**
 * While the activity lives: during auto-play, steps the banner every two seconds and has the main
 * handler show it; otherwise waits for auto-play to start.
 */
class BannerRunnable implements Runnable {
	private final HomeShopActivity activity;

	BannerRunnable(HomeShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.activeFlag) {
			if (activity.bannerAutoPlay) {
				activity.advanceBanner();
				// arg1 carries the current banner index, read after advanceBanner has run.
				activity.mainHandler.obtainMessage(MainHandler.ADVANCE, activity.bannerIndex.get(), 0).sendToTarget();
			} else {
				try {
					// Checks the auto-play flag every 500 ms. An interrupt ends the thread.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
