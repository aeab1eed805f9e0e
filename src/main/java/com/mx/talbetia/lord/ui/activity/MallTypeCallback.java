/*
 * Handles the MALLTYPE answer for two screens, chosen by requestType, and always keeps the list as
 * mallTypeList. For "HomePage" it fills up to five hot market slots through bindItem. For any
 * other value it gives the category tab's left list a new adapter and loads the second level of
 * the first type through reloadCategory. Only after that does it install the item listener tied to
 * the pager's adapter.
 */
package com.mx.talbetia.lord.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store7420.R;

import java.util.ArrayList;

import adapter.CategoryAdapter;
import data.DataMap;
import task.MallTypeTask;
import task.TaskCallback;

/**
 * The first-level goods types (MALLTYPE): for "HomePage" the hot market's five entries, for
 * "MallType" the category tab's left list and the second level of its first type.
 */
class MallTypeCallback implements TaskCallback {
	private final HomeShopActivity activity;
	private final String requestType;

	MallTypeCallback(HomeShopActivity activity, MallTypeTask task, String requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(String result) {
		ArrayList<DataMap<String, Object>> types = (ArrayList<DataMap<String, Object>>) MapTypeToken.resultOf(result, activity);
		if (types == null) {
			return;
		}
		activity.mallTypeList = types;
		if (requestType.equals("HomePage")) {
			TextView[] names = { activity.hotMarketChildName1, activity.hotMarketChildName2, activity.hotMarketChildName3, activity.hotMarketChildName4, activity.hotMarketChildName5 };
			TextView[] describes = { activity.hotMarketChildDescribe1, activity.hotMarketChildDescribe2, activity.hotMarketChildDescribe3, activity.hotMarketChildDescribe4, activity.hotMarketChildDescribe5 };
			ImageView[] logs = { activity.hotMarketChildLog1, activity.hotMarketChildLog2, activity.hotMarketChildLog3, activity.hotMarketChildLog4, activity.hotMarketChildLog5 };
			// Bounded by both the slot arrays and the answer: three types fill slots 0 to 2 and
			// leave slots 3 and 4 as they were.
			for (int i = 0; i < names.length && i < types.size(); i++) {
				activity.bindItem(i, names[i], describes[i], logs[i], types);
			}
		} else if (types.size() != 0) {
			activity.categoryAdapter = new CategoryAdapter(activity, types);
			activity.categoryList.setAdapter(activity.categoryAdapter);
			activity.reloadCategory(true, types.get(0).get("id").toString());
			// The pager's adapter must be a HomePagerAdapter, since the cast assumes it.
			HomeShopActivity.HomePagerAdapter pagerAdapter = (HomeShopActivity.HomePagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
			activity.categoryList.setOnItemClickListener(activity.new CategoryItemListener(pagerAdapter));
		}
	}
}
