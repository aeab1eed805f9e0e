/*
 * Parses a GINFO answer into GoodsDetailsActivity's fields and views, then builds the picture
 * pager. If the goods has an "end" value, the same object serves as a Runnable that reposts itself
 * each second on a main-looper handler to show the time left. A failed or malformed answer only
 * toasts the server's msg, or request_failed, and leaves the screen unchanged.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import data.DataMap;
import goodsinfo.GoodsInfoTask;
import server.ServerConfig;
import task.TaskCallback;

/**
 * Shows a GINFO answer on GoodsDetailsActivity, and while the goods is on sale counts down to the
 * sale's end once a second until the activity finishes.
 */
class GoodsInfoCallback implements TaskCallback, Runnable {
	private final GoodsDetailsActivity activity;
	/**
	 * Posts on the main thread, so the countdown can update views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The sale end in epoch milliseconds, set before the first run.
	 */
	private long end;

	/**
	 * The task is accepted and not kept.
	 */
	GoodsInfoCallback(GoodsDetailsActivity activity, GoodsInfoTask task) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(String result) {
		HashMap<String, Object> answer = JsonUtil.fromJson(result, new MapTypeToken(activity));
		// Success needs code 1000 (for example "1000" or 1000.0) and a result that is an object.
		if (answer == null || answer.get("code") == null || Double.valueOf(answer.get("code").toString()).intValue() != 1000 || !(answer.get("result") instanceof DataMap)) {
			Toast.makeText(activity, answer != null && answer.get("msg") != null ? answer.get("msg").toString() : activity.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		DataMap<String, Object> info = (DataMap<String, Object>) answer.get("result");
		activity.goodsInfo = info;
		activity.imageUrls = new ArrayList<String>();
		// "pics" must be present as a list. Each entry's text form becomes an image url.
		for (Object pic : (ArrayList<Object>) info.get("pics")) {
			activity.imageUrls.add(pic.toString());
		}
		String dprice = text(info, "dprice");
		// dprice must be a number. For example, dprice "0" with price "59.9" sets price to 59.9,
		// while a non-zero dprice is used directly.
		activity.price = Float.parseFloat(Float.parseFloat(dprice) != 0f ? dprice : text(info, "price"));
		// "amount" must parse as a number.
		activity.inventory = Float.parseFloat(text(info, "amount"));
		activity.kefuPhone = text(info, "phone");
		activity.kefuAddress = text(info, "address");
		String currency = activity.getString(R.string.currency_symbol);
		String price = currency + activity.numberFormat.format(activity.price);
		activity.shareTitle = text(info, "name");
		activity.shareText = text(info, "name") + " " + price;
		// Built from the server base, the "uid", "/id/" and the goods "id", joined as text.
		activity.shareUrl = ServerConfig.baseUrl + text(info, "uid") + "/id/" + text(info, "id");

		activity.goodsNameView.setText(text(info, "name"));
		activity.priceView.setText(price);
		activity.originalPriceView.setText(currency + text(info, "oprice"));
		// OR-ing keeps the view's existing paint flags and adds strike-through.
		activity.originalPriceView.setPaintFlags(activity.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		activity.salesView.setText(activity.getString(R.string.sales) + text(info, "sales"));
		activity.amountView.setText(activity.getString(R.string.stock) + text(info, "amount"));
		ImageLoader.load(text(info, "shop_pic"), activity.storeLogo, ScaleType.FIT_CENTER);
		activity.storeNameView.setText(text(info, "shop_name"));
		String warranty = text(info, "warranty");
		// An empty warranty hides its layout.
		activity.warrantyLayout.setVisibility(warranty.length() != 0 ? View.VISIBLE : View.GONE);
		activity.warrantyDateView.setText(warranty);
		activity.detailInfoView.setText(text(info, "info"));
		// The countdown shows only when "end" is present. Its text must parse as a long.
		boolean onSale = text(info, "end").length() != 0;
		activity.countdownLayout.setVisibility(onSale ? View.VISIBLE : View.GONE);
		activity.soldLabel.setVisibility(onSale ? View.VISIBLE : View.GONE);
		if (onSale) {
			end = Long.parseLong(text(info, "end"));
			// Calling run here shows the first step at once. Later steps come from the handler.
			run();
		}

		// The pages and dots are built before the adapter is set, so the pager opens with them in
		// place.
		activity.buildPagerImages();
		activity.buildDots();
		activity.viewPager.setAdapter(activity.pagerAdapter);
		activity.viewPager.setOnPageChangeListener(activity.new PageChangeListener());
	}

	/** One countdown step: shows the days, hours, minutes and seconds left. */
	@Override
	public void run() {
		// Returns without reposting, which ends the chain once the activity closes.
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		// The millisecond gap is clamped before dividing, so a past end shows 0. For example,
		// 3661000 ms left gives 0 days, 01:01:01.
		long left = Math.max(0, end - System.currentTimeMillis()) / 1000;
		activity.dayView.setText(String.valueOf(left / 86400));
		activity.hourView.setText(String.format("%02d", left / 3600 % 24));
		activity.minuteView.setText(String.format("%02d", left / 60 % 60));
		activity.secondView.setText(String.format("%02d", left % 60));
		if (left > 0) {
			// Reposts only while time remains, so the chain stops at zero.
			handler.postDelayed(this, 1000);
		}
	}

	/**
	 * A missing key gives the empty string, so callers check the length instead of checking for
	 * null.
	 */
	private static String text(DataMap<String, Object> info, String key) {
		return info.get(key) == null ? "" : info.get(key).toString();
	}
}
