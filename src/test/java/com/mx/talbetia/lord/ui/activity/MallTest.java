/*
 * The shared base for the screen tests. It starts the stub MallServer once per JVM and, before
 * each test, points ServerConfig at it and clears user, shop, session and stored preferences. The
 * helpers open activities through controllers that are torn down after every test, run the main
 * looper until conditions hold, read the next started intent, and compare pictures by their middle
 * pixel. Answers arrive asynchronously, so tests use waitFor rather than a single idle.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mx.store7420.R;

import com.mx.talbetia.lord.common.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import config.SessionConfig;
import mall.MallServer;
import config.UserCache;
import server.ServerConfig;

/**
 * Runs the app's screens under Robolectric against the stub mall server, started once in-process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTest {
	/**
	 * Static, so one server serves every test class in the JVM, and its carts and favourites carry
	 * over between tests.
	 */
	static MallServer server;

	@Before
	public void pointAtServer() throws Exception {
		if (server == null) {
			server = MallServer.start(0);
		}
		// Set again before each test because a test may point requestUrl elsewhere, as the
		// failed-requests test does.
		ServerConfig.requestUrl = server.root() + "api";
		ServerConfig.baseUrl = server.root() + "detail/";
		// Signed out, with no shop info and empty preferences, so no test sees another test's
		// login or stored start data.
		UserCache.userInfo = null;
		UserCache.shopInfo = null;
		SessionConfig.userId = "";
		PrefUtil.getInstance().getSharedPrefs().edit().clear().commit();
	}

	/** Runs the main looper until condition holds; fails after ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before each idle, so one that already holds returns without
		// running the looper; an exception from the condition fails the test.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// The sleep lets background threads deliver their answers, and idle then runs what
			// they posted to the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The launcher stores the start data, then opens the home screen. */
	static Intent launch() throws Exception {
		// setup drives the screen to resumed; once it is finishing, its start intent for the home
		// screen is queued.
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> welcome.isFinishing());
		return next(welcome);
	}

	/** Signs in through LoginActivity as a user of the stub's data file. */
	static LoginActivity signIn(String phone, String password) throws Exception {
		final LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		click(login.findViewById(R.id.login_btn));
		// Returns on finishing or on any toast, so a refused sign-in ends without a timeout; this
		// method does not tell the two outcomes apart.
		waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return login;
	}

	static LoginActivity signIn() throws Exception {
		return signIn("13800000001", "123456");
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return screen(screen, intent).get();
	}

	/** Every screen a test opened: each is destroyed after the test, so that no thread of it touches the next test's views. */
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	static <T extends Activity> ActivityController<T> screen(Class<T> screen, Intent intent) {
		// setup runs the lifecycle up to resumed and visible; recording the controller lets
		// closeScreens tear it down.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller;
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> controller : screens) {
			// Paused, stopped and destroyed in the order the lifecycle requires after resume; the
			// list is cleared because it is static and shared by all tests.
			controller.pause().stop().destroy();
		}
		screens.clear();
	}

	/** The screen that activity asked to open last. */
	static Intent next(Activity activity) {
		// Returns null when nothing is queued.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The screen activity asked to open last, which must be screen. */
	static Intent next(Activity activity, Class<?> screen) {
		Intent intent = next(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void click(View view) {
		// Idling runs what the click posted, so a started intent or toast is ready when this
		// returns.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The colour in the middle of a picture. */
	static int px(Drawable picture) {
		// Only BitmapDrawable is handled, and other drawables throw; shows checks the type first
		// for that reason.
		Bitmap bitmap = ((BitmapDrawable) picture).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** The colour of the stub server's picture stubs/img/name.png. */
	static int px(String name) {
		// The path is relative to the working directory, so the tests must run where stubs/img can
		// be found.
		return px(new BitmapDrawable(null, BitmapFactory.decodeFile("stubs/img/" + name + ".png")));
	}

	/** Whether view shows the stub server's picture name. */
	static boolean shows(ImageView view, String name) {
		return view.getDrawable() instanceof BitmapDrawable && px(view.getDrawable()) == px(name);
	}

	/** Pulls a pull-to-refresh view down by 300 pixels from its top. */
	static void pull(View view) {
		// All three events share one timestamp; the move from y 10 to y 310 is the 300-pixel drag
		// the view must take as a pull.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 310, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 310, 0));
	}

	/** Tells the scroll listener of list that its last item is in view. */
	static void scrollToEnd(AbsListView list) {
		// A first visible item of 0 and a visible count equal to the total tell the listener the
		// last row is on screen, which is what asks for the next page.
		shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
	}
}
