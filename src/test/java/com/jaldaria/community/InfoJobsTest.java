/*
 * Robolectric tests that walk the app's information screens from a home tile, menu or started
 * activity through lists, detail pages and web views, and check what they show against rows served
 * by BackendServer's store. Screens are reached by tapping a view and then taking the activity
 * that the tap started with follow. List checks unwrap the XListView's header-and-footer adapter
 * and poll until the expected row count appears. The load-more test first inserts extra rows into
 * the store and removes them in a finally block, so other tests see the store as it was.
 */
package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.entity.Community;
import com.jaldaria.community.entity.OnlineUrl;
import com.jaldaria.community.entity.PovertyPeople;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Information columns, party-building overview, three affairs, traffic police, link directories. */
public class InfoJobsTest extends TestBase {

	/**
	 * Throws ClassCastException if the list's adapter is not a HeaderViewListAdapter, so this only
	 * suits lists that carry a header or footer view.
	 */
	static ListAdapter rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** Waits until the list shows n rows (besides its header and footer). */
	static void waitRows(final ListView lv, final int n) throws Exception {
		// The null check comes first because rows would fail on a list whose adapter is not set
		// yet.
		waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == n);
		// The whole list counts two more than its data, assuming exactly one header and one
		// footer.
		assertEquals(n + 2, lv.getCount());
	}

	/** Starts the home screen and taps one of its tiles. */
	static <T extends Activity> T home(int tile, Class<T> cls) throws Exception {
		MainActivity main = start(MainActivity.class, null);
		click(main, tile);
		return follow(main, cls);
	}

	/** Opens row i (the list has one header view). */
	static void open(ListView lv, int i) {
		// Data row i sits at list position i + 1, so row 0 is clicked at position 1; the id is
		// taken from the wrapping adapter at that same position.
		lv.performItemClick(null, i + 1, lv.getAdapter().getItemId(i + 1));
	}

	static String html(Activity a, int webViewId) throws Exception {
		final WebView w = (WebView) a.findViewById(webViewId);
		// Polls until the WebView has had loadDataWithBaseURL called, then returns the HTML it was
		// given.
		waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	static String url(Activity a) throws Exception {
		final WebView w = (WebView) a.findViewById(R.id.sfbest_webview);
		// Polls until loadUrl was called on the page's sfbest_webview, then returns that URL.
		waitFor(() -> shadowOf(w).getLastLoadedUrl() != null);
		return shadowOf(w).getLastLoadedUrl();
	}

	static Intent extras(String... keyValues) {
		Intent i = new Intent();
		// Arguments are read as key, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException at the last key.
		for (int k = 0; k < keyValues.length; k += 2) {
			i.putExtra(keyValues[k], keyValues[k + 1]);
		}
		return i;
	}

	/** Taps "load more" on a list whose page returns everything; the rows must stay as they were. */
	static void loadMoreKeeps(Activity a, int list, int n) throws Exception {
		ListView lv = (ListView) a.findViewById(list);
		waitRows(lv, n);
		// Tapping the footer starts a load; the progress bar hiding marks that the load has
		// finished before the count is checked again.
		click(a, R.id.xlistview_footer_content);
		final View progress = a.findViewById(R.id.xlistview_footer_progressbar);
		waitFor(() -> progress.getVisibility() != View.VISIBLE);
		waitRows(lv, n);
	}

	static void addRows(List<Map<String, String>> added, String table, int n, String... colValues) {
		for (int i = 0; i < n; i++) {
			Map<String, String> row = new HashMap<String, String>();
			for (int c = 0; c < colValues.length; c += 2) {
				// Every "#" in a value becomes the row index, so "网店#" gives "网店0" through "网店47"
				// for 48 rows.
				row.put(colValues[c], colValues[c + 1].replace("#", String.valueOf(i)));
			}
			// Keeps the map that insert returns so the finally block can remove exactly those
			// rows.
			added.add(BackendServer.store().insert(table, row));
		}
	}

	@Test
	public void j9_columnPagesByTwentyAndOpensArticle() throws Exception {
		JCDJMenuActivity menu = home(R.id.jcdj, JCDJMenuActivity.class);
		click(menu, R.id.zdfg);
		PublicListActivity list = follow(menu, PublicListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.publicList);
		// The first page holds 20 rows; the load-more tap below should bring the rest, 25 in all.
		waitRows(lv, 20);
		assertEquals("制度法规第1号", ((Community) rows(lv).getItem(0)).getTitle());

		click(list, R.id.xlistview_footer_content);
		waitRows(lv, 25);
		assertEquals("制度法规第21号", ((Community) rows(lv).getItem(20)).getTitle());

		// Row 20 is the first row of the second page, matching the title checked just above.
		open(lv, 20);
		PublicDetailActivity detail = follow(list, PublicDetailActivity.class);
		assertEquals("制度法规第21号", detail.getIntent().getSerializableExtra("contentTitle"));

		((XListView) lv).startRefresh();
		waitRows(lv, 20);
	}

	@Test
	public void j10_partyOverviewAndVillageOverview() throws Exception {
		JCDJMenuActivity jcdj = home(R.id.jcdj, JCDJMenuActivity.class);
		click(jcdj, R.id.djgk);
		JCDJGKMenuActivity menu = follow(jcdj, JCDJGKMenuActivity.class);
		click(menu, R.id.jcdjgk);
		JCDJGKDetailActivity detail = follow(menu, JCDJGKDetailActivity.class);
		assertTrue(html(detail, R.id.webView).contains("全旗共有基层党组织三百余个"));

		click(menu, R.id.wlz);
		JCDJVillageListActivity villages = follow(menu, JCDJVillageListActivity.class);
		ListView lv = (ListView) villages.findViewById(R.id.publicList);
		waitRows(lv, 2);
		assertEquals("乌兰嘎查", ((PovertyPeople) rows(lv).getItem(0)).getTitle());
		open(lv, 0);
		JCDJGKPublicListActivity overview = follow(villages, JCDJGKPublicListActivity.class);
		assertTrue(html(overview, R.id.webView).contains("乌兰嘎查位于乌兰镇东部"));
	}

	@Test
	public void j11_threeAffairsOfAVillage() throws Exception {
		SWGKTownMenuActivity towns = home(R.id.swgk, SWGKTownMenuActivity.class);
		click(towns, R.id.qpjz);
		SWGKVillageListActivity villages = follow(towns, SWGKVillageListActivity.class);
		ListView lv = (ListView) villages.findViewById(R.id.publicList);
		waitRows(lv, 2);
		assertEquals("棋盘井村", ((PovertyPeople) rows(lv).getItem(0)).getTitle());
		open(lv, 0);
		SWGKMenuActivity menu = follow(villages, SWGKMenuActivity.class);
		click(menu, R.id.tzgs);
		SWGKListActivity list = follow(menu, SWGKListActivity.class);
		lv = (ListView) list.findViewById(R.id.publicList);
		waitRows(lv, 1);
		assertEquals("通知公示：棋盘井村道路维修公示", ((Community) rows(lv).getItem(0)).getTitle());
		open(lv, 0);
		PublicDetailActivity detail = follow(list, PublicDetailActivity.class);
		assertTrue(html(detail, R.id.webView).contains("棋盘井村道路维修工程公示"));
	}

	@Test
	public void j12_trafficPoliceListsAndQueryPages() throws Exception {
		BMFWMenuActivity bmfw = home(R.id.bmfw, BMFWMenuActivity.class);
		click(bmfw, R.id.sbdjj);
		SBDJJActivity sbdjj = follow(bmfw, SBDJJActivity.class);
		click(sbdjj, R.id.jzcm);
		SbdjjPublicActivity list = follow(sbdjj, SbdjjPublicActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.publicList);
		waitRows(lv, 1);
		assertEquals("警钟长鸣：酒驾事故警示", ((Community) rows(lv).getItem(0)).getTitle());

		click(sbdjj, R.id.wzcx);
		// Query tiles do not list rows; they open PublicViewActivity on a fixed page whose URL is
		// checked by its ending.
		assertTrue(url(follow(sbdjj, PublicViewActivity.class)).endsWith("/ETKZHSC/Html/violation.html"));
		click(bmfw, R.id.cxgp);
		assertTrue(url(follow(bmfw, PublicViewActivity.class)).endsWith("/ETKZHSC/Html/ticket.html"));
	}

	@Test
	public void j13_linkDirectoryOpensTheChosenLink() throws Exception {
		HSDSMenuActivity hsds = home(R.id.hsds, HSDSMenuActivity.class);
		click(hsds, R.id.nxcpdslm);
		NMCPDSLMMenuActivity links = follow(hsds, NMCPDSLMMenuActivity.class);
		ListView lv = (ListView) links.findViewById(R.id.publicList);
		waitRows(lv, 2);
		assertEquals("草原牛羊肉店", ((OnlineUrl) rows(lv).getItem(1)).getTitle());
		open(lv, 1);
		PublicUrlViewActivity page = follow(links, PublicUrlViewActivity.class);
		assertEquals("草原牛羊肉店", ((android.widget.TextView) page.findViewById(R.id.txtShow)).getText().toString());
		assertTrue(url(page).endsWith("/ETKZHSC/Html/shop2.html"));
	}

	@Test
	public void loadMoreOnUnpagedListsAddsNoRowsAgain() throws Exception {
		List<Map<String, String>> added = new ArrayList<Map<String, String>>();
		// With the two links already stored (see the j13 test), 48 more make 50, so a page that
		// returns everything must show 50 rows and stay at 50 after load more.
		addRows(added, "urls", 48, "firstType", "6", "secondType", "4", "title", "网店#", "icon", "无", "urlString", "http://x/");
		addRows(added, "villages", 49, "villageId", "99#", "townshipId", "154", "villageName", "新村#", "villageIcon", "");
		addRows(added, "towns", 44, "townshipId", "88#", "townshipName", "新镇#");
		addRows(added, "standards", 17, "identifyISOId", "9#", "identifyISOName", "标准#");
		try {
			HSDSMenuActivity hsds = start(HSDSMenuActivity.class, null);
			click(hsds, R.id.nxcpdslm);
			loadMoreKeeps(follow(hsds, NMCPDSLMMenuActivity.class), R.id.publicList, 50);

			SWGKTownMenuActivity swgk = start(SWGKTownMenuActivity.class, null);
			click(swgk, R.id.smtsm);
			loadMoreKeeps(follow(swgk, SWGKVillageListActivity.class), R.id.publicList, 50);

			JCDJGKMenuActivity jcdjgk = start(JCDJGKMenuActivity.class, null);
			click(jcdjgk, R.id.smtsm);
			loadMoreKeeps(follow(jcdjgk, JCDJVillageListActivity.class), R.id.publicList, 50);

			loadMoreKeeps(start(SWGKTownListActivity.class, null), R.id.publicList, 50);
			loadMoreKeeps(start(PovertyAddressListActivity.class, null), R.id.publicList, 50);
			loadMoreKeeps(start(PovertyPeopleListActivity.class, extras("contentTitle", "乌审召镇", "vid", "154")), R.id.publicList, 50);
			// The rank list uses its own list id and is expected to show 20 rows.
			loadMoreKeeps(start(PovertyRankListActivity.class, null), R.id.provery_rank_listview, 20);
		} finally {
			// Each added row is removed from all four tables, so the loop needs no record of which
			// table it came from.
			for (Map<String, String> row : added) {
				for (String t : new String[] { "urls", "villages", "towns", "standards" }) {
					BackendServer.store().rows(t).remove(row);
				}
			}
		}
	}

	@Test
	public void emptyColumnsShowTheirEmptyState() throws Exception {
		PublicListActivity list = start(PublicListActivity.class, extras("firstType", "9", "secondType", "9", "title", "空栏目"));
		// An empty column is reported by a toast naming the column, and the list stays empty.
		waitFor(() -> "对不起，没有空栏目列表信息！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows((ListView) list.findViewById(R.id.publicList)).getCount());

		final JCDJGKPublicListActivity overview = start(JCDJGKPublicListActivity.class,
				extras("title", "巴音希里嘎查", "villageId", "7202"));
		// The village overview shows its empty message as text in the window rather than as a
		// toast.
		waitFor(() -> texts(overview.getWindow().getDecorView()).contains("对不起，当前没有巴音希里嘎查概况信息"));

		final PublicViewActivity page = start(PublicViewActivity.class, extras("title", "测试", "firstType", "9", "secondType", "9"));
		waitFor(() -> texts(page.getWindow().getDecorView()).contains("对不起，暂无测试信息！"));
	}
}
