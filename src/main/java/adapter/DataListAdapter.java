/*
 * Holds a context and a list of maps and answers the count, item and id questions for it.
 * Subclasses supply getView.
 */
package adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import data.DataMap;

/** A BaseAdapter showing a list of server maps, one row each. */
abstract class DataListAdapter extends BaseAdapter {
	final Context context;
	/**
	 * The caller's list object is kept, not copied. A change made to it takes effect on screen
	 * only after notifyDataSetChanged.
	 */
	final ArrayList<DataMap<String, Object>> list;

	DataListAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DataMap<String, Object> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is only the position, so ids shift when rows are added or removed.
		return position;
	}
}
