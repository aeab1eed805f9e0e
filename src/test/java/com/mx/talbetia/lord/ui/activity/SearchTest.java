/*
 * Tests the search flow: a home search field opens SearchActivity, whose buttons open
 * CommonGoodsListActivity with goods or store results, plus voice input and the HtmlActivity web
 * page. results types a word, presses a button, opens the queued results screen and waits until
 * its searching flag drops. scroll reports that the last row is in view, which makes the list ask
 * for another page while hasMore holds. Counts and ids follow the stub server's data.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.mx.store7420.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;

import config.UserCache;
import data.DataMap;

public class SearchTest extends MallTest {
	/**
	 * field is the id of a home search field or voice button; the SearchActivity it asks for is
	 * opened from the queued intent.
	 */
	private static SearchActivity searchFromHome(int field) throws Exception {
		HomeShopActivity shop = open(HomeShopActivity.class, launch());
		click(shop.findViewById(field));
		return open(SearchActivity.class, next(shop));
	}

	/** Types word, presses button and opens the results it asks for, once they have come. */
	private static CommonGoodsListActivity results(SearchActivity search, int button, String word) throws Exception {
		((EditText) search.findViewById(R.id.search_keyword)).setText(word);
		click(search.findViewById(button));
		// The button only queues the results screen; once opened, its searching flag stays up
		// until the first page has come.
		CommonGoodsListActivity list = open(CommonGoodsListActivity.class, next(search));
		waitFor(() -> !list.searching);
		return list;
	}

	private static void scroll(CommonGoodsListActivity list) {
		// Tells the listener that every row is visible, the same signal scrollToEnd sends.
		int n = list.listView.getCount();
		shadowOf(list.listView).getOnScrollListener().onScroll(list.listView, 0, n, n);
	}

	/** Goods search from the home field: matching goods, paged to the end; a row opens its details. */
	@Test
	public void goodsSearchPagesToTheEnd() throws Exception {
		CommonGoodsListActivity list = results(searchFromHome(R.id.home_shops_search_edit), R.id.search_goods_btn, "s");
		assertEquals(6, list.adapter.getCount());
		// Pages of six, stopping as soon as hasMore turns false; 6 + 6 + 2 = 14, so the last page
		// brings only two.
		for (int i = 0; i < 5 && list.hasMore; i++) {
			scroll(list);
			waitFor(() -> !list.searching);
		}
		assertEquals(14, list.adapter.getCount());
		// searchCache holds every loaded goods, and each name must contain s, with case ignored.
		for (DataMap<String, Object> goods : UserCache.searchCache) {
			assertTrue(goods.get("name").toString().toLowerCase().contains("s"));
		}
		// At the end a no-more text shows while the no-goods button stays hidden, and a further
		// scroll starts no search.
		assertEquals(View.VISIBLE, list.noGoodsText.getVisibility());
		assertEquals(View.GONE, list.noGoodsButton.getVisibility());
		scroll(list);
		assertFalse(list.searching);
		// Row 13 is the last one loaded and opens goods 22.
		click(list.adapter.getView(13, null, list.listView));
		assertEquals("22", next(list).getStringExtra("gid"));
	}

	/** Paging asks nothing while a page is loading, nor for store results. */
	@Test
	public void pagingStops() throws Exception {
		SearchActivity search = searchFromHome(R.id.home_shops_search_edit);
		CommonGoodsListActivity list = results(search, R.id.search_goods_btn, "s");
		// Two scrolls in a row must load only one more page, 6 + 6 = 12 rather than 18; the sleep
		// and idle give a wrongly sent second request time to land.
		scroll(list);
		scroll(list);
		waitFor(() -> !list.searching);
		Thread.sleep(300);
		shadowOf(list.getMainLooper()).idle();
		assertEquals(12, list.adapter.getCount());

		// Store results never page, so a scroll leaves searching false.
		CommonGoodsListActivity stores = results(search, R.id.search_store_btn, "Sunrise");
		scroll(stores);
		assertFalse(stores.searching);
	}

	/** Store search shows the goods of the stores so named; a name or keyword nothing matches shows no goods. */
	@Test
	public void storeSearchAndNoMatch() throws Exception {
		SearchActivity search = searchFromHome(R.id.home_shops_search_edit);
		CommonGoodsListActivity list = results(search, R.id.search_store_btn, "Sunrise");
		// The matching stores' goods number ten, and the tenth is goods 24.
		assertEquals(10, list.adapter.getCount());
		assertEquals("24", list.adapter.getItem(9).get("id"));
		// For both kinds of search, a word nothing matches gives an empty list with both the
		// no-goods text and the button shown.
		for (int button : new int[] { R.id.search_store_btn, R.id.search_goods_btn }) {
			list = results(search, button, "zebra");
			assertEquals(0, list.adapter.getCount());
			assertEquals(View.VISIBLE, list.noGoodsButton.getVisibility());
			assertEquals(View.VISIBLE, list.noGoodsText.getVisibility());
		}
	}

	/** Voice search asks the speech recognizer and searches the goods it heard. */
	@Test
	public void voiceSearch() throws Exception {
		SearchActivity search = searchFromHome(R.id.home_shops_voice_search);
		// The voice field's SearchActivity asks for speech recognition at once; the heard words
		// are fed back through receiveResult.
		Intent ask = next(search);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Tea")));
		shadowOf(search).receiveResult(ask, Activity.RESULT_OK, heard);
		// The first heard word goes on to the results screen as wd, with from set to 1.
		Intent results = next(search);
		assertEquals(1, results.getIntExtra("from", 0));
		assertEquals("Tea", results.getStringExtra("wd"));
	}

	/** The web page loads its address, keeps links inside, shows progress and keeps its page over a pause; back steps through history, then leaves, and other keys stay. */
	@Test
	public void webPage() throws Exception {
		HomeShopActivity shop = open(HomeShopActivity.class, launch());
		click(shop.myCenterPageView.findViewById(R.id.mall_mythefood));
		// Built with screen rather than open, so the controller can later drive pause and resume.
		ActivityController<HtmlActivity> page = screen(HtmlActivity.class, next(shop));
		HtmlActivity html = page.get();
		WebView web = (WebView) html.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://xw.qq.com", shadow.getLastLoadedUrl());
		String link = server.root() + "detail/101/id/5?page=2";
		// true means the client loaded the link itself in this view instead of leaving the page.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadow.getLastLoadedUrl());
		// Progress below 100 shows the bar with that value, and 100 hides it.
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, html.progressBar.getProgress());
		assertEquals(View.VISIBLE, html.progressBar.getVisibility());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, html.progressBar.getVisibility());
		// After pause and resume the last loaded address is still the link, so resuming does not
		// reload the first page.
		page.pause().resume();
		assertEquals(link, shadow.getLastLoadedUrl());
		html.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(html.isFinishing());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// setCanGoBack stands in for history: with it, back steps back once and the screen stays;
		// without it, back finishes the screen.
		shadow.setCanGoBack(true);
		html.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(html.isFinishing());
		shadow.setCanGoBack(false);
		html.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(html.isFinishing());
	}
}
