/*
 * Covers a brand store's screen, HomeStoreActivity, opened from the brand street of the home
 * screen. It tests the header, event, week's goods and categories of the store home tab, paging of
 * the new and all goods lists, the contact tab, tab highlighting and following the store. store
 * opens home, taps a brand logo and waits until the store's info, categories, recommended goods
 * and new goods have all arrived. pages and bottom drive list paging, while post and follow talk
 * to the server directly to check the follow state it keeps.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store7420.R;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import config.UserCache;
import task.RequestTask;

public class StoreHomeTest extends MallTest {
	/** The brand street shop behind the view with that id, opened from the launcher. */
	static ActivityController<HomeStoreActivity> store(int id) throws Exception {
		// The brand street must be loaded before the logo is tapped, and all four store loads must
		// have arrived before a test reads any view.
		HomeShopActivity home = open(HomeShopActivity.class, launch());
		waitFor(() -> home.brandStreetList != null);
		click(home.findViewById(id));
		ActivityController<HomeStoreActivity> c = screen(HomeStoreActivity.class, next(home));
		HomeStoreActivity s = c.get();
		waitFor(() -> s.storeInfo != null && s.categoryList != null && s.recommendList != null && UserCache.newGoodsCache != null);
		return c;
	}

	static void bottom(ListView list) {
		// Selects the last row and lets the main looper run so the selection takes; it then calls
		// the list's scroll listener by hand with the idle state, as for a scroll that came to
		// rest at the end.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pages list to the end, where paging stops, then pulls it to reload. */
	static void pages(ListView list, NewPullToRefreshView pull, View loading, View noGoods, Callable<List<?>> cache, int first, int all) throws Exception {
		// A cache that is still null counts as 0 items.
		Callable<Integer> size = () -> cache.call() == null ? 0 : cache.call().size();
		waitFor(() -> size.call() == first);
		// Scrolls to the bottom repeatedly until the no-goods text shows. With the server's pages
		// of 6, a list of 8 goes 6, then 2 more, then an empty page that ends it.
		waitFor(() -> {
			bottom(list);
			return noGoods.getVisibility() == View.VISIBLE;
		});
		// Once the end is shown, another bottom must not show the loading row; pulling from the
		// top must reload just the first page and hide the no-goods text.
		assertEquals(all, (int) size.call());
		bottom(list);
		assertEquals(View.GONE, loading.getVisibility());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pull);
		waitFor(() -> size.call() == first && noGoods.getVisibility() == View.GONE);
	}

	/**
	 * Joins the texts with | so that one assertEquals covers many views; substring(1) drops the
	 * leading bar, so at least one view must be given.
	 */
	static String text(TextView... views) {
		String s = "";
		for (TextView v : views) {
			s += "|" + v.getText();
		}
		return s.substring(1);
	}


	/** Store home tab: header, event, week's goods, categories and the new goods list. */
	@Test
	public void storeHomeTab() throws Exception {
		HomeStoreActivity s = store(R.id.brand_street_log1).get();
		assertEquals("Sunrise Digital|8|3|4|New smart watch in stock", text(s.headerNameText, s.headerAllbabyText, s.headerNewText, s.headerDiscountText, s.headerBroadcastText));
		// Only a lower bound is checked, because the server adds one fan for every user whose
		// favourites hold the store.
		assertTrue(Integer.parseInt(text(s.headerFansText)) >= 120);
		waitFor(() -> shows(s.headerLogo, "red") && shows(s.headerImage, "blue"));
		assertEquals(View.VISIBLE, s.findViewById(R.id.event_pic_title).getVisibility());
		click(s.findViewById(R.id.event_pic));
		assertEquals("5", next(s, MallEventActivity.class).getStringExtra("id"));
		// The server sends the week's goods sorted by sales, highest first, three at most.
		assertEquals("USB-C Cable 2m|Phone Case Clear|Fast Phone Charger|¥59", text(s.recommendGoodsContent, s.recommendGoodsContent2, s.recommendGoodsContent3, s.recommendGoodsPrice3));
		click(s.recommendGoodsLay3);
		assertEquals("3", next(s, GoodsDetailsActivity.class).getStringExtra("gid"));
		assertEquals(3, s.categoryGallery.getChildCount());
		click(s.categoryGallery.getChildAt(1).findViewById(R.id.storehome_category_scroll_item_lay));
		Intent category = next(s, ProductListActivity.class);
		assertEquals("1012 Accessories", category.getStringExtra("id") + " " + category.getStringExtra("name"));
		// New goods: 3 on the first page, fewer than a page of 6, so the end comes with 3 in all.
		pages(s.homeListView, s.homeRefreshView, s.homeLoadingLay, s.homeNoGoodsText, () -> UserCache.newGoodsCache, 3, 3);
	}

	/** A store with two goods fills two of the week's places. */
	@Test
	public void weekFillsOnlyItsGoods() throws Exception {
		HomeStoreActivity s = store(R.id.brand_street_log_title2).get();
		// A store with only two goods leaves the third place invisible.
		assertEquals("Green Tea Gift Box", text(s.recommendGoodsContent2));
		assertEquals(View.VISIBLE, s.recommendGoodsLay2.getVisibility());
		assertEquals(View.INVISIBLE, s.recommendGoodsLay3.getVisibility());
	}

	/** All goods tab: the store's goods, paged to the end and reloaded. */
	@Test
	public void allGoodsTab() throws Exception {
		HomeStoreActivity s = store(R.id.brand_street_log1).get();
		click(s.findViewById(R.id.store_title2));
		// All goods: 6 on the first page and 8 in all.
		pages(s.allGoodsListView, s.allGoodsRefreshView, s.allGoodsLoadingLay, s.allGoodsNoGoodsText, () -> UserCache.allGoodsCache, 6, 8);
	}

	/** Contact tab: the store's details; phone, QR code, all goods, new, discount and message. */
	@Test
	public void contactTab() throws Exception {
		HomeStoreActivity s = store(R.id.brand_street_log1).get();
		click(s.findViewById(R.id.store_title3));
		assertEquals("Sunrise Digital|8|3|4|New smart watch in stock|Phones, watches and everything that charges them.|Hall A, Shop 12|Sunrise Digital",
				text(s.contactNameText, s.contactAllbabyText, s.contactNewText, s.contactDiscountText, s.contactBroadcastText, s.introduceContentText, s.introduceAddressText, s.shopkeeperText));
		assertTrue(Integer.parseInt(text(s.fansNumText)) >= 120);
		waitFor(() -> shows(s.contactLogo, "red"));
		click(s.findViewById(R.id.store_service_telephone_log));
		Intent dial = next(s);
		// The phone button starts a dial intent with the store's number; the QR code button passes
		// the store's uid and name.
		assertEquals(Intent.ACTION_DIAL + " tel:021-5550101", dial.getAction() + " " + dial.getDataString());
		click(s.findViewById(R.id.store_qrcode_log));
		Intent qr = next(s, BarCodeTestActivity.class);
		assertEquals("101 Sunrise Digital", qr.getStringExtra("uid") + " " + qr.getStringExtra("app_name"));
		int[] lays = { R.id.store_contactseller_new_lay, R.id.store_contactseller_discount_lay, R.id.store_contactseller_broadcast_lay };
		String[] from = { "store_new_product", "store_discount_product", "store_message" };
		// New and discount open ProductListActivity and message opens MessageBoxActivity, each
		// told in FROM_LAY where it came from; all goods then switches the pager to tab 1.
		for (int i = 0; i < 3; i++) {
			click(s.findViewById(lays[i]));
			assertEquals(from[i], next(s, i < 2 ? ProductListActivity.class : MessageBoxActivity.class).getStringExtra("FROM_LAY"));
		}
		click(s.findViewById(R.id.store_contactseller_allbaby_lay));
		assertTab(s, 1);
	}

	static final int[] tabs = { R.id.store_title, R.id.store_title2, R.id.store_title3 };

	/**
	 * The selected tab has the highlight colour and the other two the plain one.
	 */
	static void assertTab(HomeStoreActivity s, int index) {
		assertEquals(index, ((ViewPager) s.findViewById(R.id.store_pager)).getCurrentItem());
		for (int i = 0; i < 3; i++) {
			assertEquals(i == index ? 0xFF66D5DE : 0xFF333333, ((TextView) s.findViewById(tabs[i])).getCurrentTextColor());
		}
	}

	/** Tabs: tapping or swiping shows the page and marks its tab alone, the others in the font colour. */
	@Test
	public void tabsMarkTheSelectedAlone() throws Exception {
		HomeStoreActivity s = store(R.id.brand_street_log1).get();
		// Tapped from last to first so each tap moves the pager, then a swipe to page 2.
		for (int i = 2; i >= 0; i--) {
			click(s.findViewById(tabs[i]));
			assertTab(s, i);
		}
		((ViewPager) s.findViewById(R.id.store_pager)).setCurrentItem(2);
		assertTab(s, 2);
	}

	/**
	 * One param carries every field that AFAV and STOREINFO read: type 2 with oid 101 names the
	 * store as a favourite, uid 101 names it for STOREINFO, and the token is the signed-in user's.
	 */
	static String post(String request) {
		return RequestTask.post("{\"request\":\"" + request + "\",\"param\":{\"mid\":\"7420\",\"uid\":\"101\",\"oid\":\"101\",\"type\":\"2\",\"token\":\"" + UserCache.userInfo.get("token") + "\"}}");
	}

	static void follow(HomeStoreActivity s, TextView button, String collect) throws Exception {
		click(button);
		// Waits for the label to change, then asks the server whether the user's favourites hold
		// the store, answered with Y or N.
		waitFor(() -> text(button).equals(s.getString(collect.equals("Y") ? R.string.already_collected : R.string.focus_on)));
		assertTrue(post("STOREINFO").contains("\"collect\":\"" + collect));
	}

	/** Follow: signed out opens LoginActivity; signed in, follow and unfollow from both tabs change the server's state. */
	@Test
	public void follow() throws Exception {
		ActivityController<HomeStoreActivity> c = store(R.id.brand_street_log1);
		HomeStoreActivity s = c.get();
		// Signed out, the label offers to follow, and a tap starts LoginActivity.
		assertEquals(s.getString(R.string.focus_on), text(s.homeCollectionText));
		click(s.homeCollectionText);
		next(s, LoginActivity.class);
		signIn();
		// The follow is made on the server directly; after the screen goes through stop and
		// restart, it must show the store as already followed.
		post("AFAV");
		c.pause().stop().restart().start().resume();
		waitFor(() -> text(s.homeCollectionText).equals(s.getString(R.string.already_collected)));
		follow(s, s.homeCollectionText, "N");
		follow(s, s.homeCollectionText, "Y");
		// The contact tab's button shows the same state and toggles it in the same way.
		click(s.findViewById(R.id.store_title3));
		assertEquals(s.getString(R.string.already_collected), text(s.collectionText));
		follow(s, s.collectionText, "N");
		follow(s, s.collectionText, "Y");
	}
}
