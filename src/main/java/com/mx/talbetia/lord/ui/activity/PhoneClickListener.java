/*
 * Hands the number to the system dialer with ACTION_DIAL. That fills in the number without placing
 * the call, so no call permission is needed.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the ad's phone number.
 */
class PhoneClickListener implements View.OnClickListener {
	private final HomeShopActivity activity;
	private final String link;

	PhoneClickListener(HomeShopActivity activity, String link) {
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + link)));
	}
}
