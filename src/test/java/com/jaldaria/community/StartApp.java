package com.jaldaria.community;

import android.app.Activity;
import android.widget.ListView;

import com.jaldaria.update.UpdateActivity;

import org.junit.Test;

/**
 * The start: plays the host's part only. It starts the stand-in servers (TestBase), launches the launcher activity as
 * the system would and follows the app to its home screen, then prints what the home screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends TestBase {

	@Test
	public void launch() throws Exception {
		Activity update = start(UpdateActivity.class, null);
		Activity splash = follow(update, SplashActivity.class);
		Activity main = follow(splash, MainActivity.class);
		final ListView notes = (ListView) main.findViewById(R.id.listViewnote);
		waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() > 0);
		System.out.println("=== home screen ===");
		System.out.println(texts(main.getWindow().getDecorView()));
	}
}
