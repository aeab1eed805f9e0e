package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mx.store7420.R;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlActivity extends Activity {

	private WebView webView;
	private RelativeLayout rootLayout;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_layout);
		rootLayout = (RelativeLayout) findViewById(R.id.html_layout);
		progressBar = (ProgressBar) findViewById(R.id.my_progress);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new HtmlChromeClient(this));
		webView.loadUrl(getIntent().getStringExtra("addressUrl"));
		webView.setWebViewClient(new HtmlWebClient(HtmlActivity.this));
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is detached from the layout before destroy() and before
			// super.onDestroy().
			rootLayout.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
	}

	// 点击按钮 返回到上一级
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first. With no history, back finishes the activity; any
		// other key gets its usual handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	// 离开页面时清空网页内容
	@Override
	protected void onPause() {

		// Only when the activity is finishing: then the WebView holds about:blank with no history.
		// Paused for another screen or app, it keeps its page for the return.
		if (webView != null && isFinishing()) {
			webView.clearHistory();
			webView.clearFormData();
			webView.clearCache(true);
			webView.loadUrl("about:blank");
		}
		super.onPause();
	}
}
