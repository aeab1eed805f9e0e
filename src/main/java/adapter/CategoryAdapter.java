/*
 * Turns each map in the list into a text row showing its "name" value.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.store7420.R;

import java.util.ArrayList;

import data.DataMap;

/**
 * The category tab's left list: one row per first-level type, showing its name.
 */
public class CategoryAdapter extends DataListAdapter {
	public CategoryAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is. The category_item layout's root must be a TextView,
		// because the cast below assumes it. A missing "name" shows as "null".
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
		}
		((TextView) view).setText(String.valueOf(list.get(position).get("name")));
		return view;
	}
}
