/*
 * Shows shop maps as rows with a "pic" logo and an "app_name" name. A click hands the row's
 * position, the list and the tag "HOMESHOP" to PageLauncher, with HomeStoreActivity as the target.
 * setShops swaps the rows in place, inside the list object the adapter was built with.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store7420.R;
import com.mx.talbetia.lord.ui.activity.HomeStoreActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.PageLauncher;

import java.util.ArrayList;
import java.util.List;

import data.DataMap;

/**
 * The brand tab's shop rows: logo and name; a row opens that store.
 */
public class ZBrandShops extends DataListAdapter {
	public ZBrandShops(Context context, ArrayList<DataMap<String, Object>> list) {
		super(context, list);
	}

	/** Shows shops instead of the rows shown so far. */
	public void setShops(List<DataMap<String, Object>> shops) {
		// Clears the held list itself, so any caller sharing that object sees it emptied too. If
		// shops is that same list, it is already empty when addAll runs.
		list.clear();
		list.addAll(shops);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.brand_shop_item, parent, false);
		}
		DataMap<String, Object> shop = list.get(position);
		ImageLoader.load(String.valueOf(shop.get("pic")), (ImageView) view.findViewById(R.id.brand_shop_pic), ImageView.ScaleType.CENTER_CROP);
		((TextView) view.findViewById(R.id.brand_shop_name)).setText(String.valueOf(shop.get("app_name")));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires that the context given to the constructor is an Activity.
				PageLauncher.launch(position, (Activity) context, HomeStoreActivity.class, "HOMESHOP", list);
			}
		});
		return view;
	}
}
