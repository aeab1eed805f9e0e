package com.mx.talbetia.lord.ui.activity;

import android.content.Context;

import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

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
		activity.categoryLoading = false;
		HashMap<String, Object> m = JsonUtil.fromJson(result, new MapTypeToken(activity));
		if (m == null || m.get("code") == null || Double.valueOf(m.get("code").toString()).intValue() != 1000 || !(m.get("result") instanceof ArrayList))
			return;
		activity.categoryList = (ArrayList<DataMap<String, Object>>) m.get("result");
		activity.bindCategories(context, activity.categoryList, activity.categoryGallery);
	}
}
