package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mx.talbetia.lord.common.util.PrefUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
	static MallServer server;

	@Before
	public void pointAtServer() throws Exception {
		if (server == null) {
			server = MallServer.start(0);
		}
		ServerConfig.requestUrl = server.root() + "api";
		ServerConfig.baseUrl = server.root() + "detail/";
		UserCache.userInfo = null;
		UserCache.shopInfo = null;
		SessionConfig.userId = "";
		PrefUtil.getInstance().getSharedPrefs().edit().clear().commit();
	}

	/** Runs the main looper until condition holds; fails after ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The launcher stores the start data, then opens the home screen. */
	static Intent launch() throws Exception {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> welcome.isFinishing());
		return next(welcome);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		return controller.get();
	}

	/** The screen that activity asked to open last. */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
