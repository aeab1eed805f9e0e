/*
 * Keeps navigation inside HtmlActivity's WebView: each link loads there, and true marks it
 * handled.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links in HtmlActivity's WebView itself.
 */
class HtmlWebClient extends WebViewClient {
	HtmlWebClient(HtmlActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
