/*
 * Mirrors the WebView's load progress, from 0 to 100, onto HtmlActivity's progress bar.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress on HtmlActivity's progress bar, hidden once loading is done.
 */
class HtmlChromeClient extends WebChromeClient {
	private final HtmlActivity activity;

	HtmlChromeClient(HtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// Only exactly 100 hides the bar; any lower value, as at the start of a new load, shows it
		// again.
		activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
	}
}
