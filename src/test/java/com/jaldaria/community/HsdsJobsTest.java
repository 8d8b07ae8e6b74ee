/*
 * Drives the e-commerce screens under Robolectric against the BackendServer Store: account
 * registration, editing, password change and logout; browsing, search, categories and listing
 * details; publishing a sell offer with an album photo; and editing an offer and taking it off the
 * shelf. The Store is reset before each test, and the counts and titles checked assume that seeded
 * state. Helpers find the visible tab fragment and read or open listing rows by title.
 */
package com.jaldaria.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.Store;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bridevel.photo.selector.activity.BrideVelSelectAlbumActivity;
import com.bridevel.photo.selector.adapter.ImagePagerActivity;
import com.jaldaria.community.entity.HSDSCommodityInfo;

/** E-commerce account, browse listings, publish with photos, edit and take off the shelf. */
public class HsdsJobsTest extends TestBase {

	private Store store;

	@Before
	public void freshStore() {
		store = BackendServer.store();
		store.reset();
	}

	/**
	 * Expects from to have just started the login screen. It submits the credentials and returns
	 * the supply screen that the login leads to.
	 */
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
		// Idling the main looper runs what the click posted, so the next check sees its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}


	/** The titles a listing list shows (its adapter, past the pull-to-refresh header). */
	private static List<String> titles(View root) {
		ListAdapter adapter = ((ListView) root.findViewById(R.id.publicList)).getAdapter();
		List<String> titles = new ArrayList<String>();
		// A null adapter reads as no titles yet, so waits keep polling instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof HSDSCommodityInfo) {
				titles.add(((HSDSCommodityInfo) adapter.getItem(i)).getTitle());
			}
		}
		return titles;
	}

	private static void waitForTitles(final View root, final String expected) throws Exception {
		// Compares the list's toString, e.g. titles a then b give "[a, b]", so order matters.
		waitFor(() -> expected.equals(titles(root).toString()));
	}

	private static void openRow(View root, String title) {
		ListView list = (ListView) root.findViewById(R.id.publicList);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof HSDSCommodityInfo && title.equals(((HSDSCommodityInfo) adapter.getItem(i)).getTitle())) {
				// Clicks by adapter position with the adapter's own id, then idles so that the
				// start it triggers is queued for follow.
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(title + " not in list");
	}

	@Test
	public void registerLogInSeeEditAccountChangePasswordAndLogOut() throws Exception {
		HSDSMenuActivity menu = start(HSDSMenuActivity.class, null);
		click(menu, R.id.nxcpgy);
		HSDSSupplyActivity supply = follow(menu, HSDSSupplyActivity.class);
		// While logged out, the person tab leads to the login screen, which links to registration.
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
		toastSays("注册成功");
		// Registration returns to the login screen, so logIn can follow from the register screen.
		supply = logIn(reg, "13900000009", "abc123");
		Map<String, String> user = store.find("users", "phone", "13900000009");
		assertEquals("孙牧民|乌兰镇|乌兰嘎查", user.get("name") + "|" + user.get("town") + "|" + user.get("village"));

		// the person tab opens now; its account screen shows the new account
		click(supply, R.id.hsds_person);
		// Once logged in, the person tab shows its fragment. The account screen fills its fields
		// asynchronously, hence the wait on the name.
		clickIn(tab(supply, HSDSFragmentPerson.class), R.id.person_account);
		final HSDSAccountActivity account = follow(supply, HSDSAccountActivity.class);
		waitFor(() -> "孙牧民".equals(((TextView) account.findViewById(R.id.a_name)).getText().toString()));
		assertEquals("13900000009", ((TextView) account.findViewById(R.id.a_editphone)).getText().toString());

		// 修改 edits the same account, without asking for the password again
		click(account, R.id.btnDeal);
		reg = follow(account, HSDSRegisterActivity.class);
		// Editing reuses the register screen with the password block hidden. Saving leads to a new
		// account screen that shows the new name.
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
		// Only the old password is retyped; the new fields keep their text, and success leads to
		// the login screen.
		type(change, R.id.edit_old, "abc123");
		click(change, R.id.btnDeal);
		supply = logIn(change, "13900000009", "xyz789");

		// log out: confirmed, the login is cleared and the person tab asks for it again
		click(supply, R.id.hsds_person);
		clickIn(tab(supply, HSDSFragmentPerson.class), R.id.person_out);
		// Logging out asks for confirmation. The positive button removes isLogin from the hsds
		// prefs and starts the supply screen again.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		supply = follow(supply, HSDSSupplyActivity.class);
		assertNull(supply.getSharedPreferences("hsds", 0).getString("isLogin", null));
		// With the login gone, the person tab leads to the login screen again.
		click(supply, R.id.hsds_person);
		follow(supply, HSDSLoginActivity.class);
	}

	@Test
	public void registrationRefusesBadInputAndAPhoneAlreadyRegistered() throws Exception {
		HSDSRegisterActivity reg = start(HSDSRegisterActivity.class, null);
		type(reg, R.id.r_name, "李桂花");
		type(reg, R.id.r_editID, "15270119850202002X");
		type(reg, R.id.r_editphone, "13800000002");
		type(reg, R.id.r_editpassword1, "abc123");
		type(reg, R.id.r_editpassword2, "abc124");
		type(reg, R.id.r_editemail, "ligh@example.com");
		choose(reg, R.id.r_town, "棋盘井镇");
		choose(reg, R.id.r_place, "棋盘井村");
		click(reg, R.id.resgister);
		toastSays("输入的两次密码不一致");
		type(reg, R.id.r_editpassword2, "abc123");
		click(reg, R.id.resgister);
		toastSays("身份证号格式不正确");
		type(reg, R.id.r_editID, "152701198502020022");
		click(reg, R.id.resgister);
		toastSays("该手机号已存在，请直接登录！");
		// The toasts show the check order: password mismatch, then ID format, then a registered
		// phone. Nothing is saved, so the user count stays at the 4 seeded rows.
		assertEquals(4, store.rows("users").size());
	}

	@Test
	public void browseSearchCategoriesDetailPhotosDialShareMineAndOffShelf() throws Exception {
		// A retitled copy of listing 3 lists ahead of the seeded buy offer; searching for 沙葱 then
		// leaves only the seeded one.
		Map<String, String> wool = new HashMap<String, String>(store.find("commodities", "id", "3"));
		wool.put("id", "");
		wool.put("title", "收购羊毛");
		store.insert("commodities", wool);
		HSDSSupplyActivity supply = start(HSDSSupplyActivity.class, null);
		final View home = tab(supply, HSDSFragmentHome.class);
		waitForTitles(home, "[收购羊毛, 收购沙葱]");
		((TextView) home.findViewById(R.id.filter_edit)).setText("沙葱");
		clickIn(home, R.id.btnSearch);
		waitForTitles(home, "[收购沙葱]");

		// a category shows the sell offers of that type; a row opens its detail with photos
		clickIn(home, R.id.home_row);
		HSDSCommodityListActivity cows = follow(supply, HSDSCommodityListActivity.class);
		View list = cows.getWindow().getDecorView();
		waitForTitles(list, "[出售西门塔尔牛]");
		openRow(list, "出售西门塔尔牛");
		final HSDSDetailSellActivity detail = follow(cows, HSDSDetailSellActivity.class);
		final GridView photos = (GridView) detail.findViewById(R.id.detail_photo);
		waitFor(() -> photos.getAdapter().getCount() == 1);
		assertEquals("12000|5|牛|李桂花|13800000002", text(detail, R.id.detail_price) + "|" + text(detail, R.id.detail_num) + "|"
				+ text(detail, R.id.detail_classify) + "|" + text(detail, R.id.detail_person) + "|" + text(detail, R.id.detail_phone));
		// Tapping the photo opens the pager at 1/1 on the uploaded file's URL. The call button
		// starts a tel: intent with the contact's phone.
		photos.performItemClick(null, 0, 0);
		ImagePagerActivity pager = follow(detail, ImagePagerActivity.class);
		assertEquals("1/1", text(pager, R.id.indicator));
		assertTrue(pager.getIntent().getStringArrayListExtra("image_urls").get(0).endsWith("/ETKZHSC/Upload/cow1.jpg"));
		click(detail, R.id.detail_call);
		assertEquals("tel:13800000002", shadowOf(detail).getNextStartedActivity().getData().toString());
		// btnDeal on the detail shares the title, a link to the listing's page with id 1, and the
		// same image URL the pager got.
		click(detail, R.id.btnDeal);
		waitFor(() -> OnekeyShare.lastShown != null);
		assertEquals("出售西门塔尔牛", OnekeyShare.lastShown.title);
		assertTrue(OnekeyShare.lastShown.titleUrl.endsWith("/ETKZHSC/CommodityHtml.aspx?id=1"));
		assertEquals(OnekeyShare.lastShown.imageUrl, pager.getIntent().getStringArrayListExtra("image_urls").get(0));

		// my sell offers (on the shelf) and my listings taken off it
		click(supply, R.id.hsds_person);
		supply = logIn(supply, "13800000002", "123456");
		click(supply, R.id.hsds_person);
		clickIn(tab(supply, HSDSFragmentPerson.class), R.id.person_sell);
		HSDSPublicCommodityListActivity mine = follow(supply, HSDSPublicCommodityListActivity.class);
		waitForTitles(mine.getWindow().getDecorView(), "[出售肉羊, 出售西门塔尔牛]");
		clickIn(tab(supply, HSDSFragmentPerson.class), R.id.person_sold);
		HSDSSoldOutActivity sold = follow(supply, HSDSSoldOutActivity.class);
		click(sold, R.id.out_sell);
		waitForTitles(tab(sold, HSDSFragmentOutSell.class), "[出售散养鸡]");
	}

	@Test
	public void myListingsLoadEveryPageOfOnesOwnOnly() throws Exception {
		// Adds 21 rows. Iterations 0 to 19 copy listing 2 for user 102, and iteration 20 copies
		// listing 1 for user 101, which must not show.
		for (int i = 0; i < 21; i++) {
			Map<String, String> copy = new HashMap<String, String>(store.find("commodities", "id", i == 20 ? "1" : "2"));
			copy.put("id", "");
			copy.put("userId", i == 20 ? "101" : "102");
			store.insert("commodities", copy);
		}
		Intent intent = new Intent();
		intent.putExtra("xiajia", "1");
		intent.putExtra("maimai", "2");
		intent.putExtra("xiugai", "1");
		intent.putExtra("leixing", "");
		intent.putExtra("userId", "102");
		HSDSPublicCommodityListActivity mine = start(HSDSPublicCommodityListActivity.class, intent);
		final View root = mine.getWindow().getDecorView();
		// The first page holds 20 rows, and the footer fetches the rest, adding user 102's 2
		// seeded listings for 22. Of these, 21 share the copied title: the 20 copies plus one
		// seeded row.
		waitFor(() -> titles(root).size() == 20);
		clickIn(root, R.id.xlistview_footer_content);
		waitFor(() -> titles(root).size() == 22);
		assertEquals(21, Collections.frequency(titles(root), "出售肉羊"));
	}

	/** The device's pictures as the MediaStore lists them: one picture in the album "Camera". */
	public static class Pictures extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row fills the first two requested columns, path then album name; MatrixCursor
			// rejects a row whose length differs from the projection's.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { path, "Camera" });
			return c;
		}

		/**
		 * The remaining overrides do nothing and return neutral values.
		 */
		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The resource the grid cell's picture was made from, -1 for a loaded photo, null while it has none. */
	private static Integer cellImage(GridView grid, int i) {
		// Cell i is the grid's i-th child view, which exists only once the grid has laid out that
		// many children, hence the child-count check in the wait.
		ImageView v = (ImageView) grid.getChildAt(i).findViewById(R.id.item_image_publish_item);
		return v.getDrawable() == null ? null : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void publishSellOfferWithPhotoFromTheAlbum() throws Exception {
		// A real 8x8 PNG gives the form something to decode. The provider is registered under the
		// authority "media", where the album screen's queries land.
		File photo = File.createTempFile("lamb", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		Pictures.path = photo.getPath();
		Robolectric.buildContentProvider(Pictures.class).create("media");

		HSDSSupplyActivity supply = start(HSDSSupplyActivity.class, null);
		// The sell tab needs a login first.
		click(supply, R.id.hsds_sell);
		supply = logIn(supply, "13800000001", "123456");
		click(supply, R.id.hsds_sell);
		View sell = tab(supply, HSDSFragmentSell.class);
		choose(supply, R.id.sell_classify, "羊");
		choose(supply, R.id.sell_units, "只");
		((TextView) sell.findViewById(R.id.sell_price)).setText("900");
		((TextView) sell.findViewById(R.id.sell_num)).setText("20");
		((TextView) sell.findViewById(R.id.sell_phone)).setText("13800000001");
		((TextView) sell.findViewById(R.id.sell_description)).setText("膘肥体壮。");
		// The title is checked first, then the contact, and each missing one refuses the save with
		// a toast.
		clickIn(sell, R.id.btnDeal);
		toastSays("标题不能为空！");
		((TextView) sell.findViewById(R.id.sell_title)).setText("出售羔羊");
		clickIn(sell, R.id.btnDeal);
		toastSays("联系人不能为空！");
		((TextView) sell.findViewById(R.id.sell_person)).setText("张建国");

		// "+" opens the album; the picture picked there comes back to the form
		final GridView grid = (GridView) sell.findViewById(R.id.grv_content);
		// Cell 0 is the + cell while there are no photos. The request intent is peeked so the
		// start stays queued for follow and can be answered later.
		grid.performItemClick(null, 0, 0);
		Intent ask = shadowOf(supply).peekNextStartedActivityForResult().intent;
		final BrideVelSelectAlbumActivity album = follow(supply, BrideVelSelectAlbumActivity.class);
		final ListView albums = (ListView) album.findViewById(R.id.bridevel_lst_content_album);
		waitFor(() -> albums.getAdapter().getCount() == 1);
		albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
		((GridView) album.findViewById(R.id.bridevel_grv_content_select)).performItemClick(null, 0, 0);
		click(album, R.id.bridevel_btn_submit_select);
		// receiveResult delivers the album's result intent to the request the supply screen made.
		shadowOf(supply).receiveResult(ask, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		// One photo plus the + cell gives 2 cells.
		assertEquals(2, grid.getAdapter().getCount());
		// once the photo has loaded, the last cell still shows the "+" icon
		waitFor(() -> grid.getChildCount() == 2 && cellImage(grid, 0) != null && cellImage(grid, 0) != R.drawable.bridevel_addpic_unfocused);
		assertEquals(R.drawable.bridevel_addpic_unfocused, (int) cellImage(grid, 1));

		clickIn(sell, R.id.btnDeal);
		toastSays("保存成功");
		// The saved row holds user 101, the form's values, buyOrSell 2 and shelfState 1, and its
		// attachment file has the picked photo's exact bytes.
		Map<String, String> c = store.last("commodities");
		assertEquals("101|出售羔羊|羊|只|900|20|2|1", c.get("userId") + "|" + c.get("title") + "|" + c.get("type") + "|" + c.get("unit")
				+ "|" + c.get("unitPrice") + "|" + c.get("number") + "|" + c.get("buyOrSell") + "|" + c.get("shelfState"));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(store.file(c.get("attachment")).toPath()));
	}

	@Test
	public void editOwnOfferKeepingItsPhotoThenTakeItOffTheShelf() throws Exception {
		File photo = File.createTempFile("calf", ".jpg");
		// Plain bytes rather than an image; only an unchanged upload of them is checked.
		Files.write(photo.toPath(), "calf photo".getBytes("UTF-8"));
		HSDSSupplyActivity supply = start(HSDSSupplyActivity.class, null);
		click(supply, R.id.hsds_person);
		supply = logIn(supply, "13800000002", "123456");
		click(supply, R.id.hsds_person);
		clickIn(tab(supply, HSDSFragmentPerson.class), R.id.person_sell);
		HSDSPublicCommodityListActivity mine = follow(supply, HSDSPublicCommodityListActivity.class);
		waitForTitles(mine.getWindow().getDecorView(), "[出售肉羊, 出售西门塔尔牛]");
		openRow(mine.getWindow().getDecorView(), "出售西门塔尔牛");
		final HSDSDetailSellActivity detail = follow(mine, HSDSDetailSellActivity.class);
		waitFor(() -> text(detail, R.id.detail_title).length() > 0);

		click(detail, R.id.detail_redact);
		HSDSAmendSellActivity amend = follow(detail, HSDSAmendSellActivity.class);
		final Spinner units = (Spinner) amend.findViewById(R.id.sell_units);
		// The form loads the offer asynchronously, and the unit showing marks the load as done.
		waitFor(() -> "头".equals(units.getSelectedItem()));
		type(amend, R.id.sell_title, "出售西门塔尔牛（降价）");
		type(amend, R.id.sell_price, "11000");
		GridView grid = (GridView) amend.findViewById(R.id.grv_content);
		// The last cell is +. The list under "result" adds the new photo's path.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Intent ask = shadowOf(amend).getNextStartedActivityForResult().intent;
		shadowOf(amend).receiveResult(ask, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("result", new ArrayList<String>(Arrays.asList(photo.getPath()))));
		// a save the server refuses keeps the offer's own photo for the next try
		List<Map<String, String>> offers = store.rows("commodities");
		Map<String, String> cow = store.find("commodities", "id", "1");
		int at = offers.indexOf(cow);
		offers.remove(at);
		click(amend, R.id.btnDeal);
		toastSays("上传失败，请稍后重试");
		offers.add(at, cow);
		assertEquals(3, grid.getAdapter().getCount());
		click(amend, R.id.btnDeal);
		toastSays("保存成功");
		// The save updates the same map held in cow, so the asserts read it directly. attachment
		// keeps the original picture first and the new upload second.
		assertEquals("出售西门塔尔牛（降价）|11000|头", cow.get("title") + "|" + cow.get("unitPrice") + "|" + cow.get("unit"));
		String[] pictures = cow.get("attachment").split(",");
		assertEquals("cow1.jpg", pictures[0]);
		assertEquals("calf photo", new String(Files.readAllBytes(store.file(pictures[1]).toPath()), "UTF-8"));

		// the edited offer, shared then taken off the shelf from its detail, keeps its photos once and moves to the off-shelf sell list
		mine = follow(amend, HSDSPublicCommodityListActivity.class);
		waitForTitles(mine.getWindow().getDecorView(), "[出售肉羊, 出售西门塔尔牛（降价）]");
		openRow(mine.getWindow().getDecorView(), "出售西门塔尔牛（降价）");
		final HSDSDetailSellActivity again = follow(mine, HSDSDetailSellActivity.class);
		waitFor(() -> text(again, R.id.detail_title).length() > 0);
		// Sharing and then taking the offer off the shelf must leave attachment unchanged and set
		// shelfState to 2.
		String kept = cow.get("attachment");
		click(again, R.id.btnDeal);
		click(again, R.id.detail_soldout);
		toastSays("下架成功");
		assertEquals("2|" + kept, cow.get("shelfState") + "|" + cow.get("attachment"));
		HSDSSoldOutActivity sold = follow(again, HSDSSoldOutActivity.class);
		// The sold-out sell tab now lists the seeded off-shelf offer and this one.
		waitForTitles(tab(sold, HSDSFragmentOutSell.class), "[出售散养鸡, 出售西门塔尔牛（降价）]");
	}
}
