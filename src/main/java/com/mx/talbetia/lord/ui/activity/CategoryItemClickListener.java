/*
 * On click, plays ImageLoader.animatePress on the row at 0.95. It then starts ProductListActivity
 * with "FROM_LAY" set to "store_category", plus the category's id and name.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import data.DataMap;

/**
 * A store category in the gallery: opens ProductListActivity with that category's id and name.
 */
class CategoryItemClickListener implements View.OnClickListener {
	private final HomeStoreActivity activity;
	private final ArrayList<DataMap<String, Object>> list;
	private final int index;
	private final View item;

	/**
	 * The context argument is not kept.
	 */
	CategoryItemClickListener(HomeStoreActivity activity, ArrayList<DataMap<String, Object>> list, int index, View item, Context context) {
		this.activity = activity;
		this.list = list;
		this.index = index;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		ImageLoader.animatePress(item, 0.95f);
		Intent intent = new Intent(activity, ProductListActivity.class);
		intent.putExtra("FROM_LAY", "store_category");
		// The category must have both "id" and "name", or toString throws here.
		intent.putExtra("id", list.get(index).get("id").toString());
		intent.putExtra("name", list.get(index).get("name").toString());
		activity.startActivity(intent);
	}
}
