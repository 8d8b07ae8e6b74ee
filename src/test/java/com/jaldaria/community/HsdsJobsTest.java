package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bridevel.photo.selector.adapter.ImagePagerActivity;
import com.jaldaria.community.entity.HSDSCommodityInfo;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

/** J22 e-commerce account, J23 browse listings, J24 publish with photos, J25 edit and take off the shelf. */
public class HsdsJobsTest extends TestBase {

	private Store store;

	@Before
	public void freshStore() {
		store = BackendServer.store();
		store.reset();
	}

	private static void toastSays(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks the spinner entry with this text, once the spinner has it (the screens fill them on their threads). */
	private static void choose(Activity a, int id, final String text) throws Exception {
		final Spinner s = (Spinner) a.findViewById(id);
		waitFor(() -> {
			for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
				if (text.equals(s.getAdapter().getItem(i))) {
					s.setSelection(i);
					shadowOf(Looper.getMainLooper()).idle();
					return true;
				}
			}
			return false;
		});
	}

	private static HSDSSupplyActivity logIn(Activity from, String phone, String password) throws Exception {
		HSDSLoginActivity login = follow(from, HSDSLoginActivity.class);
		type(login, R.id.hsds_txtUserName, phone);
		type(login, R.id.hsds_txtPassword, password);
		click(login, R.id.hsds_login);
		return follow(login, HSDSSupplyActivity.class);
	}

