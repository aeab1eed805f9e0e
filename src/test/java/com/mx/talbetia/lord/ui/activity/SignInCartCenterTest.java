/*
 * Drives the mall app's home screen under Robolectric against the mall server. It covers signing
 * in from the my-center tab, refused sign-ins, the cart tab, the my-center entries with log-out,
 * the order-state counts and the head picture. Most tests open home with openHome and then sign in
 * with signInFromHome, so the new user reaches home through a real stop and restart. The cart test
 * puts goods into the server's cart directly with add, using the token the sign-in left in
 * UserCache, and reads row views built from the adapter with row.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.PrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import config.UserCache;

public class SignInCartCenterTest extends MallTest {
	/**
	 * Read straight from the app's shared preferences, so the tests can check what sign-in,
	 * log-out and the head picture leave stored.
	 */
	private final SharedPreferences prefs = PrefUtil.getInstance().getSharedPrefs();
	private ActivityController<HomeShopActivity> home;
	private HomeShopActivity shop;

	/**
	 * Keeps both the controller, which later tests need to drive home's lifecycle, and the
	 * activity, which is used to find views.
	 */
	private void openHome() throws Exception {
		home = screen(HomeShopActivity.class, launch());
		shop = home.get();
	}

	/** Signs in while home waits under LoginActivity, then home comes back. */
	private void signInFromHome(String phone, String password) throws Exception {
		// Home must be paused and stopped before LoginActivity comes up, so that the restart and
		// resume below match a real return to it; a finishing LoginActivity means the sign-in was
		// accepted.
		home.pause().stop();
		assertTrue(signIn(phone, password).isFinishing());
		home.restart().resume();
	}

	/**
	 * Clicks a view of the my-center page and asserts that the next started screen has the given
	 * class; the Intent is returned so callers can check its extras.
	 */
	private Intent opens(Class<?> screen, int view) {
		click(shop.myCenterPageView.findViewById(view));
		Intent intent = next(shop);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * The text the account field shows while nobody is signed in.
	 */
	private String guest() {
		return shop.getString(R.string.tourists);
	}

	/** Sign-in stores the token, the account and its id, and the my-center tab shows the account. */
	@Test
	public void signInStoresUserAndCenterShowsAccount() throws Exception {
		openHome();
		click(shop.findViewById(R.id.myCenter_title));
		// Signed out, the editor button must start LoginActivity; the sign-in itself is then done
		// with home stopped.
		opens(LoginActivity.class, R.id.mycenter_editor_btn);
		signInFromHome("13800000001", "123456");
		// Sign-in must leave a token in UserCache, the phone under phone_account, and the
		// account's id (1 here) keyed by the phone; the settings label switches to set-up.
		assertFalse(UserCache.userInfo.get("token").isEmpty());
		assertEquals("13800000001", prefs.getString("phone_account", ""));
		assertEquals(1, prefs.getInt("13800000001", 0));
		assertEquals("13800000001", text(shop.myAccountNum));
		assertEquals(shop.getString(R.string.set_up), text(shop.myCenterSettings));
	}

	/** A wrong password or an empty field is refused with a message and stores nothing. */
	@Test
	public void refusedSignInStoresNothing() throws Exception {
		// The server refuses a wrong password with code 1001 and the message "wrong phone or
		// password", which the app toasts unchanged; a refused LoginActivity stays open.
		LoginActivity login = signIn("13800000001", "654321");
		assertEquals("wrong phone or password", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		login = signIn("13800000001", "");
		assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// After both refusals, neither UserCache nor the preferences hold anything.
		assertNull(UserCache.userInfo);
		assertTrue(prefs.getAll().isEmpty());
	}

	/**
	 * Scans the adapter for the item whose gid matches and builds a new row view for it with
	 * getView; gives null when the cart has no such line.
	 */
	private View row(String gid) {
		for (int i = 0; i < shop.cartAdapter.getCount(); i++) {
			if (gid.equals(shop.cartAdapter.getItem(i).get("gid"))) {
				return shop.cartAdapter.getView(i, null, shop.cartList);
			}
		}
		return null;
	}

	/**
	 * Posts ADDCAR to the server directly with the signed-in token; the server adds one to the
	 * count of a line with the same gid, or else opens a new line with count 1.
	 */
	private void add(String gid) {
		task.RequestTask.post("{\"request\":\"ADDCAR\",\"param\":{\"gid\":\"" + gid + "\",\"token\":\"" + UserCache.userInfo.get("token") + "\"}}");
	}

	/** Cart: empty signed out; signed in its lines show, and lines checked while editing are removed. */
	@Test
	public void cartShowsLinesAndRemovesCheckedOnes() throws Exception {
		openHome();
		click(shop.findViewById(R.id.shopping_cart_title));
		// Signed out, the cart shows its empty layout and hides the edit control; its go-shopping
		// button turns the pager back to page 0.
		assertEquals(View.VISIBLE, shop.cartEmptyLayout.getVisibility());
		assertEquals(View.GONE, shop.cartEditLayout.getVisibility());
		click(shop.cartEmptyLayout.findViewById(R.id.mall_shopcar_go_shopping));
		assertEquals(0, ((ViewPager) shop.findViewById(R.id.pager)).getCurrentItem());

		// Goods are added while home is stopped, so the cart seen after the restart comes from the
		// server: adding 2, 2 and 6 gives two lines, and the line for 2 has count 2, shown as x2.
		home.pause().stop();
		signIn("13800000002", "abc123");
		add("2");
		add("2");
		add("6");
		home.restart().resume();
		TextView tab = (TextView) shop.findViewById(R.id.shopping_cart_title);
		// Checks the resource that the cart tab's top compound drawable was made from.
		assertEquals(R.drawable.shopping_cart_log3, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
		waitFor(() -> shop.cartList.getVisibility() == View.VISIBLE);
		assertEquals(2, shop.cartAdapter.getCount());
		View line = row("2");
		assertEquals("Phone Case Clear", text(line.findViewById(R.id.cart_item_name)));
		// The shown price is the currency symbol followed by the server's price, which is the
		// discount price when the goods has one.
		assertEquals(shop.getString(R.string.currency_symbol) + "39", text(line.findViewById(R.id.cart_item_price)));
		assertEquals("x2", text(line.findViewById(R.id.cart_item_count)));

		// Edit turns the button to done; ticking a row and pressing done again removes the ticked
		// lines through the server, so the count drops from 2 to 1 once the answer arrives.
		click(shop.cartEditLayout);
		assertEquals(shop.getString(R.string.cart_done), text(shop.cartEditText));
		click(row("2").findViewById(R.id.cart_item_check));
		click(shop.cartEditLayout);
		assertEquals(shop.getString(R.string.edit), text(shop.cartEditText));
		waitFor(() -> shop.cartAdapter.getCount() == 1);
		assertNotNull(row("6"));

		// Removing the last line empties the cart and brings its empty layout back.
		click(shop.cartEditLayout);
		click(row("6").findViewById(R.id.cart_item_check));
		click(shop.cartEditLayout);
		waitFor(() -> shop.cartEmptyLayout.getVisibility() == View.VISIBLE);
	}

	/** My center: guest entries ask to sign in; signed in, order counts, entries, then log-out. */
	@Test
	public void myCenterOrdersEntriesAndLogOut() throws Exception {
		openHome();
		click(shop.findViewById(R.id.myCenter_title));
		// Signed out, each entry, the head picture included, must start LoginActivity instead of
		// its own screen.
		assertEquals(guest(), text(shop.myAccountNum));
		for (int id : new int[] { R.id.mall_myaddress, R.id.mall_myorder, R.id.mall_mystore, R.id.mall_myproduct, R.id.mall_mycenter_head_image }) {
			opens(LoginActivity.class, id);
		}
		signInFromHome("13800000001", "123456");
		// The order counts load after sign-in; the server counts the user's orders per state,
		// which gives 2 and 1 for the two states shown here.
		waitFor(() -> shop.orderStatus != null);
		assertEquals("2", text(shop.stateNoPayNum));
		assertEquals("1", text(shop.stateNoGoodsNum));
		// The state buttons open MyOrderActivity with the state in the status extra, 1 and 3 here.
		assertEquals("1", opens(MyOrderActivity.class, R.id.mycenter_state_nopay).getStringExtra("status"));
		assertEquals("3", opens(MyOrderActivity.class, R.id.mycenter_state_nogoods).getStringExtra("status"));
		opens(AddressActivity.class, R.id.mall_myaddress);
		opens(MyOrderActivity.class, R.id.mall_myorder);
		opens(MyCollectionActivity.class, R.id.mall_mystore);
		opens(MyCollectionActivity.class, R.id.mall_myproduct);
		opens(MessageBoxActivity.class, R.id.mall_mymessage_box);
		opens(HtmlActivity.class, R.id.mall_mythefood);
		opens(HtmlActivity.class, R.id.mall_mylatest_movie);
		opens(AfterServiceActivity.class, R.id.mall_myafter_service);
		opens(AboutOurActivity.class, R.id.mall_myabout_our);

		// Settings opens a popup window; its log-out must close the popup, clear UserCache and the
		// stored phone, and restore the guest label and the sign-in text.
		click(shop.myCenterSettings);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.settings_logout));
		assertFalse(popup.isShowing());
		assertNull(UserCache.userInfo);
		assertEquals("", prefs.getString("phone_account", ""));
		assertEquals(guest(), text(shop.myAccountNum));
		assertEquals(shop.getString(R.string.the_login), text(shop.myCenterSettings));
	}

	/** An order state whose count is missing (not loaded, none, or left out of the answer) toasts instead of opening the orders. */
	@Test
	public void orderStateWithoutCountToasts() throws Exception {
		openHome();
		// Before sign-in no counts are loaded, so tapping a state only toasts and starts nothing.
		View waiting = shop.myCenterPageView.findViewById(R.id.mycenter_state_nodelivery);
		click(waiting);
		assertEquals(shop.getString(R.string.toast_reminder_colourful8), ShadowToast.getTextOfLatestToast());
		assertNull(next(shop));
		// Reset so that the next toast check cannot pass on the toast already shown.
		ShadowToast.reset();
		signInFromHome("13800000001", "123456");
		waitFor(() -> shop.orderStatus != null);
		// The server answers an empty string for a state with no orders, and a state whose count
		// is empty still only toasts.
		assertEquals("", text(shop.stateNoDeliveryNum));
		click(waiting);
		assertEquals(shop.getString(R.string.toast_reminder_colourful8), ShadowToast.getTextOfLatestToast());
		assertNull(next(shop));
		// Feeding the callback an answer that holds only wait empties the count of the state left
		// out, and both states then toast as well.
		new OrderStatusCallback(shop, null).onResult("{\"code\":1000,\"result\":{\"wait\":\"1\"}}");
		assertEquals("", text(shop.stateNoPayNum));
		for (int state : new int[] { R.id.mycenter_state_nopay, R.id.mycenter_state_nogoods }) {
			ShadowToast.reset();
			click(shop.myCenterPageView.findViewById(state));
			assertEquals(shop.getString(R.string.toast_reminder_colourful8), ShadowToast.getTextOfLatestToast());
			assertNull(next(shop));
		}
	}

	/**
	 * Taps the head picture, then presses the given button of the dialog that comes up.
	 */
	private void choose(int button) {
		click(shop.myCenterHeadImage);
		click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button));
	}

	/** Head picture: camera or album; a photo coming back is shown, kept and shown at the next start. */
	@Test
	public void headPictureIsShownKeptAndShownAgain() throws Exception {
		openHome();
		signInFromHome("13800000001", "123456");
		// The positive button starts an album pick and the negative one starts the camera.
		choose(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_PICK, next(shop).getAction());
		choose(AlertDialog.BUTTON_NEGATIVE);
		Intent camera = next(shop);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 40 by 30 bitmap returned as the camera's data extra must be shown as that very
		// instance and stored under HeadPortrait.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(shop).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) shop.myCenterHeadImage.getDrawable()).getBitmap());
		assertFalse(prefs.getString("HeadPortrait", "").isEmpty());

		// A fresh home screen shows the stored picture again; it is compared by its width of 40,
		// not by instance.
		HomeShopActivity again = open(HomeShopActivity.class, launch());
		assertEquals(40, ((BitmapDrawable) again.myCenterHeadImage.getDrawable()).getBitmap().getWidth());
	}
}
