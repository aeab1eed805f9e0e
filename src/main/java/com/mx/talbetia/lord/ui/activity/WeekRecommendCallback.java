/*
 * Handles the weekly recommend answer for HomeStoreActivity. It clears the activity's
 * recommendLoading flag and passes the answer through MapTypeToken.resultOf. It then stores the
 * resulting list as the activity's recommendList and hands each of its first entries, with the
 * matching image, content, price and layout views, to the activity's bindGoodsItem.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import data.DataMap;
import task.TaskCallback;
import task.WeekRecommendTask;

/**
 * WEEK answer: keeps it as recommendList and binds the recommend slots it fills (at most three).
 */
class WeekRecommendCallback implements TaskCallback {
	private final HomeStoreActivity activity;
	private final Context context;

	WeekRecommendCallback(HomeStoreActivity activity, WeekRecommendTask task, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onResult(String result) {
		// Cleared before any check, so the flag is off even when the answer is null or not a list.
		activity.recommendLoading = false;
		Object list = MapTypeToken.resultOf(result, activity);
		// Anything but an ArrayList leaves recommendList and all three slots as they were.
		if (!(list instanceof ArrayList))
			return;
		activity.recommendList = (ArrayList<DataMap<String, Object>>) list;
		ImageView[] images = { activity.recommendGoodsImage, activity.recommendGoodsImage2, activity.recommendGoodsImage3 };
		TextView[] contents = { activity.recommendGoodsContent, activity.recommendGoodsContent2, activity.recommendGoodsContent3 };
		TextView[] prices = { activity.recommendGoodsPrice, activity.recommendGoodsPrice2, activity.recommendGoodsPrice3 };
		RelativeLayout[] lays = { activity.recommendGoodsLay, activity.recommendGoodsLay2, activity.recommendGoodsLay3 };
		// The four arrays line up by index, so slot i gets entry i; with two entries the third
		// slot is left untouched.
		for (int i = 0; i < 3 && i < activity.recommendList.size(); i++)
			activity.bindGoodsItem(context, i, images[i], contents[i], prices[i], lays[i], activity.recommendList);
	}
}
