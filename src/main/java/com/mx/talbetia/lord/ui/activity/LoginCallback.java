/*
 * Handles the LOGIN answer. Success needs code 1000 and a map result. Every other case, including
 * an unreadable answer, toasts the server's msg or a generic failure text and leaves the sign-in
 * screen open.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefUtil;

import java.util.HashMap;
import java.util.Map;

import config.UserCache;
import data.DataMap;
import task.TaskCallback;

/**
 * A LOGIN answer: the user into UserCache.userInfo, the phone as "phone_account" and the user's id
 * under that account, then the sign-in screen closes; a refusal is toasted.
 */
class LoginCallback implements TaskCallback {
	private final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(String result) {
		HashMap<String, Object> answer = JsonUtil.fromJson(result, new MapTypeToken(activity));
		// The code is read through its text, so 1000, 1000.0 and "1000" all count as success.
		if (answer != null && answer.get("code") != null && Double.valueOf(answer.get("code").toString()).intValue() == 1000
				&& answer.get("result") instanceof DataMap) {
			DataMap<String, String> user = new DataMap<String, String>();
			for (Map.Entry<String, Object> entry : ((DataMap<String, Object>) answer.get("result")).entrySet()) {
				// Every value becomes a string, a null one as "null", so UserCache.userInfo holds
				// only strings.
				user.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
			// Stores the last phone and maps that phone to the user id. commit writes
			// synchronously, before finish closes the screen.
			PrefUtil.getInstance().getSharedPrefs().edit().putString("phone_account", user.get("phone"))
					.putInt(user.get("phone"), Integer.parseInt(user.get("id"))).commit();
			UserCache.userInfo = user;
			activity.finish();
		} else {
			Toast.makeText(activity, answer != null && answer.get("msg") != null ? answer.get("msg").toString() : activity.getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
