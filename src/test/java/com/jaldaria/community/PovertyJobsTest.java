/*
 * Walks the poverty-relief screens as a logged-in helper: the household list, a household's
 * information and attachment, the town and village searches, help logs written and edited with a
 * picked photo, and a visit record. The helpers login, clickRow, pick and pickPicture turn each
 * user step into one call built on TestBase's follow, click and waitFor. Tests end by checking
 * what the next screen shows or the row the backend holds in helpLogs. The two login accounts
 * differ: one sees the town search button and the other does not.
 */
package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Poverty relief households, town search, help logs and the screens reached through the manifest. */
public class PovertyJobsTest extends TestBase {

	/** Logs in from the home tile 精准扶贫 as the given helper and returns the list of their households. */
	private PovertyObjectListActivity login(String phone) throws Exception {
		Activity main = start(MainActivity.class, null);
		click(main, R.id.jzfp);
		Activity login = follow(main, LoginActivity.class);
		type(login, R.id.txtUserName, phone);
		type(login, R.id.txtPassword, "123456");
		click(login, R.id.btnLogin);
		final PovertyObjectListActivity list = follow(login, PovertyObjectListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.publicList);
		// Rows load off the main thread, so the list is returned only once it has more children
		// than headers and footers, that is, at least one real row.
		waitFor(() -> rows.getChildCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		return list;
	}

	/**
	 * Waits until the text is shown, then clicks the first visible child that holds it. Child i of
	 * a scrolled list is item getFirstVisiblePosition() + i, hence the offset added for both the
	 * position and the id. Throws if no visible child holds the text.
	 */
	private static void clickRow(Activity a, int listId, String text) throws Exception {
		final AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		waitFor(() -> texts(list).contains(text));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				list.performItemClick(row, list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(list.getFirstVisiblePosition() + i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Returns the child count of the ll_dot layout inside basic_viewpager; the tests read it as
	 * the number of photos a screen shows.
	 */
	private static int photos(Activity a) {
		return ((LinearLayout) a.findViewById(R.id.basic_viewpager).findViewById(R.id.ll_dot)).getChildCount();
	}

	@Test
	public void helperSeesOnlyTheirHouseholdsAndAHouseholdsInformation() throws Exception {
		PovertyObjectListActivity list = login("13800000002");
		String rows = texts(list.findViewById(R.id.publicList));
		// The whole list text is the assertion message, so a failure shows every row the helper
		// got.
		assertTrue(rows, rows.contains("刘福") && rows.contains("孙秀英"));
		assertFalse(rows, rows.contains("巴特尔"));
		// This account does not get the town search button, unlike the account used in the town
		// search test.
		assertEquals(View.GONE, list.findViewById(R.id.bfdxcx).getVisibility());

		clickRow(list, R.id.publicList, "刘福");
		final PovertyBasicInformationActivity info = follow(list, PovertyBasicInformationActivity.class);
		waitFor(() -> texts(info.findViewById(R.id.house_name)).contains("刘福"));
		String shown = texts(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains("152701195503030333") && shown.contains("五保贫困户") && shown.contains("李桂花"));
		// The household has one photo, so the pager shows exactly one dot.
		assertEquals(1, photos(info));

		click(info, R.id.btnDeal);
		Activity attachment = follow(info, PovertyAttachmentActivity.class);
		WebView page = (WebView) attachment.findViewById(R.id.webView);
		// The attachment screen loads its page through loadDataWithBaseURL, so the HTML is read
		// from the shadow rather than from a URL.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("刘福家庭情况说明"));
	}

	@Test
	public void townSearchFindsHouseholdsByNameAndByVillageAndStandard() throws Exception {
		PovertyObjectListActivity list = login("13800000001");
		assertEquals(View.VISIBLE, list.findViewById(R.id.bfdxcx).getVisibility());
		click(list, R.id.bfdxcx);
		Activity towns = follow(list, PovertyTownActivity.class);
		click(towns, R.id.wlz);
		final PovertySeniorSearchActivity search = follow(towns, PovertySeniorSearchActivity.class);
		// The village grid fills asynchronously, and the pick calls below need its cells laid out.
		waitFor(() -> texts(search.findViewById(R.id.village)).contains("巴音希里嘎查"));

		type(search, R.id.filter_edit, "其其");
		click(search, R.id.btnSearch);
		final Activity byName = follow(search, PovertySeniorObjectListActivity.class);
		// A name fragment finds only the households whose name contains it.
		waitFor(() -> texts(byName.findViewById(R.id.publicList)).contains("其其格"));
		assertFalse(texts(byName.findViewById(R.id.publicList)).contains("巴特尔"));

		// Both filters are set on the search screen the name search left open; the multi search
		// then shows the village profile first and the household list only after fpdx.
		pick(search, R.id.standar, "一般贫困户");
		pick(search, R.id.village, "乌兰嘎查");
		click(search, R.id.btnMutilSearch);
		final Activity village = follow(search, PovertyCQCMListActivity.class);
		final WebView profile = (WebView) village.findViewById(R.id.webView);
		waitFor(() -> shadowOf(profile).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(profile).getLastLoadDataWithBaseURL().data.contains("乌兰嘎查位于"));
		click(village, R.id.fpdx);
		final Activity found = follow(village, PovertySeniorObjectListActivity.class);
		waitFor(() -> texts(found.findViewById(R.id.publicList)).contains("巴特尔"));
		assertFalse(texts(found.findViewById(R.id.publicList)).contains("其其格"));
	}

	/**
	 * Unlike clickRow it does not wait and uses the child index as the position, so the cell must
	 * already be laid out and the grid not scrolled.
	 */
	private static void pick(Activity a, int gridId, String text) throws Exception {
		GridView grid = (GridView) a.findViewById(gridId);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i)).contains(text)) {
				grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no cell " + text);
	}

	/** Picks a picture through SelectPicActivity, answering its gallery request with a PNG, and hands the result back. */
	private static void pickPicture(Activity from) throws Exception {
		// SelectPicActivity must launch ACTION_PICK. The test answers it with an 8x8 PNG
		// registered at a content URI, so the screen reads real image bytes through the resolver.
		// Robolectric does not pass results between activities by itself, so the result
		// SelectPicActivity set is delivered to the calling screen by hand, and the looper is
		// idled so that screen handles it.
		Activity select = follow(from, SelectPicActivity.class);
		Intent gallery = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(select.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
		assertTrue(select.isFinishing());
		shadowOf(from).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void helperWritesAndEditsAHelpLogWithAPhoto() throws Exception {
		PovertyObjectListActivity list = login("13800000001");
		clickRow(list, R.id.publicList, "巴特尔");
		final PovertyBasicInformationActivity info = follow(list, PovertyBasicInformationActivity.class);
		waitFor(() -> texts(info.findViewById(R.id.house_name)).contains("巴特尔"));
		click(info, R.id.addfprz);
		PovertyFeedBackActivity write = follow(info, PovertyFeedBackActivity.class);

		// An empty form is refused first with the title toast, so the title check runs before any
		// other field is checked.
		click(write, R.id.commit);
		assertEquals("标题不能为空，请填写后上传！", ShadowToast.getTextOfLatestToast());
		type(write, R.id.title, "冬季走访");
		type(write, R.id.content, "送去取暖煤");
		type(write, R.id.result, "温暖过冬");
		click(write, R.id.time);
		// Clicking the time field opens menuWindow, and its set button writes the chosen day into
		// the field as year-month-day digits; the stored visitTime must equal that text.
		write.menuWindow.getContentView().findViewById(R.id.set).performClick();
		String day = ((TextView) write.findViewById(R.id.time)).getText().toString();
		assertTrue(day, day.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		click(write, R.id.add_photo);
		pickPicture(write);
		click(write, R.id.commit);
		final Activity logs = follow(write, PovertyFeedBackListActivity.class);
		Map<String, String> log = BackendServer.store().last("helpLogs");
		assertEquals("1", log.get("helpPoorId"));
		assertEquals(day, log.get("visitTime"));
		String photo = log.get("attachment");
		// The stored attachment name is rebuilt by the upload: up, digits, an underscore and any
		// text, ending in .jpg, even though a PNG was picked.
		assertTrue(photo, photo.matches("up\\d+_.*\\.jpg"));

		clickRow(logs, R.id.person_list, "冬季走访");
		Activity detail = follow(logs, PovertyFeedBackDetailActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("送去取暖煤"));
		assertEquals(1, photos(detail));
		click(detail, R.id.btnDeal);
		PovertyFeedBackActivity edit = follow(detail, PovertyFeedBackActivity.class);
		type(edit, R.id.title, "冬季走访（补记）");
		click(edit, R.id.commit);
		final Activity again = follow(edit, PovertyFeedBackListActivity.class);
		assertEquals("巴特尔", ((TextView) again.findViewById(R.id.txtShow)).getText().toString());
		waitFor(() -> texts(again.findViewById(R.id.person_list)).contains("冬季走访（补记）"));
		// log is the map the store itself holds, so after the edit it shows the same row updated
		// in place: new title, same attachment, and still the last row.
		assertEquals("冬季走访（补记）", log.get("title"));
		assertEquals(photo, log.get("attachment"));
		assertEquals(log, BackendServer.store().last("helpLogs"));

		// an edit the server refuses (the log is gone) is reported as failed
		clickRow(again, R.id.person_list, "冬季走访（补记）");
		Activity shown = follow(again, PovertyFeedBackDetailActivity.class);
		click(shown, R.id.btnDeal);
		PovertyFeedBackActivity refused = follow(shown, PovertyFeedBackActivity.class);
		// Deleting the row once the edit screen is open makes the server refuse the next commit,
		// which the screen must report with the failure toast.
		BackendServer.store().rows("helpLogs").remove(log);
		click(refused, R.id.commit);
		waitFor(() -> "上传失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void townVillageAndStandardListsLeadToTheHouseholds() throws Exception {
		Activity towns = start(PovertyAddressListActivity.class, null);
		clickRow(towns, R.id.publicList, "棋盘井镇");
		// The town row starts the search screen with its id in the vid extra.
		Intent search = shadowOf(towns).getNextStartedActivity();
		assertEquals("102", search.getSerializableExtra("vid"));

		// Opens the village list directly with the extras a town row would pass.
		Intent open = new Intent().putExtra("contentTitle", "乌兰镇").putExtra("vid", "72");
		Activity villages = start(PovertyPeopleListActivity.class, open);
		clickRow(villages, R.id.publicList, "乌兰嘎查");
		Activity standards = follow(villages, PovertyRankListActivity.class);
		clickRow(standards, R.id.provery_rank_listview, "一般贫困户");
		final Activity found = follow(standards, PovertySeniorObjectListActivity.class);
		waitFor(() -> texts(found.findViewById(R.id.publicList)).contains("巴特尔"));
		assertFalse(texts(found.findViewById(R.id.publicList)).contains("其其格"));
		// The village screen's own search button passes on the vid it was opened with.
		click(villages, R.id.search);
		assertEquals("72", shadowOf(villages).getNextStartedActivity().getSerializableExtra("vid"));

		Activity detail = start(PovertyDetailActivity.class, new Intent().putExtra("tabTitle", "帮扶政策"));
		// The detail title is the tabTitle extra with 详细 appended, so 帮扶政策 becomes 帮扶政策详细.
		assertEquals("帮扶政策详细", ((TextView) detail.findViewById(R.id.txtShow)).getText().toString());
	}

	@Test
	public void visitRecordIsSavedWithAPhotoUnderTheLoggedInHelper() throws Exception {
		// Logging in first sets the helper whose id the record is saved under; the household comes
		// from the principalId extra.
		login("13800000002");
		Activity write = start(PovertyWriteRecordActivity.class, new Intent().putExtra("principalId", "2"));
		type(write, R.id.title, "春季走访");
		type(write, R.id.time, "2026-12-1");
		type(write, R.id.content, "发放化肥");
		click(write, R.id.add_photo);
		pickPicture(write);
		click(write, R.id.commit);
		waitFor(() -> "验收成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> log = BackendServer.store().last("helpLogs");
		// helpPoorId is the principalId passed in, and userId belongs to the account that logged
		// in.
		assertEquals("2|102", log.get("helpPoorId") + "|" + log.get("userId"));
		assertEquals("春季走访", log.get("title"));
		assertTrue(log.get("attachment"), log.get("attachment").matches("up\\d+_.*\\.jpg"));
	}
}
