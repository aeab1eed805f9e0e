/*
 * Drives the goods details screen, reached either from a home list row or from an intent with a
 * gid extra, and checks its texts, pictures, dialogs, toasts and the screens it asks to open.
 * details follows the real path: it runs the launcher, opens the home screen, clicks a list row,
 * and then loaded waits until goodsInfo is set. Cart and favourite results are checked on the
 * server side, through a SHOPPINGCAR request or the stub server's private favs field. Every test
 * starts from the signed-out, empty-preference state that MallTest resets before it, and only some
 * of them call signIn.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mx.store7420.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import config.SessionConfig;
import config.UserCache;
import mall.MallServer;
import server.ServerConfig;
import task.RequestTask;

public class GoodsDetailsTest extends MallTest {
	/** The goods of that home list row, opened from the launcher. */
	static GoodsDetailsActivity details(int row) throws Exception {
		// The home screen fills its list and shop info asynchronously, so waitFor idles the main
		// looper until both are set; clicking before that would find no rows.
		HomeShopActivity home = open(HomeShopActivity.class, launch());
		waitFor(() -> home.homeGoodsAdapter != null && UserCache.shopInfo != null);
		ListView list = home.homeGoodsList;
		// The list's own adapter counts header views first, so goods row 0 sits at position
		// getHeaderViewsCount(). getView builds a fresh row view, and clicking that view is what
		// asks for the details screen.
		click(list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list));
		// next takes the intent the home screen queued, and loaded turns it into a running
		// activity.
		return loaded(next(home));
	}

	static GoodsDetailsActivity loaded(Intent intent) throws Exception {
		GoodsDetailsActivity d = open(GoodsDetailsActivity.class, intent);
		// Every check reads views filled from the details answer, so nothing may run before
		// goodsInfo is set.
		waitFor(() -> d.goodsInfo != null);
		return d;
	}

	/**
	 * Joins the shown text of each id in order, with a trailing bar after each one; two views
	 * showing a and b give "a|b|". This lets one assertEquals cover a whole screen. Every id must
	 * be a TextView, or the cast throws.
	 */
	static String texts(GoodsDetailsActivity d, int... ids) {
		String s = "";
		for (int id : ids) {
			s += ((TextView) d.findViewById(id)).getText() + "|";
		}
		return s;
	}

	static String opened(GoodsDetailsActivity d, int id) {
		click(d.findViewById(id));
		// next removes the intent it returns from the queue, so a later call only sees later
		// starts; it returns null when the click started nothing, which is how refusals are
		// detected.
		Intent i = next(d);
		return i == null ? null : i.getComponent().getClassName();
	}

	/**
	 * Reads the server's cart directly with the signed-in user's token and sums count over every
	 * line with a matching gid. Duplicate lines for one goods therefore add up, and a goods absent
	 * from the cart gives 0. A user must be signed in, because userInfo is read without a null
	 * check.
	 */
	static int inCart(String gid) {
		int n = 0;
		String answer = RequestTask.post("{\"request\":\"SHOPPINGCAR\",\"param\":{\"mid\":\"7420\",\"token\":\"" + UserCache.userInfo.get("token") + "\"}}");
		for (JsonElement line : JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("result")) {
			if (line.getAsJsonObject().get("gid").getAsString().equals(gid)) {
				n += line.getAsJsonObject().get("count").getAsInt();
			}
		}
		return n;
	}

	/** Details: texts, pictures as pages with a dot each that follows the page, countdown on sale. */
	@Test
	public void detailsShow() throws Exception {
		// The expected string is the stub data of the goods at row 2, in the order of the ids
		// below; the last field is the start_early_day countdown text.
		GoodsDetailsActivity d = details(2);
		assertEquals("Fast Phone Charger|¥59.00|¥89|Sold: 210|In stock: 80|Sunrise Digital|2025-12-31|30W charger with a USB-C port.|2|",
				texts(d, R.id.detail_goods_name, R.id.detail_price, R.id.original_price, R.id.detail_saled, R.id.detail_amount, R.id.store_name,
						R.id.warranty_date, R.id.detail_info, R.id.start_early_day));
		assertEquals(View.VISIBLE, d.warrantyLayout.getVisibility());
		assertEquals(View.VISIBLE, d.countdownLayout.getVisibility());
		ImageView page = (ImageView) d.pagerAdapter.views.get(0);
		// Pictures arrive asynchronously and are identified by the colour of their middle pixel,
		// so the wait covers the store logo, the first page and the page's scale type together.
		waitFor(() -> shows(d.storeLogo, "red") && shows(page, "orange") && page.getScaleType() == ImageView.ScaleType.FIT_CENTER);
		assertEquals(2, d.viewPager.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) d.findViewById(R.id.viewGroup);
		assertEquals(2, dots.getChildCount());
		// Moving to page 1 must check the second dot and reset the first one; getCreatedFromResId
		// tells which drawable resource each background came from.
		d.viewPager.setCurrentItem(1);
		assertEquals(R.drawable.ad_radio_normal2, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.ad_radio_checked, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
	}

	/** Store: the store name opens the goods' store and closes the details. */
	@Test
	public void storeNameOpensStore() throws Exception {
		GoodsDetailsActivity d = details(0);
		// Opening the store sets SessionConfig.userId to the goods' store uid, the same 101 that
		// buy passes as uid, and finishes the details screen.
		assertEquals(HomeStoreActivity.class.getName(), opened(d, R.id.store_name));
		assertEquals("101", SessionConfig.userId);
		assertTrue(d.isFinishing());
	}

	/** Graphic details: the button, a picture tap and dragging past the last picture in several moves open the page once; back steps through it, then leaves, and other keys stay. */
	@Test
	public void graphicDetails() throws Exception {
		GoodsDetailsActivity d = details(0);
		// Three routes must each open the graphic details page: the button, a tap on the first
		// pager child, and a drag past the last page.
		assertEquals(HtmlGraphicDetailsActivity.class.getName(), opened(d, R.id.graphic_details));
		click(d.viewPager.getChildAt(0));
		next(d, HtmlGraphicDetailsActivity.class);
		// ViewPager clamps the item to its last page, so the drag that follows pulls past the end.
		// Ten moves of -10 pixels check that a drag split into several moves still opens the page.
		d.viewPager.setCurrentItem(2, false);
		d.viewPager.beginFakeDrag();
		for (int move = 0; move < 10; move++) {
			d.viewPager.fakeDragBy(-10);
		}
		d.viewPager.endFakeDrag();
		HtmlGraphicDetailsActivity g = open(HtmlGraphicDetailsActivity.class, next(d, HtmlGraphicDetailsActivity.class));
		// After the drag exactly one start may be queued; another one here would mean several
		// moves each opened the page.
		assertNull(next(d));
		WebView web = (WebView) g.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page address is baseUrl, the store uid, /id/ and the goods id, and the stub server
		// serves a real page for it containing the goods name.
		assertEquals(ServerConfig.baseUrl + "101/id/1", url);
		assertTrue(new String(new URL(url).openStream().readAllBytes()).contains("Phone X1 64GB"));
		// ShadowWebView keeps no history of its own, so entries are pushed by hand;
		// shouldOverrideUrlLoading must load the link in this same view.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?page=2");
		assertEquals(url + "?page=2", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(url + "?page=2");
		// With two history entries, the return button must call goBack once instead of finishing
		// the screen.
		click(g.findViewById(R.id.left_return_btn));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(g.isFinishing());
		// Keys other than back are ignored; the back key that follows must finish the screen.
		g.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(g.isFinishing());
		g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(g.isFinishing());
	}

	/** Customer service: the goods' own phone and address, else the mall's address. */
	@Test
	public void customerService() throws Exception {
		GoodsDetailsActivity d = details(0);
		// Goods 1 has its own phone and address, so the dialog shows those. Goods 21 has none, so
		// its dialog falls back to the mall's contact details.
		click(d.findViewById(R.id.kefu));
		String own = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(own.contains("021-5550101") && own.contains("Hall A, Shop 12"));
		d = loaded(new Intent().putExtra("gid", "21"));
		click(d.findViewById(R.id.kefu));
		String mall = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(mall.contains("021-5550108") && mall.contains("88 Harbour Road, Riverside"));
	}

	/** Favourite: signed in, also before the goods info has loaded, the goods is in the user's favourites on the server and a toast says so. */
	@Test
	public void favourite() throws Exception {
		signIn();
		GoodsDetailsActivity d = details(0);
		click(d.findViewById(R.id.collection));
		waitFor(() -> "added to favourites".equals(ShadowToast.getTextOfLatestToast()));
		// favs is private to MallServer and is read by reflection; the set under key 1 must gain
		// an entry ending in each favourited gid.
		Field favs = MallServer.class.getDeclaredField("favs");
		favs.setAccessible(true);
		assertTrue(((Set<?>) ((Map<?, ?>) favs.get(server)).get("1")).contains("1:1"));
		// Cleared so that the next wait cannot be met by the first toast.
		ShadowToast.reset();
		// Only create() is run and nothing waits, so the goods info has not loaded yet; the
		// favourite must still be sent, using the gid from the intent. This controller is not
		// recorded in screens, so closeScreens leaves it alone.
		GoodsDetailsActivity loading = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("gid", "2")).create().get();
		click(loading.findViewById(R.id.collection));
		waitFor(() -> "added to favourites".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((Set<?>) ((Map<?, ?>) favs.get(server)).get("1")).contains("1:2"));
	}

	/** Add to cart: signed in, the goods is in the user's cart on the server. */
	@Test
	public void addToCart() throws Exception {
		signIn();
		GoodsDetailsActivity d = details(0);
		// The server is shared by all tests in the run and the cart persists, so the count is
		// taken before the click and compared as a difference.
		int before = inCart("1");
		click(d.findViewById(R.id.addto_cart));
		waitFor(() -> "added to cart".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, inCart("1"));
	}

	/** Buy: signed in, the order screen opens with the goods id and store uid. */
	@Test
	public void buy() throws Exception {
		signIn();
		GoodsDetailsActivity d = details(0);
		click(d.findViewById(R.id.buy));
		Intent order = next(d, MyCheckOrderActivity.class);
		// The order screen receives the goods id and the store uid as string extras, and the
		// details screen finishes.
		assertEquals("1 101", order.getStringExtra("id") + " " + order.getStringExtra("uid"));
		assertTrue(d.isFinishing());
	}

	/** Share: a send chooser with the goods' title, text and address. */
	@Test
	public void share() throws Exception {
		GoodsDetailsActivity d = details(0);
		click(d.findViewById(R.id.right_share_btn));
		Intent chooser = next(d);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent travels inside the chooser; its text joins the name, the price and the
		// graphic details address with single spaces.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Phone X1 64GB", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Phone X1 64GB ¥1799.00 " + ServerConfig.baseUrl + "101/id/1", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Signed out, favourite, cart and buy open LoginActivity. */
	@Test
	public void signedOutOpensLogin() throws Exception {
		GoodsDetailsActivity d = details(0);
		// pointAtServer cleared userInfo, so each of the three buttons must open login instead of
		// calling the server.
		for (int id : new int[] { R.id.collection, R.id.addto_cart, R.id.buy }) {
			assertEquals(LoginActivity.class.getName(), opened(d, id));
		}
	}

	/** Goods without a price or out of stock: cart and buy toast why and send nothing. */
	@Test
	public void unpricedAndOutOfStockAreRefused() throws Exception {
		signIn();
		// Each row holds a gid, then the expected toast for add to cart and then for buy. Gid 18
		// is unpriced and gid 4 is short of stock, and for low stock both buttons show the same
		// message.
		int[][] cases = { { 18, R.string.not_priced_nto_cart, R.string.toast_reminder_colourful10 }, { 4, R.string.inventory_not_enough, R.string.inventory_not_enough } };
		for (int[] c : cases) {
			String gid = String.valueOf(c[0]);
			GoodsDetailsActivity d = loaded(new Intent().putExtra("gid", gid));
			int before = inCart(gid);
			// null means the click started nothing at all, neither login nor the order screen.
			assertNull(opened(d, R.id.addto_cart));
			assertEquals(d.getString(c[1]), ShadowToast.getTextOfLatestToast());
			assertNull(opened(d, R.id.buy));
			assertEquals(d.getString(c[2]), ShadowToast.getTextOfLatestToast());
			// Gives any request that was wrongly sent time to reach the server before the cart is
			// counted again.
			Thread.sleep(300);
			assertEquals(before, inCart(gid));
		}
	}
}
