/*
 * Shows cart lines and, in edit mode, a check box on each line. The checked state lives in
 * UserCache.cartCheckedMap, keyed by the line id, so it survives row recycling and redraws. Each
 * change is also posted to the handler given to the constructor. setEditing redraws every row so
 * the boxes appear or disappear together.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mx.store7420.R;

import java.util.ArrayList;

import config.UserCache;
import data.DataMap;

/**
 * Cart lines: name, price and count. While editing, each line has a check box; checking one
 * records it in UserCache.cartCheckedMap by line id and sends the handler a message (what 1
 * checked, 0 unchecked; obj the line id).
 */
public class ShoppingCartAdapter extends DataListAdapter {
	/**
	 * Receives one message per check change. It is supplied by the owner, which decides on which
	 * thread the messages arrive.
	 */
	private final Handler handler;
	private boolean editing = false;

	public ShoppingCartAdapter(Context context, ArrayList<DataMap<String, Object>> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	public boolean isEditing() {
		return editing;
	}

	/**
	 * Redraws all rows so each box's visibility follows the new mode. The checked map is left
	 * unchanged.
	 */
	public void setEditing(boolean editing) {
		this.editing = editing;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.shopping_cart_item, parent, false);
		}
		DataMap<String, Object> line = list.get(position);
		// The id is the text form of "id", so a missing id becomes the key "null".
		final String id = String.valueOf(line.get("id"));
		((TextView) view.findViewById(R.id.cart_item_name)).setText(String.valueOf(line.get("name")));
		((TextView) view.findViewById(R.id.cart_item_price)).setText(context.getString(R.string.currency_symbol) + line.get("price"));
		((TextView) view.findViewById(R.id.cart_item_count)).setText("x" + line.get("count"));
		CheckBox check = (CheckBox) view.findViewById(R.id.cart_item_check);
		// The listener is removed first, so that setChecked on a recycled box does not fire the
		// previous line's listener. That listener would otherwise record the new state under the
		// wrong id.
		check.setOnCheckedChangeListener(null);
		// An id with no entry counts as unchecked.
		check.setChecked(Boolean.TRUE.equals(UserCache.cartCheckedMap.get(id)));
		check.setVisibility(editing ? View.VISIBLE : View.GONE);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				UserCache.cartCheckedMap.put(id, checked);
				// The message carries what 1 for checked and 0 for unchecked, with the id as obj.
				handler.sendMessage(handler.obtainMessage(checked ? 1 : 0, id));
			}
		});
		return view;
	}
}
