/*
 * Shows the goods' graphic details page in a WebView with JavaScript on. The URL is built from a
 * base URL, the store uid and the goods id passed in the intent. The title bar's back button and
 * the device back key both step back through web history, and they finish the activity only when
 * there is no history left.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.store7420.R;

import server.ServerConfig;

public class HtmlGraphicDetailsActivity extends Activity implements OnClickListener {
	private WebView webView;
	private RelativeLayout backLayout;
	private TextView titleView, titleNameView;
	/**
	 * Each stays null when its intent extra is missing or empty.
	 */
	private String uid, id; // id---商品的id（转换成了String 类型）

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_graphic_details);
		// 获取uid 和 id
		if (getIntent().getStringExtra("uid") != null && !getIntent().getStringExtra("uid").equals("")) {
			uid = getIntent().getStringExtra("uid");
		}
		if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
			id = getIntent().getStringExtra("id");
		}

		backLayout = (RelativeLayout) findViewById(R.id.left_return_btn);
		backLayout.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.the_title);
		// Only the named title is shown, set to the graphic details text.
		titleView.setVisibility(View.GONE);
		titleNameView = (TextView) findViewById(R.id.title_name);
		titleNameView.setVisibility(View.VISIBLE);
		titleNameView.setText(getResources().getString(R.string.graphic_details));
		backLayout.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// With uid "12" and id "345" the URL is baseUrl followed by "12/id/345". A missing extra
		// appears in the URL as the text "null".
		webView.loadUrl(ServerConfig.baseUrl + uid + "/id/" + id);
		webView.setWebViewClient(new GraphicWebClient(HtmlGraphicDetailsActivity.this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ImageLoader.animatePress(backLayout, 0.75f);
			// Works like the back key: a page with history goes back one step, otherwise the
			// activity closes.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	// 点击按钮 返回到上一级
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when the key was consumed by goBack(). Back with no history finishes the
		// activity; any other key gets its usual handling.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			handled = true;
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key is reported unhandled even though the activity is finishing.
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
