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
		HomeStoreActivity a = activity;
		a.recommendLoading = false;
		Object list = MapTypeToken.resultOf(result, a);
		if (!(list instanceof ArrayList))
			return;
		a.recommendList = (ArrayList<DataMap<String, Object>>) list;
		ImageView[] images = { a.recommendGoodsImage, a.recommendGoodsImage2, a.recommendGoodsImage3 };
		TextView[] contents = { a.recommendGoodsContent, a.recommendGoodsContent2, a.recommendGoodsContent3 };
		TextView[] prices = { a.recommendGoodsPrice, a.recommendGoodsPrice2, a.recommendGoodsPrice3 };
		RelativeLayout[] lays = { a.recommendGoodsLay, a.recommendGoodsLay2, a.recommendGoodsLay3 };
		for (int i = 0; i < 3 && i < a.recommendList.size(); i++)
			a.bindGoodsItem(context, i, images[i], contents[i], prices[i], lays[i], a.recommendList);
	}
}
