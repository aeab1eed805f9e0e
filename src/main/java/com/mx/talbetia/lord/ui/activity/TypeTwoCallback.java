/*
 * Fills the category detail list with the chosen type's children from a TYPETWO answer, whose
 * result holds "list" and "pic". A failed answer leaves the list as it was.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;

import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import adapter.CategoryDetailAdapter;
import data.DataMap;
import task.TaskCallback;
import task.TypeTwoTask;

/**
 * The second-level types of the chosen type (TYPETWO) into the category detail list, and the
 * type's billboard picture.
 */
class TypeTwoCallback implements TaskCallback {
	private final HomeShopActivity activity;

	TypeTwoCallback(HomeShopActivity activity, TypeTwoTask task) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(String result) {
		DataMap<String, Object> type = (DataMap<String, Object>) MapTypeToken.resultOf(result, activity);
		if (type == null) {
			return;
		}
		// The list and its adapter are built once, and later answers reuse them, so the adapter
		// keeps seeing the same list object.
		if (activity.mallTypeListTwo == null) {
			activity.mallTypeListTwo = new ArrayList<DataMap<String, Object>>();
			activity.categoryDetailAdapter = new CategoryDetailAdapter(activity, activity.mallTypeListTwo);
			activity.categoryDetailList.setAdapter(activity.categoryDetailAdapter);
		}
		// The old children are cleared first, so each answer replaces the list rather than adding
		// to it.
		activity.mallTypeListTwo.clear();
		activity.mallTypeListTwo.addAll((ArrayList<DataMap<String, Object>>) type.get("list"));
		activity.categoryDetailAdapter.notifyDataSetChanged();
		// An absent or empty pic keeps the previous billboard picture.
		if (type.get("pic") != null && type.get("pic").toString().length() != 0) {
			ImageLoader.load(type.get("pic").toString(), activity.categoryBillboardPic, ImageView.ScaleType.CENTER_CROP);
		}
	}
}
