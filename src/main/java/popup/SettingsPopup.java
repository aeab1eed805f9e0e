/*
 * Inflates the settings layout into a focusable, wrap-content popup with a white background. Its
 * log-out button removes the saved sign-in values from preferences and drops UserCache.userInfo.
 * It then closes the popup and signals the handler, in that order.
 */
package popup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.PrefUtil;

import config.UserCache;

/**
 * The my-center settings menu: log-out clears what sign-in stored (the user, the saved account
 * and its id, the head picture) and sends the handler an empty message.
 */
public class SettingsPopup extends PopupWindow {
	public SettingsPopup(Activity activity, final Handler handler) {
		super(LayoutInflater.from(activity).inflate(R.layout.settings_popup, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		getContentView().findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = PrefUtil.getInstance().getSharedPrefs();
				// The value stored under phone_account is itself a key. It is read first, then
				// removed together with phone_account and HeadPortrait in one commit.
				prefs.edit().remove(prefs.getString("phone_account", "")).remove("phone_account").remove("HeadPortrait").commit();
				UserCache.userInfo = null;
				dismiss();
				// Sent after userInfo is null and the popup is gone, so the handler sees the
				// signed-out state.
				handler.sendEmptyMessage(0);
			}
		});
	}
}
