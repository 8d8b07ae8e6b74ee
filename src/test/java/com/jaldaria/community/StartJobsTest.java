/*
 * Starts the app at the update screen and follows it through the splash to home, where the splash
 * must have finished itself. It then checks the home notice list against the backend's rolling
 * rows and opens the second notice. The detail page must carry both the title and the content of
 * that row.
 */
package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldaria.update.UpdateActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import backend.BackendServer;

/** Start (launcher -> splash -> home) and the rolling notices on home -> PublicDetailActivity. */
public class StartJobsTest extends TestBase {

	@Test
	public void launcherLeadsHomeWhoseNoticesOpenInDetail() throws Exception {
		Activity update = start(UpdateActivity.class, null);
		Activity splash = follow(update, SplashActivity.class);
		MainActivity main = follow(splash, MainActivity.class);
		assertTrue(splash.isFinishing());

		final ListView notes = (ListView) main.findViewById(R.id.listViewnote);
		waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() > 0);
		List<Map<String, String>> rolling = BackendServer.store().rows("rolling");
		assertEquals(rolling.size(), notes.getAdapter().getCount());
		// Row 1's view is built straight from the adapter, so the check does not depend on which
		// rows are laid out on screen.
		View row = notes.getAdapter().getView(1, null, notes);
		assertEquals(rolling.get(1).get("title"), ((TextView) row.findViewById(R.id.morenotes)).getText().toString());

		// Both the position and the id are 1, the same row whose view was built above.
		notes.performItemClick(row, 1, 1);
		PublicDetailActivity detail = follow(main, PublicDetailActivity.class);
		assertEquals("通知公告", ((TextView) detail.findViewById(R.id.txtShow)).getText().toString());
		String html = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains(rolling.get(1).get("title")) && html.contains(rolling.get(1).get("content")));
	}
}
