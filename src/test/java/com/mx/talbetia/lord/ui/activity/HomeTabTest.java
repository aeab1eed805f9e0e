/*
 * Checks the home tab of HomeShopActivity: the banner pager and its dots, brand street, flash
 * sale, hot market types, the paged goods list, the ad door, and the behaviour when every request
 * fails. Most tests open the screen with the intent from launch(), so the start data the welcome
 * screen stores is present. They then wait for each section, because lists and pictures arrive off
 * the main thread. Pictures are matched by the middle-pixel colour of the stub server's images,
 * and names, ids and counts come from the stub server's data.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.PrefUtil;

import org.junit.Test;

import java.time.Duration;

import config.SessionConfig;
import config.UserCache;
import server.ServerConfig;

public class HomeTabTest extends MallTest {
	/** Banners: pages with dots that follow swiping and auto-play; a page and the recommended goods open their events. */
	@Test
	public void bannersPageDotsAutoPlayAndOpenEvents() throws Exception {
		final HomeShopActivity shop = open(HomeShopActivity.class, launch());
		waitFor(() -> shop.bannerAdapter != null);
		ViewGroup dots = (ViewGroup) shop.findViewById(R.id.viewGroup);
		assertEquals(3, shop.bannerAdapter.getCount());
		// Three pages, with the focused dot on page 0 at the start.
		assertDot(dots, 0);
		waitFor(() -> shows((ImageView) shop.bannerAdapter.views.get(0), "red"));
		shop.bannerPager.setCurrentItem(2);
		assertDot(dots, 2);
		// Auto-play moves on from the last page, and the wait returns at the first change. That
		// change must land on page 0, so auto-play wraps round instead of stopping.
		waitFor(() -> shop.bannerPager.getCurrentItem() != 2);
		assertEquals(0, shop.bannerPager.getCurrentItem());
		assertDot(dots, 0);
		// The banner page and the recommended goods picture each open MallEventActivity with their
		// own event id.
		click(shop.bannerAdapter.views.get(0));
		assertEquals("1", next(shop, MallEventActivity.class).getStringExtra("id"));
		final ImageView goods = (ImageView) shop.findViewById(R.id.recommended_goods);
		waitFor(() -> shows(goods, "blue"));
		click(goods);
		assertEquals("3", next(shop, MallEventActivity.class).getStringExtra("id"));
	}

	/**
	 * Exactly three dots must exist, the one at shown with the focused drawable's colour and the
	 * others with the unfocused one's, compared by middle pixel through px.
	 */
	private static void assertDot(ViewGroup dots, int shown) {
		assertEquals(3, dots.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(px(dots.getContext().getDrawable(i == shown ? R.drawable.point_focused : R.drawable.point_unfocused)), px(dots.getChildAt(i).getBackground()));
		}
	}

	/** Without start data: one default banner page and no ad door; an empty stored ad list shows no door either. */
	@Test
	public void withoutStartDataOneDefaultPageAndNoDoor() throws Exception {
		// A bare intent carries no start data, and the preferences were cleared before the test,
		// so the banner falls back to one default page with one dot and the door stays hidden.
		final HomeShopActivity shop = open(HomeShopActivity.class, new Intent());
		waitFor(() -> shop.bannerAdapter != null);
		assertEquals(1, shop.bannerAdapter.getCount());
		assertEquals(1, ((ViewGroup) shop.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(px(shop.getDrawable(R.drawable.default_pic)), px(shop.bannerAdapter.views.get(0).getBackground()));
		assertEquals(View.GONE, shop.findViewById(R.id.myImage).getVisibility());
		// commit writes synchronously, so the new screen opened next sees a stored answer with
		// code 1000 and an empty result. Even so, the door must stay hidden.
		PrefUtil.getInstance().getSharedPrefs().edit().putString("guang_gao", "{\"code\":1000,\"result\":[]}").commit();
		assertEquals(View.GONE, open(HomeShopActivity.class, new Intent()).findViewById(R.id.myImage).getVisibility());
	}

	/** Brand street: the mall's shops' logos and names; a logo opens that store. */
	@Test
	public void brandStreetShowsShopsAndOpensStore() throws Exception {
		final HomeShopActivity shop = open(HomeShopActivity.class, launch());
		// Brand street holds seven logos; waiting on the first and the seventh covers the whole
		// row.
		waitFor(() -> shows(shop.brandStreetLog1, "red") && shows(shop.brandStreetLog7, "yellow"));
		assertEquals("Green Leaf Tea", shop.brandStreetName2.getText().toString());
		assertEquals("Blue Ocean Sports", shop.brandStreetName3.getText().toString());
		// The second logo opens its store with the store name as an extra and sets
		// SessionConfig.userId to that shop's uid.
		click(shop.findViewById(R.id.brand_street_log_title2));
		assertEquals("Green Leaf Tea", next(shop, HomeStoreActivity.class).getStringExtra("store_name"));
		assertEquals("102", SessionConfig.userId);
	}

	/** Flash sale: picture, name, prices, a countdown that goes down; a tap opens the snap-up screen. */
	@Test
	public void flashSaleShowsItemAndCountsDown() throws Exception {
		final HomeShopActivity shop = open(HomeShopActivity.class, launch());
		waitFor(() -> shows(shop.startEarlyLog, "orange"));
		assertEquals("Fast Phone Charger", shop.startEarlyDescribe.getText().toString());
		assertEquals("¥89", shop.startEarlyOriginalPrice.getText().toString());
		assertEquals("¥59", shop.startEarlyDiscountPrice.getText().toString());
		// secondsLeft folds the four countdown fields into seconds, so a later reading can be
		// compared with this one.
		final long left = secondsLeft(shop);
		assertTrue(left > 0);
		// The countdown follows real time. One second of wall clock, followed by a second of
		// looper time for its posted ticks, must leave fewer seconds shown.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(secondsLeft(shop) < left);
		click(shop.startEarlyLayout);
		next(shop, StartSnapUpActivity.class);
	}

	/**
	 * Reads the fields as a mixed-radix number: days times 24 plus hours, then times 60 plus
	 * minutes, then times 60 plus seconds. 1 d 2 h 3 min 4 s gives ((1*24+2)*60+3)*60+4 = 93784.
	 * Each text must be plain digits or parseLong throws.
	 */
	private static long secondsLeft(HomeShopActivity shop) {
		TextView[] parts = { shop.startEarlyDay, shop.startEarlyHour, shop.startEarlyMinute, shop.startEarlySecond };
		long left = 0;
		for (int i = 0; i < 4; i++) {
			left = left * (i == 1 ? 24 : 60) + Long.parseLong(parts[i].getText().toString());
		}
		return left;
	}

	/** Hot market: five types with name, description and picture; a type opens its product list; the title the category tab. */
	@Test
	public void hotMarketShowsTypesAndOpensThem() throws Exception {
		final HomeShopActivity shop = open(HomeShopActivity.class, launch());
		waitFor(() -> shows(shop.hotMarketChildLog1, "red") && shows(shop.hotMarketChildLog5, "purple"));
		// The tiles show names cut to four characters and descriptions cut to six, while the
		// intent below still carries the full name.
		assertEquals("Spor", shop.hotMarketChildName3.getText().toString());
		assertEquals("Run, s", shop.hotMarketChildDescribe3.getText().toString());
		assertEquals("Fash", shop.hotMarketChildName5.getText().toString());
		click(shop.findViewById(R.id.hot_market_lay_child3));
		Intent list = next(shop, ProductListActivity.class);
		assertEquals("3", list.getStringExtra("id"));
		assertEquals("Sports", list.getStringExtra("name"));
		// The hot market title switches the main pager to page 1, the category tab, and colours
		// that tab's title as the selected one.
		click(shop.findViewById(R.id.hot_market_title));
		assertEquals(1, ((android.support.v4.view.ViewPager) shop.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(0xff66d5de, ((TextView) shop.findViewById(R.id.category_title)).getCurrentTextColor());
	}

	/** Goods list: pages at the bottom until an empty page says no more, reloads when pulled, a row opens its goods. */
	@Test
	public void goodsListPagesUntilEmptyReloadsAndOpensGoods() throws Exception {
		final HomeShopActivity shop = open(HomeShopActivity.class, launch());
		// Each scroll to the end adds six goods, from 6 to 12 and then 24, and the wait also
		// requires the page load to have finished. The no-more notice stays hidden throughout.
		waitFor(() -> UserCache.adList != null && UserCache.adList.size() == 6);
		for (int n = 12; n <= 24; n += 6) {
			scrollToEnd(shop.homeGoodsList);
			final int size = n;
			waitFor(() -> UserCache.adList.size() == size && !shop.goodsLoading);
			assertEquals(View.GONE, shop.loadingNoGoods.getVisibility());
		}
		// The next page is empty, so the no-more notice shows and the loading row hides.
		scrollToEnd(shop.homeGoodsList);
		waitFor(() -> shop.loadingNoGoods.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, shop.loadingLayout.getVisibility());
		// Once the list has reached its end, a further scroll must not start a load, and the count
		// stays at 24.
		scrollToEnd(shop.homeGoodsList);
		assertFalse(shop.goodsLoading);
		assertEquals(24, shop.homeGoodsAdapter.getCount());
		// A pull empties the adapter at once and then reloads only the first page of six.
		pull(shop.homeRefreshView);
		assertEquals(0, shop.homeGoodsAdapter.getCount());
		waitFor(() -> shop.homeGoodsAdapter.getCount() == 6);
		assertEquals(View.GONE, shop.loadingNoGoods.getVisibility());
		// homeGoodsAdapter is the bare adapter, with no header offset, so position 1 is the second
		// goods, gid 2.
		click(shop.homeGoodsAdapter.getView(1, null, shop.homeGoodsList));
		assertEquals("2", next(shop, GoodsDetailsActivity.class).getStringExtra("gid"));
	}

	/** Ad door: shows the saved picture of a stored ad; its hint button dials that ad's link. */
	@Test
	public void adDoorShowsSavedPictureAndDialsLink() throws Exception {
		HomeShopActivity shop = open(HomeShopActivity.class, launch());
		View door = shop.findViewById(R.id.myImage);
		assertEquals(View.VISIBLE, door.getVisibility());
		click(shop.findViewById(R.id.btn_hint));
		Intent dial = next(shop);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Either of the two stored ads may be the one shown, so the test accepts either number and
		// then checks that the door shows that ad's picture.
		boolean orange = dial.getData().toString().equals("tel:13800007420");
		assertTrue(orange || dial.getData().toString().equals("tel:4008207420"));
		assertEquals(px(orange ? "orange" : "teal"), px(door.getBackground()));
	}

	/** Failed requests leave the home tab empty; each pull asks again. */
	@Test
	public void failedRequestsLeaveHomeEmptyAndPullRetries() throws Exception {
		// A missing path makes every request fail. The first wait covers the loads started when
		// the screen opens.
		ServerConfig.requestUrl = server.root() + "missing";
		final HomeShopActivity shop = open(HomeShopActivity.class, launch());
		waitFor(() -> shop.brandStreetLoaded && !shop.goodsLoading);
		pull(shop.homeRefreshView);
		// The pull must start a new load at once, and after it ends every cache is still null.
		assertTrue(shop.goodsLoading);
		waitFor(() -> !shop.goodsLoading);
		assertNull(UserCache.adList);
		assertNull(shop.brandStreetList);
		assertNull(shop.mallTypeList);
		assertNull(UserCache.earlyList);
		assertNull(UserCache.shopInfo);
		// Restoring the address and pulling again must fill the first page of six.
		ServerConfig.requestUrl = server.root() + "api";
		pull(shop.homeRefreshView);
		waitFor(() -> UserCache.adList != null && UserCache.adList.size() == 6);
	}
}
