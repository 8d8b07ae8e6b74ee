/*
 * Checks the update offer UpdateActivity makes for different version rows in the backend, and the
 * announcements NewsItemBiz returns. The first version row's code and name are saved before each
 * test and written back after it, so the versions set here do not leak into later tests. Each
 * update test sets a version, starts the screen and follows one of its outcomes: the offer dialog,
 * the installer intent, or a jump to the home screen with a toast.
 */
package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jaldaria.update.UpdateActivity;
import com.zhy.bean.NewsItem;
import com.zhy.biz.NewsItemBiz;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Update offer and NewsItemBiz. */
public class UpdateJobsTest extends TestBase {
	/**
	 * Saved by keepVersion and written back by restoreVersion around every test.
	 */
	private String verCode;
	private String verName;

	@Before
	public void keepVersion() {
		Map<String, String> v = BackendServer.store().rows("version").get(0);
		verCode = v.get("verCode");
		verName = v.get("verName");
	}

	@After
	public void restoreVersion() {
		BackendServer.store().setVersion(verCode, verName);
	}

	private AlertDialog offer(UpdateActivity a) throws Exception {
		// Also stops waiting if a screen was started instead, so a missing offer fails at the
		// assertion with its message rather than by a timeout.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(a).peekNextStartedActivity() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no update offer", d);
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void newerVersionIsOfferedAndLaterGoesIntoTheApp() throws Exception {
		BackendServer.store().setVersion("9", "1.0.1");
		UpdateActivity a = start(UpdateActivity.class, null);
		AlertDialog d = offer(a);
		assertEquals("有最新的软件包，是否下载更新？", shadowOf(d).getMessage().toString());
		// The negative button declines the update and the app carries on into the splash.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		follow(a, SplashActivity.class);
	}

	@Test
	public void updateFetchesThePackageAndStartsTheInstaller() throws Exception {
		BackendServer.store().setVersion("9", "9.0");
		UpdateActivity a = start(UpdateActivity.class, null);
		offer(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the installer reads the package through a content: address it is granted
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading one byte shows that the granted address resolves to a non-empty package.
		assertTrue(a.getContentResolver().openInputStream(install.getData()).read() != -1);
	}

	@Test
	public void unreadableVersionOnlyReportsTheFailure() throws Exception {
		// A version name that is not numeric is treated as a failure: the screen shows the network
		// toast and starts the home screen. The sleep and the idle then check that nothing else
		// starts later and no offer appears.
		BackendServer.store().setVersion("9", "新版");
		UpdateActivity a = start(UpdateActivity.class, null);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent home = shadowOf(a).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals("网络连接超时，请稍后重试", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newsItemsComeFromTheTypesPage() throws Exception {
		List<Map<String, String>> rows = new java.util.ArrayList<Map<String, String>>();
		for (Map<String, String> r : BackendServer.store().rows("news")) {
			// Only rows stored for the announcements page count toward the expected list.
			if ("GetAnnouncementsListByUserIdAndOrganId.aspx".equals(r.get("page"))) {
				rows.add(r);
			}
		}
		assertFalse("seed has no announcements", rows.isEmpty());
		List<NewsItem> items = new NewsItemBiz().getNewsItems(1, 1);
		// The expected count is capped at 20, and the first item must match the first such stored
		// row and carry news type 1.
		assertEquals(Math.min(20, rows.size()), items.size());
		assertEquals(rows.get(0).get("title"), items.get(0).getTitle());
		assertEquals(1, items.get(0).getNewsType());
	}

}
