/*
 * Loads every clicked link into the same WebView; returning true tells the WebView the click is
 * handled.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links of the graphic details page in its WebView itself.
 */
class GraphicWebClient extends WebViewClient {
	GraphicWebClient(HtmlGraphicDetailsActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
