/*
 * Inherits onResult unchanged and adds nothing of its own.
 */
package com.mx.talbetia.lord.ui.activity;

/**
 * Toasts the server's answer to adding a goods item to the cart, as FavoriteCallback does for the
 * favourites.
 */
class AddCartCallback extends FavoriteCallback {
	AddCartCallback(GoodsDetailsActivity activity) {
		super(activity);
	}
}
