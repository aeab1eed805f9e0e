/*
 * Robolectric tests that drive HomeShopActivity through MallTest's helpers. Each test opens the
 * screen, clicks views and waits on conditions, then checks the intent of the screen started next,
 * a dialog's text, or the state of the activity's fields. Several checks read the statics in
 * UserCache and SessionConfig, so the order of clicks and waits within a test matters.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import config.SessionConfig;
import config.UserCache;
import data.DataMap;
import server.ServerConfig;

public class CategoryBrandTest extends MallTest {
	/**
	 * Set by each test when it opens the screen; tap and service read it.
	 */
	private HomeShopActivity shop;

	/**
	 * Clicks the view with this id and returns the intent that next reports for screen.
	 */
	private Intent tap(int id, Class<?> screen) {
		click(shop.findViewById(id));
		return next(shop, screen);
	}

	/** Quick entries open what the code names. */
	@Test
	public void quickEntriesOpenTheirScreens() throws Exception {
		shop = open(HomeShopActivity.class, launch());
		// Each tap also checks the target class, so a wrong screen fails even where no extra is
		// compared.
		tap(R.id.quick_event, MallEventListActivity.class);
		assertEquals("http://xw.qq.com", tap(R.id.quick_food, HtmlActivity.class).getStringExtra("addressUrl"));
		assertEquals("http://m.iqiyi.com/dianying/", tap(R.id.quick_movie, HtmlActivity.class).getStringExtra("addressUrl"));
		assertEquals("shop_message", tap(R.id.quick_message_ima, MessageBoxActivity.class).getStringExtra("FROM_LAY"));
		Intent qr = tap(R.id.quick_qrcode_button, BarCodeTestActivity.class);
		// The QR screen gets the mall id and the app name as uid and app_name.
		assertEquals("7420", qr.getStringExtra("uid"));
		assertEquals("7420 Mall", qr.getStringExtra("app_name"));
		tap(R.id.quick_order, LoginActivity.class);
		tap(R.id.quick_collection, LoginActivity.class);
		assertEquals("A", tap(R.id.home_shops_search_edit, SearchActivity.class).getStringExtra("from"));
		assertEquals("B", tap(R.id.home_shops_voice_search, SearchActivity.class).getStringExtra("from"));
		click(shop.findViewById(R.id.brand_street_title2));
		// Tapping the second brand-street title moves the pager to item 2.
		assertEquals(2, ((ViewPager) shop.findViewById(R.id.pager)).getCurrentItem());
	}

	/** Customer service: the mall's phone and address; its call button dials the phone. */
	@Test
	public void serviceShowsMallAndDials() throws Exception {
		shop = open(HomeShopActivity.class, launch());
		// Waits until the service answer lands in UserCache.shopInfo; opening the dialog earlier
		// would show empty fields.
		waitFor(() -> UserCache.shopInfo != null);
		AlertDialog dialog = service();
		assertEquals(shop.getString(R.string.service_phone) + "400-820-7420\n" + shop.getString(R.string.service_address) + "88 Harbour Road, Riverside",
				shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("tel:400-820-7420", next(shop).getData().toString());
	}

	/** Customer service without service info still opens, empty, and dials nothing. */
	@Test
	public void serviceWithoutInfoOpensEmpty() throws Exception {
		// Points every request at a missing path so no service info arrives; baseUrl is left as it
		// was.
		ServerConfig.requestUrl = server.root() + "missing";
		shop = open(HomeShopActivity.class, launch());
		AlertDialog dialog = service();
		// With no info, phone and address are empty, so the message is just the two labels around
		// the newline.
		assertEquals(shop.getString(R.string.service_phone) + "\n" + shop.getString(R.string.service_address), shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		// An empty phone starts nothing, so there is no next intent.
		assertNull(next(shop));
	}

	private AlertDialog service() {
		click(shop.findViewById(R.id.quick_kefu));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Category tab: types left, the first type's second level right under its billboard; another type reloads; a row opens its products. */
	@Test
	public void categoryTabShowsTypesAndOpensProducts() throws Exception {
		shop = open(HomeShopActivity.class, launch());
		click(shop.findViewById(R.id.category_title));
		// Waits until the first type's second level has three rows and its billboard shows the
		// blue picture.
		waitFor(() -> shop.categoryDetailAdapter != null && shop.categoryDetailAdapter.getCount() == 3 && shows(shop.categoryBillboardPic, "blue"));
		assertEquals(6, shop.categoryAdapter.getCount());
		assertEquals("Digital", ((TextView) shop.categoryAdapter.getView(0, null, shop.categoryList)).getText().toString());
		// Clicking the sixth type (position 5) loads its own second level: four rows and a green
		// billboard.
		shop.categoryList.performItemClick(null, 5, 5);
		waitFor(() -> shop.categoryDetailAdapter.getCount() == 4 && shows(shop.categoryBillboardPic, "green"));
		// Row 1 of that second level is the entry with id 62 named Lighting.
		click(shop.categoryDetailAdapter.getView(1, null, shop.categoryDetailList));
		Intent products = next(shop, ProductListActivity.class);
		assertEquals("62", products.getStringExtra("id"));
		assertEquals("Lighting", products.getStringExtra("name"));
		assertEquals("A", tap(R.id.mall_category_search_lay, SearchActivity.class).getStringExtra("from"));
	}

	/** Brand tab: banner and six places open their stores; the list pages until an empty page, a pull reloads it. */
	@Test
	public void brandTabShowsShopsPagesAndReloads() throws Exception {
		shop = open(HomeShopActivity.class, launch());
		click(shop.findViewById(R.id.brand_title));
		// Both the banner and the sixth recommended place must have their pictures before the
		// names are checked.
		waitFor(() -> shows((ImageView) shop.findViewById(R.id.mall_brand_recommended_imag), "purple") && shows(shop.brandRecommendedImage6, "teal"));
		assertEquals("Sunrise Digital", shop.brandRecommendedName1.getText().toString());
		assertEquals("Teal Home", shop.brandRecommendedName6.getText().toString());
		// The shop list starts empty and fills only when scrolled to its end.
		assertEquals(0, shop.brandAdapter.getCount());
		assertEquals("Blue Ocean Sports", tap(R.id.mall_brand_recommended_imag, HomeStoreActivity.class).getStringExtra("store_name"));
		// Opening a store writes the entry's uid to SessionConfig.userId through PageLauncher, so
		// it is checked right after each tap.
		assertEquals("103", SessionConfig.userId);
		tap(R.id.brand_recommended_lay2, HomeStoreActivity.class);
		assertEquals("102", SessionConfig.userId);
		scrollToEnd(shop.brandList);
		// The first page brings three shops, and brandRequested returns to false once the answer
		// is handled.
		waitFor(() -> shop.brandAdapter.getCount() == 3 && !shop.brandRequested);
		View row = shop.brandAdapter.getView(0, null, shop.brandList);
		assertEquals("Yellow Bakery", ((TextView) row.findViewById(R.id.brand_shop_name)).getText().toString());
		click(row);
		assertEquals("Yellow Bakery", next(shop, HomeStoreActivity.class).getStringExtra("store_name"));
		assertEquals("107", SessionConfig.userId);
		scrollToEnd(shop.brandList);
		// The second page is empty: the no-goods view shows and the loading footer hides.
		waitFor(() -> shop.brandNoGoods.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, shop.brandLoadingLayout.getVisibility());
		scrollToEnd(shop.brandList);
		// After an empty page, another scroll to the end sends no request and keeps the three
		// rows.
		assertFalse(shop.brandRequested);
		assertEquals(3, shop.brandAdapter.getCount());
		pull(shop.brandRefreshView);
		click(shop.findViewById(R.id.brand_recommended_lay1));
		// Right after the pull, the first recommended place starts no screen.
		assertNull(next(shop));
		// The reload is done once brandList again holds six entries.
		waitFor(() -> UserCache.brandList.size() == 6);
		// After the reload the shop list is empty again and the no-goods view is hidden, so paging
		// can start over.
		assertEquals(0, shop.brandAdapter.getCount());
		assertEquals(View.GONE, shop.brandNoGoods.getVisibility());
	}

	/** setMallItem's picture: the first goods' picture, else the shop's own, else no picture; no name keeps the shown one. */
	@Test
	public void mallItemPictureFallbacks() throws Exception {
		// setMallItem is called directly on views made here, one per fallback case.
		shop = open(HomeShopActivity.class, new Intent());
		String json = "[{threegood:[{picture:'%1$sred.png'}],pic:'%1$sblue.png',app_name:'A'},{threegood:[],pic:'%1$sblue.png'},"
				+ "{threegood:[{picture:''}],pic:''},{pic:'%1$sblue.png'},{}]";
		// %1$s puts the test server's img/ root in front of every picture name.
		ArrayList<DataMap<String, Object>> items = JsonUtil.fromJson(String.format(json, server.root() + "img/"), new TypeToken<ArrayList<DataMap<String, Object>>>() {
		});
		final ImageView[] views = new ImageView[5];
		TextView name = new TextView(shop);
		for (int i = 0; i < 5; i++) {
			views[i] = new ImageView(shop);
			shop.setMallItem(i, views[i], name, items);
		}
		// Entries 0, 1 and 3 load real pictures, so the test waits for them before checking the
		// placeholders.
		waitFor(() -> shows(views[0], "red") && shows(views[1], "blue") && shows(views[3], "blue"));
		// Compares pixels with the no_picture drawable: an empty picture and an entry with no keys
		// both get that placeholder.
		int none = px(shop.getDrawable(R.drawable.no_picture));
		assertEquals(none, px(views[2].getDrawable()));
		assertEquals(none, px(views[4].getDrawable()));
		// Entries without app_name leave the shared name as entry 0 set it.
		assertEquals("A", name.getText().toString());
	}
}
