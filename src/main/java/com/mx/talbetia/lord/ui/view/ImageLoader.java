/*
 * Static helpers for the screens. One shows a picture through the application's shared image
 * loader and display options, one plays a brief press animation, and one builds the
 * customer-service dialog from a phone and an address.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store7420.R;

public class ImageLoader {
	/** Shows the picture at url in view, scaled by scale. */
	public static void load(String url, ImageView view, ImageView.ScaleType scale) {
		view.setScaleType(scale);
		MyApplication.getInstance().imageLoader.displayImage(url, view, MyApplication.getInstance().displayOptions);
	}

	/** Shrinks view to scale and back, as a press. */
	public static void animatePress(View view, float scale) {
		// Pivots at the view's centre. With repeat count 1 in REVERSE mode it shrinks for 100 ms,
		// grows back for another 100 ms, and ends at normal size.
		ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	/** The customer service dialog: the phone and address, and a button that dials the phone. */
	public static void showServicePopup(final Activity activity, final String phone, String address) {
		new AlertDialog.Builder(activity).setTitle(R.string.customer_service)
				.setMessage(activity.getString(R.string.service_phone) + phone + "\n" + activity.getString(R.string.service_address) + address)
				.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty phone dials nothing, as the test without service info expects.
						// phone must not be null, since length() is called on it here.
						if (phone.length() != 0) {
							activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}
