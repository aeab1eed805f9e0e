/*
 * Resets the home screen to the signed-out look whenever any message arrives; the message's
 * content is not read.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mx.store7420.R;

/**
 * After log-out (popup.SettingsPopup) shows the guest state as onStart does when signed out: the
 * my-center header, no order counts, the plain cart icon and the empty cart.
 */
class MyCenterHandler extends Handler {
	private final HomeShopActivity activity;

	MyCenterHandler(HomeShopActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.myCenterSettings.setText(R.string.the_login);
		activity.myAccountNum.setText(R.string.tourists);
		activity.myCenterHeadImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.head));
		// Clearing orderStatus drops the counts of the signed-out user; OrderStatusCallback fills
		// it again on the next successful answer.
		activity.orderStatus = null;
		activity.stateNoPayNum.setText("");
		activity.stateNoDeliveryNum.setText("");
		activity.stateNoGoodsNum.setText("");
		Drawable icon = activity.getResources().getDrawable(R.drawable.shopping_cart_log);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the icon gets its
		// minimum size first.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		((TextView) activity.findViewById(R.id.shopping_cart_title)).setCompoundDrawables(null, icon, null, null);
		// The cart views switch to the empty state, the same way ShoppingCartCallback shows an
		// empty cart.
		activity.cartEditLayout.setVisibility(View.GONE);
		activity.cartList.setVisibility(View.GONE);
		activity.cartEmptyLayout.setVisibility(View.VISIBLE);
	}
}
