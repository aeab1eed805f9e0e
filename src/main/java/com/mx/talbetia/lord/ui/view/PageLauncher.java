/*
 * Builds the intent for one list entry and starts cls from activity, tagging it with fromLay as
 * FROM_LAY. A store target also writes the entry's uid to the static SessionConfig.userId.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.Activity;
import android.content.Intent;

import com.mx.talbetia.lord.ui.activity.HomeStoreActivity;

import java.util.ArrayList;

import config.SessionConfig;
import data.DataMap;

/**
 * Opens a store (HomeStoreActivity) or a goods type (ProductListActivity) for one entry of a
 * list.
 */
public class PageLauncher {
	/**
	 * Same as the full form with no map, so the entry always comes from list at index.
	 */
	public static void launch(int index, Activity activity, Class<?> cls, String fromLay, ArrayList<DataMap<String, Object>> list) {
		launch(index, activity, cls, fromLay, list, null);
	}

	/**
	 * The entry is map when given, else list's entry at index; without one nothing opens. A store
	 * entry's uid becomes SessionConfig.userId and its app_name the "store_name" extra; a type
	 * entry gives the "id" and "name" extras.
	 */
	public static void launch(int index, Activity activity, Class<?> cls, String fromLay, ArrayList<DataMap<String, Object>> list, DataMap<String, Object> map) {
		DataMap<String, Object> entry = map;
		// A null list or an index past its end gives no entry, and so no screen opens.
		if (entry == null && list != null && index < list.size()) {
			entry = list.get(index);
		}
		if (entry == null) {
			return;
		}
		Intent intent = new Intent(activity, cls);
		intent.putExtra("FROM_LAY", fromLay);
		if (cls == HomeStoreActivity.class) {
			// String.valueOf turns a missing key into the text "null" rather than failing. userId
			// is set before startActivity so the store screen finds it when it opens.
			SessionConfig.userId = String.valueOf(entry.get("uid"));
			intent.putExtra("store_name", String.valueOf(entry.get("app_name")));
		} else {
			intent.putExtra("id", String.valueOf(entry.get("id")));
			intent.putExtra("name", String.valueOf(entry.get("name")));
		}
		activity.startActivity(intent);
	}
}
