/*
 * Sets the given scale type only after the picture arrives, so the view keeps its earlier scale
 * type while loading.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Gives a picture its scale type once it has loaded.
 */
class ImageScaleLoadingListener extends SimpleImageLoadingListener {
	private final ScaleType scaleType;

	ImageScaleLoadingListener(Context context, ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	/**
	 * The view handed in must be an ImageView, since the cast assumes it.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		((ImageView) view).setScaleType(scaleType);
	}
}
