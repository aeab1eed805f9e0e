/*
 * Stores the STORETYPE list and binds it into the category gallery.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;

import java.util.ArrayList;

import data.DataMap;
import task.CategoryTask;
import task.TaskCallback;

/**
 * STORETYPE answer: keeps it as categoryList and fills the category gallery.
 */
class CategoryCallback implements TaskCallback {
	private final HomeStoreActivity activity;
	private final Context context;

	CategoryCallback(HomeStoreActivity activity, CategoryTask task, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onResult(String result) {
		// Cleared first, so a failed answer still allows the next request.
		activity.categoryLoading = false;
		Object list = MapTypeToken.resultOf(result, activity);
		// A non-list result keeps the previous categoryList.
		if (!(list instanceof ArrayList))
			return;
		activity.categoryList = (ArrayList<DataMap<String, Object>>) list;
		activity.bindCategories(context, activity.categoryList, activity.categoryGallery);
	}
}