	/** The view of the tab's fragment that is showing (the hidden tabs stay in the layout with the same ids). */
	private static View tab(Activity a, Class<? extends Fragment> cls) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (cls.isInstance(f) && !f.isHidden()) {
				return f.getView();
			}
		}
		throw new AssertionError(cls.getSimpleName() + " not showing");
	}

	private static void clickIn(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}


	/** The titles a listing list shows (its adapter, past the pull-to-refresh header). */
	private static List<String> titles(Activity a, View root) {
		ListAdapter adapter = ((ListView) root.findViewById(R.id.publicList)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof HSDSCommodityInfo) {
				titles.add(((HSDSCommodityInfo) adapter.getItem(i)).getTitle());
			}
		}
		return titles;
	}

	private static void waitForTitles(final Activity a, final View root, final String expected) throws Exception {
		waitFor(() -> expected.equals(titles(a, root).toString()));
	}

	private static void openRow(View root, String title) {
		ListView list = (ListView) root.findViewById(R.id.publicList);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof HSDSCommodityInfo && title.equals(((HSDSCommodityInfo) adapter.getItem(i)).getTitle())) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(title + " not in list");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void registerLogInSeeEditAccountChangePasswordAndLogOut() throws Exception {
		HSDSMenuActivity menu = start(HSDSMenuActivity.class, null);
		click(menu, R.id.nxcpgy);
		HSDSSupplyActivity supply = follow(menu, HSDSSupplyActivity.class);
		click(supply, R.id.hsds_person);
		HSDSLoginActivity login = follow(supply, HSDSLoginActivity.class);
		click(login, R.id.hsds_register);
		HSDSRegisterActivity reg = follow(login, HSDSRegisterActivity.class);
		type(reg, R.id.r_name, "孙牧民");
		type(reg, R.id.r_editID, "152701199505050055");
		type(reg, R.id.r_editphone, "13900000009");
		type(reg, R.id.r_editpassword1, "abc123");
		type(reg, R.id.r_editpassword2, "abc123");
		type(reg, R.id.r_editemail, "sunmm@example.com");
		choose(reg, R.id.r_town, "乌兰镇");
		choose(reg, R.id.r_place, "乌兰嘎查");
		click(reg, R.id.resgister);
		supply = logIn(reg, "13900000009", "abc123");
		Map<String, String> user = store.find("users", "phone", "13900000009");
		assertEquals("孙牧民|乌兰镇|乌兰嘎查", user.get("name") + "|" + user.get("town") + "|" + user.get("village"));

		// the person tab opens now; its account screen shows the new account
		click(supply, R.id.hsds_person);
		clickIn(tab(supply, HSDSFragmentPerson.class), R.id.person_account);
		final HSDSAccountActivity account = follow(supply, HSDSAccountActivity.class);
		waitFor(() -> "孙牧民".equals(((TextView) account.findViewById(R.id.a_name)).getText().toString()));
		assertEquals("13900000009", ((TextView) account.findViewById(R.id.a_editphone)).getText().toString());

		// 修改 edits the same account, without asking for the password again
		click(account, R.id.btnDeal);
		reg = follow(account, HSDSRegisterActivity.class);
		assertEquals(View.GONE, reg.findViewById(R.id.hsds_pass).getVisibility());
		type(reg, R.id.r_name, "孙牧仁");
		click(reg, R.id.resgister);
		final HSDSAccountActivity again = follow(reg, HSDSAccountActivity.class);
		waitFor(() -> "孙牧仁".equals(((TextView) again.findViewById(R.id.a_name)).getText().toString()));

		// change password: a wrong old one is refused, then the new one logs in
		ChangePasswordActivity change = start(ChangePasswordActivity.class, null);
		type(change, R.id.edit_old, "wrong1");
		type(change, R.id.edit_new1, "xyz789");
		type(change, R.id.edit_new2, "xyz789");
		click(change, R.id.btnDeal);
		toastSays("原密码错误，请重新填写！");
		type(change, R.id.edit_old, "abc123");
		click(change, R.id.btnDeal);
		supply = logIn(change, "13900000009", "xyz789");

		// log out: confirmed, the login is cleared and the person tab asks for it again
		click(supply, R.id.hsds_person);
		clickIn(tab(supply, HSDSFragmentPerson.class), R.id.person_out);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		supply = follow(supply, HSDSSupplyActivity.class);
		assertNull(supply.getSharedPreferences("hsds", 0).getString("isLogin", null));
		click(supply, R.id.hsds_person);
		follow(supply, HSDSLoginActivity.class);
	}

	@Test
	public void browseSearchCategoriesDetailPhotosDialShareMineAndOffShelf() throws Exception {
		store.insert("commodities", Store.row("id", "", "userId", "101", "title", "收购羊毛", "contactName", "张建国",
				"linkPhone", "13800000001", "clicksNum", "0", "createDateTime", "2026-12-01", "unitPrice", "0", "number", "100",
				"type", "农副产品", "audit", "1", "productDescription", "收购白羊毛。", "attachment", "", "specifications", "细毛",
				"unit", "公斤", "buyOrSell", "1", "shelfState", "1"));
		HSDSSupplyActivity supply = start(HSDSSupplyActivity.class, null);
		final View home = tab(supply, HSDSFragmentHome.class);
		waitForTitles(supply, home, "[收购羊毛, 收购沙葱]");
		((TextView) home.findViewById(R.id.filter_edit)).setText("沙葱");
		clickIn(home, R.id.btnSearch);
		waitForTitles(supply, home, "[收购沙葱]");

		// a category shows the sell offers of that type; a row opens its detail with photos
		clickIn(home, R.id.home_row);
		HSDSCommodityListActivity cows = follow(supply, HSDSCommodityListActivity.class);
		View list = cows.getWindow().getDecorView();
		waitForTitles(cows, list, "[出售西门塔尔牛]");
		openRow(list, "出售西门塔尔牛");
		final HSDSDetailSellActivity detail = follow(cows, HSDSDetailSellActivity.class);
		final GridView photos = (GridView) detail.findViewById(R.id.detail_photo);
		waitFor(() -> photos.getAdapter().getCount() == 1);
		assertEquals("12000|5|牛|李桂花|13800000002", text(detail, R.id.detail_price) + "|" + text(detail, R.id.detail_num) + "|"
				+ text(detail, R.id.detail_classify) + "|" + text(detail, R.id.detail_person) + "|" + text(detail, R.id.detail_phone));
		photos.performItemClick(null, 0, 0);
		ImagePagerActivity pager = follow(detail, ImagePagerActivity.class);
		assertEquals("1/1", text(pager, R.id.indicator));
		assertTrue(pager.getIntent().getStringArrayListExtra("image_urls").get(0).endsWith("/ETKZHSC/Upload/cow1.jpg"));
		click(detail, R.id.detail_call);
		assertEquals("tel:13800000002", shadowOf(detail).getNextStartedActivity().getData().toString());
		click(detail, R.id.btnDeal);
		waitFor(() -> OnekeyShare.lastShown != null);
		assertEquals("出售西门塔尔牛", OnekeyShare.lastShown.title);
		assertTrue(OnekeyShare.lastShown.titleUrl.endsWith("/ETKZHSC/CommodityHtml.aspx?id=1"));
		assertEquals(OnekeyShare.lastShown.imageUrl, pager.getIntent().getStringArrayListExtra("image_urls").get(0));

		// my sell offers (on the shelf) and my listings taken off it
		supply = logIn(supply, "13800000002", "123456");
		click(supply, R.id.hsds_person);
		clickIn(tab(supply, HSDSFragmentPerson.class), R.id.person_sell);
		HSDSPublicCommodityListActivity mine = follow(supply, HSDSPublicCommodityListActivity.class);
		waitForTitles(mine, mine.getWindow().getDecorView(), "[出售肉羊, 出售西门塔尔牛]");
		clickIn(tab(supply, HSDSFragmentPerson.class), R.id.person_sold);
		HSDSSoldOutActivity sold = follow(supply, HSDSSoldOutActivity.class);
		click(sold, R.id.out_sell);
		waitForTitles(sold, tab(sold, HSDSFragmentOutSell.class), "[出售散养鸡]");
	}
}
