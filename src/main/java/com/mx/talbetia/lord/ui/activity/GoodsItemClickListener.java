/*
 * Handles a click on a recommended goods slot. The slot's layout plays a press animation, then the
 * goods details screen opens for the entry at the fixed index. The shared list is read at click
 * time, not when the listener is built.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import data.DataMap;

/**
 * A recommended goods slot: opens GoodsDetailsActivity for the goods at index.
 */
class GoodsItemClickListener implements View.OnClickListener {
	private final HomeStoreActivity activity;
	private final ArrayList<DataMap<String, Object>> list;
	private final int index;
	private final RelativeLayout lay;

	GoodsItemClickListener(HomeStoreActivity activity, ArrayList<DataMap<String, Object>> list, int index, RelativeLayout lay, Context context) {
		this.activity = activity;
		this.list = list;
		this.index = index;
		this.lay = lay;
	}

	@Override
	public void onClick(View v) {
		ImageLoader.animatePress(lay, 0.95f);
		Intent intent = new Intent(activity, GoodsDetailsActivity.class);
		// The goods id goes as the string extra "gid", in the text form of whatever value the map
		// holds.
		intent.putExtra("gid", list.get(index).get("id").toString());
		activity.startActivity(intent);
	}
}
