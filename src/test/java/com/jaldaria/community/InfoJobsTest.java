package com.jaldaria.community;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaldaria.community.entity.Community;

import org.junit.Test;

/** J9-J13: information columns, party-building overview, three affairs, traffic police, link directories. */
public class InfoJobsTest extends TestBase {

	static ListAdapter rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** Waits until the list shows n rows (besides its header and footer). */
	static void waitRows(final ListView lv, final int n) throws Exception {
		waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == n);
		assertEquals(n + 2, lv.getCount());
	}

	/** Opens row i (the list has one header view). */
	static void open(ListView lv, int i) {
		lv.performItemClick(null, i + 1, lv.getAdapter().getItemId(i + 1));
	}

	@Test
	public void j9_columnPagesByTwentyAndOpensArticle() throws Exception {
		JCDJMenuActivity menu = start(JCDJMenuActivity.class, null);
		click(menu, R.id.zdfg);
		PublicListActivity list = follow(menu, PublicListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.publicList);
		waitRows(lv, 20);
		assertEquals("制度法规第1号", ((Community) rows(lv).getItem(0)).getTitle());

		click(list, R.id.xlistview_footer_content);
		waitRows(lv, 25);
		assertEquals("制度法规第21号", ((Community) rows(lv).getItem(20)).getTitle());

		open(lv, 20);
		PublicDetailActivity detail = follow(list, PublicDetailActivity.class);
		assertEquals("制度法规第21号", detail.getIntent().getSerializableExtra("contentTitle"));
	}
}
