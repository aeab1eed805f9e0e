/*
 * Shows the app name as a splash while a worker thread posts a single START request for this mall.
 * The worker stores the answer's parts where other screens read them and downloads each ad picture
 * to a local file. It then goes back to the main thread to open HomeShopActivity and close itself.
 * The next screen opens after loadStartData returns whatever it managed to store, so a failed
 * request only means nothing new was cached.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.BitmapUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import cache.TokenStore;
import config.SessionConfig;
import data.DataMap;
import task.RequestTask;

/**
 * The start screen: asks the server once for the start data the screens read from caches (home
 * banners, brand banner, mall event, ads with their pictures), then opens HomeShopActivity, also
 * when the request fails.
 */
public class WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(R.string.app_name);
		title.setGravity(Gravity.CENTER);
		setContentView(title);
		// The network work stays off the main thread; only startActivity and finish go back
		// through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadStartData();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(WelcomeActivity.this, HomeShopActivity.class));
						finish();
					}
				});
			}
		}).start();
	}

	private void loadStartData() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", SessionConfig.mallId);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "START");
		request.put("param", param);
		// When this yields null nothing is stored, and the home screen opens with whatever the
		// caches already held.
		DataMap<String, Object> result = (DataMap<String, Object>) MapTypeToken.resultOf(RequestTask.post(JsonUtil.toJson(request)), this);
		if (result == null) {
			return;
		}
		// Each part is wrapped by success, so the caches hold the same {"code":1000,"result":...}
		// shape a live answer has.
		TokenStore.saveBannerCache(success(result.get("banner")));
		TokenStore.saveBrandBannerCache(success(result.get("brandBanner")));
		TokenStore.saveCache(success(result.get("event")));
		ArrayList<DataMap<String, Object>> ads = (ArrayList<DataMap<String, Object>>) result.get("ads");
		// A missing ads list still writes an empty list under guang_gao, replacing any earlier
		// one.
		if (ads == null) {
			ads = new ArrayList<DataMap<String, Object>>();
		}
		for (DataMap<String, Object> ad : ads) {
			String url = (String) ad.get("picture");
			// Pictures are fetched one by one on this same worker thread; a failed fetch (null)
			// skips only that ad.
			byte[] picture = RequestTask.fetch(url);
			if (picture != null) {
				// The bytes go to the file BitmapUtil.localFile gives for this url, and
				// try-with-resources closes the stream even if write fails.
				try (FileOutputStream out = new FileOutputStream(BitmapUtil.localFile(url, this))) {
					out.write(picture);
				} catch (IOException e) {
					// Without its picture the ad door stays hidden.
				}
			}
		}
		// commit writes before returning, so the ads value is stored before HomeShopActivity is
		// opened.
		PrefUtil.getInstance().getSharedPrefs().edit().putString("guang_gao", success(ads)).commit();
	}

	/** A stored answer as the screens read it: {"code":1000,"result":...}. */
	private static String success(Object result) {
		HashMap<String, Object> answer = new HashMap<String, Object>();
		answer.put("code", 1000);
		answer.put("result", result);
		return JsonUtil.toJson(answer);
	}
}
