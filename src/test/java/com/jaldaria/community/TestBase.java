package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cloud.CloudServer;

/**
 * Runs the app in Robolectric against the stand-ins in stubs/server: starts them once, then lets a test follow the
 * screens as a user does, waiting for the worker threads the screens start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

	@BeforeClass
	public static void startServers() throws Exception {
		BackendServer.start();
		CloudServer.start();
	}

	/** Idles the main looper until the condition holds (the screens load on their own threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup().get();
	}

	/** Starts the screen that the given one asked for, after checking it is of the expected class. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
		final Activity a = from;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next.getComponent());
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void toastSays(final String text) throws Exception {
		try {
			waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast() + ", expected: " + text);
		}
	}

	/** Picks the spinner entry with this text once the screen has loaded it and no loading dialog is up. */
	public static void choose(Activity a, int id, final String text) throws Exception {
		final Spinner s = (Spinner) a.findViewById(id);
		final long[] since = { 0 };
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing()) {
					return false;
				}
			}
			if (text.equals(s.getSelectedItem())) {
				return System.currentTimeMillis() - since[0] > 500; // a late reload would reset it
			}
			for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
				if (text.equals(s.getAdapter().getItem(i))) {
					s.setSelection(i);
					since[0] = System.currentTimeMillis();
				}
			}
			return false;
		});
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** All the texts a view tree shows, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
