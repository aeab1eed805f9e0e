/*
 * Starts the app at WelcomeActivity and idles the main looper until it asks for a next screen, or
 * until 15 seconds pass. It builds that screen from its intent, looking the class up by name, and
 * lets it run for three seconds. Then it prints the screen's simple class name and every non-empty
 * visible text in depth-first view order.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app from its launcher under Robolectric (the host) against the mall server
 * named by -Dmall.server, and prints what the opened screen shows. Run by the README.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		Activity start = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = null;
		for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; idle()) {
			next = shadowOf(start).getNextStartedActivity();
		}
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// The loop body is empty: the idle() in its update runs the posted work for three seconds,
		// so lists and pictures can arrive before printing.
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; idle()) {
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Skips hidden views and any pager page whose left edge differs from the pager's scroll
	 * offset, then prints non-empty texts and recurses into children in order.
	 */
	private static void print(View view) {
		// Of a pager's pages, only the one in view.
		if (!view.isShown() || view.getParent() instanceof ViewPager && view.getLeft() != ((View) view.getParent()).getScrollX()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() != 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
