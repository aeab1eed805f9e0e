/*
 * Checks the launch: the start request's answers land in the caches and preferences, and a picture
 * is saved to a local file. Home then opens, and each of its five tabs selects its own pager page
 * and is the only one highlighted. A failed start request still leads to home.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.BitmapUtil;
import com.mx.talbetia.lord.common.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cache.TokenStore;
import server.ServerConfig;

public class StartTest extends MallTest {
	@Test
	public void startStoresDataAndOpensHomeWhoseTabsSwitch() throws Exception {
		Intent home = launch();
		assertEquals(HomeShopActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(TokenStore.getBannerCache().contains("\"code\":1000"));
		assertTrue(TokenStore.getBrandBannerCache().contains("Blue Ocean Sports"));
		assertTrue(TokenStore.readCache().contains("\"id\":\"5\""));
		String ads = PrefUtil.getInstance().getSharedPrefs().getString("guang_gao", "");
		assertTrue(ads.contains("13800007420"));
		assertTrue(BitmapUtil.localFile(server.root() + "img/orange.png", RuntimeEnvironment.getApplication()).exists());

		HomeShopActivity shop = open(HomeShopActivity.class, home);
		ViewPager pager = (ViewPager) shop.findViewById(R.id.pager);
		int[] tabs = { R.id.home_page_title, R.id.category_title, R.id.brand_title, R.id.shopping_cart_title, R.id.myCenter_title };
		// Tabs are tapped from last to first, so every tap moves the pager away from page 0, where
		// it starts; a swipe through setCurrentItem is checked afterwards.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(shop.findViewById(tabs[i]));
			assertHighlighted(shop, pager, tabs, i);
		}
		pager.setCurrentItem(2);
		assertHighlighted(shop, pager, tabs, 2);

		// A first back press only toasts the again-to-exit prompt.
		shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(shop.getString(R.string.again_to_exit)));
	}

	/**
	 * Asserts that the pager shows page index and that only that tab has the highlight colour.
	 */
	private static void assertHighlighted(HomeShopActivity shop, ViewPager pager, int[] tabs, int index) {
		assertEquals(index, pager.getCurrentItem());
		for (int i = 0; i < tabs.length; i++) {
			int color = ((TextView) shop.findViewById(tabs[i])).getCurrentTextColor();
			if (i == index) {
				assertEquals(0xff66d5de, color);
			} else {
				assertNotEquals(0xff66d5de, color);
			}
		}
	}

	@Test
	public void failedStartRequestStillOpensHome() throws Exception {
		// A path other than /api gets a 404 from the server, so the start request fails; home must
		// still open, and the banner cache stays empty.
		ServerConfig.requestUrl = server.root() + "missing";
		assertEquals(HomeShopActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals("", TokenStore.getBannerCache());
	}
}
