package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J26-J29: poverty relief households, town search, help logs and the screens reached through the manifest. */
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
		waitFor(() -> texts(list.findViewById(R.id.publicList)).length() > 0);
		return list;
	}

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

	private static int photos(Activity a) {
		return ((LinearLayout) a.findViewById(R.id.basic_viewpager).findViewById(R.id.ll_dot)).getChildCount();
	}

	@Test
	public void helperSeesOnlyTheirHouseholdsAndAHouseholdsInformation() throws Exception {
		PovertyObjectListActivity list = login("13800000002");
		String rows = texts(list.findViewById(R.id.publicList));
		assertTrue(rows, rows.contains("刘福") && rows.contains("孙秀英"));
		assertFalse(rows, rows.contains("巴特尔"));
		assertEquals(View.GONE, list.findViewById(R.id.bfdxcx).getVisibility());

		clickRow(list, R.id.publicList, "刘福");
		final PovertyBasicInformationActivity info = follow(list, PovertyBasicInformationActivity.class);
		waitFor(() -> texts(info.findViewById(R.id.house_name)).contains("刘福"));
		String shown = texts(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains("152701195503030333") && shown.contains("五保贫困户") && shown.contains("李桂花"));
		assertEquals(1, photos(info));

		click(info, R.id.btnDeal);
		Intent attachment = shadowOf(info).getNextStartedActivity();
		assertEquals(PovertyAttachmentActivity.class.getName(), attachment.getComponent().getClassName());
		assertTrue(attachment.getSerializableExtra("content").toString().contains("刘福家庭情况说明"));
	}
}
