/*
 * Inherits FavoriteAddCallback's handling unchanged.
 */
package com.mx.talbetia.lord.ui.activity;

/**
 * FAVDEL answer for the store: handled as FavoriteAddCallback handles AFAV.
 */
class FavoriteRemoveCallback extends FavoriteAddCallback {
	FavoriteRemoveCallback(HomeStoreActivity activity, String category) {
		super(activity, category);
	}
}
