/*
 * Turns each map in the list into a row with an "img" picture and a "name" caption, and makes the
 * row clickable. A click passes the row's position, the whole list and the tag "HOMESHOP" to
 * PageLauncher, with ProductListActivity as the target. Rows are recycled, so every field and the
 * click listener are set again on each call.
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
import com.mx.talbetia.lord.ui.activity.ProductListActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.PageLauncher;

import java.util.ArrayList;

import data.DataMap;

/**
 * The category tab's second-level types: picture and name; a row opens ProductListActivity with
 * its type.
 */
public class CategoryDetailAdapter extends DataListAdapter {
	public CategoryDetailAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.category_detail_item, parent, false);
		}
		DataMap<String, Object> type = list.get(position);
		// The picture is cropped to fill its view. A missing "img" value is passed on as the text
		// "null".
		ImageLoader.load(String.valueOf(type.get("img")), (ImageView) view.findViewById(R.id.category_detail_pic), ImageView.ScaleType.CENTER_CROP);
		((TextView) view.findViewById(R.id.category_detail_name)).setText(String.valueOf(type.get("name")));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context given to the constructor must be an Activity, or this cast fails
				// when the row is clicked.
				PageLauncher.launch(position, (Activity) context, ProductListActivity.class, "HOMESHOP", list);
			}
		});
		return view;
	}
}
