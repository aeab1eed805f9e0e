/*
 * Shows each goods map as a row with picture, name, price and sales. Clicking a row opens
 * GoodsDetailsActivity with the goods' id as the "gid" extra. Rows are recycled, so every view and
 * the click listener are set again on each call.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store7420.R;
import com.mx.talbetia.lord.ui.activity.GoodsDetailsActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import data.DataMap;

/**
 * Goods rows: picture, name, price (the discount price when there is one) and sales. A row opens
 * GoodsDetailsActivity for its goods.
 */
public class GoodsAdapter extends DataListAdapter {
	public GoodsAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.goods_list_item, parent, false);
		}
		// Final so the click listener below can capture it; the listener sees the map as it was
		// bound to this row.
		final DataMap<String, Object> goods = list.get(position);
		ImageLoader.load(String.valueOf(goods.get("picture")), (ImageView) view.findViewById(R.id.goods_item_pic), ImageView.ScaleType.CENTER_CROP);
		((TextView) view.findViewById(R.id.goods_item_name)).setText(String.valueOf(goods.get("name")));
		// A dprice that is missing or parses to 0 falls back to price. For example, dprice "0.0"
		// with price 20 shows 20, while dprice "15.5" shows 15.5. A dprice that is present but not
		// a number makes parseFloat throw.
		Object price = goods.get("dprice") != null && Float.parseFloat(goods.get("dprice").toString()) != 0f ? goods.get("dprice") : goods.get("price");
		((TextView) view.findViewById(R.id.goods_item_price)).setText(context.getString(R.string.currency_symbol) + price);
		((TextView) view.findViewById(R.id.goods_item_sales)).setText(context.getString(R.string.sales) + goods.get("sales"));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				// Opening the row requires an "id"; its toString text is what is sent.
				intent.putExtra("gid", goods.get("id").toString());
				context.startActivity(intent);
			}
		});
		return view;
	}
}
