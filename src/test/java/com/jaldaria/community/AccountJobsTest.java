/*
 * Drives the account screens under Robolectric against the BackendServer Store: settings rows,
 * logging in and out, registration with town, village and captcha, password reset by a mailed
 * code, and switching server addresses. Tests act through start, type, click and clickRow. They
 * then check the next started screen, toasts, shared preferences or Store rows, and they rely on
 * accounts and towns the Store already holds.
 */
package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldaria.community.view.SwitchButton;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

/** Settings, log in, register, forgotten password, server address. */
public class AccountJobsTest extends TestBase {

	/** The screen the activity asked for, not started. */
	private static Intent next(final Activity a) throws Exception {
		// Waits with peek so the start stays queued; getNextStartedActivity then removes it, so a
		// second call sees only a later start.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void clickRow(Activity a, int listId, String text) {
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows match by adapter item equality, so the text must be the exact row string; the
			// position doubles as the id.
			if (text.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(text + " not in list");
	}

	private static void logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.txtUserName, phone);
		type(login, R.id.txtPassword, password);
		click(login, R.id.btnLogin);
	}

	private static SharedPreferences prefs(Activity a, String name) {
		return a.getSharedPreferences(name, 0);
	}

	@Test
	public void settingsLogInThenLogOutSoPovertyAsksForLoginAgain() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.btnDeal);
		SettingActivity setting = follow(main, SettingActivity.class);
		assertEquals("登录\n注册\n服务器地址\n内外网切换\n", texts(setting.findViewById(R.id.setting_list)));
		clickRow(setting, R.id.setting_list, "登录");
		LoginActivity login = follow(setting, LoginActivity.class);
		logIn(login, "13800000001", "123456");
		main = follow(login, MainActivity.class);
		// Logging in writes isLogin "1" to xml and the account id 101 to myxml, and leaves no
		// non-empty password in myxmla.
		assertEquals("1", prefs(main, "xml").getString("isLogin", null));
		assertEquals("101", prefs(main, "myxml").getString("userId", null));
		assertEquals("", prefs(main, "myxmla").getString("password", ""));

		click(main, R.id.btnDeal);
		setting = follow(main, SettingActivity.class);
		clickRow(setting, R.id.setting_list, "退出登录");
		// Logging out sets isLogin to "0" rather than removing it. userId is removed, and the
		// first row goes back to the login row.
		assertEquals("0", prefs(main, "xml").getString("isLogin", null));
		assertFalse(prefs(main, "myxml").contains("userId"));
		assertEquals("登录", ((ListView) setting.findViewById(R.id.setting_list)).getAdapter().getItem(0));

		// After logout, the jzfp button asks for login: it starts LoginActivity with the extra we
		// set to "1".
		click(main, R.id.jzfp);
		Intent again = next(main);
		assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("1", again.getStringExtra("we"));
	}

	@Test
	public void settingsOpenRegisterServerAddressAndNetworkScreens() throws Exception {
		SettingActivity setting = start(SettingActivity.class, new Intent().putExtra("islogin", "0"));
		String[] rows = { "注册", "服务器地址", "内外网切换" };
		Class<?>[] screens = { RegisterActivity.class, ChangeIPActivity.class, ChangeIp2Activity.class };
		// rows and screens pair by index. next pops each start, so every check sees only its own
		// row's screen.
		for (int i = 0; i < rows.length; i++) {
			clickRow(setting, R.id.setting_list, rows[i]);
			assertEquals(screens[i].getName(), next(setting).getComponent().getClassName());
		}
	}

	@Test
	public void loginRefusesEmptyFieldsAndReportsTheServersAnswer() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		String[][] cases = {
				{ "", "123456", "请输入手机号" },
				{ "13800000001", "", "请输入密码" },
				{ "13800000001", "654321", "用户名密码错误，请核对后重新登录" },
				{ "13800000003", "123456", "当前登录用户没有登录权限，请联系管理员" },
				{ "13800000004", "123456", "该帐户信息正在核实中，请稍后再试！" } };
		// The cases run in order on one screen: empty phone, empty password, wrong password, an
		// account without permission, and one still under review. reset clears the toast so the
		// next check cannot match a stale one.
		for (String[] c : cases) {
			logIn(login, c[0], c[1]);
			toastSays(c[2]);
			ShadowToast.reset();
		}
		// No case may leave the screen or write isLogin.
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
		assertEquals(null, prefs(login, "xml").getString("isLogin", null));
	}

	/** Opens the register screen and picks the second village of the town in the given row. */
	private RegisterActivity openRegister(int town) throws Exception {
		RegisterActivity reg = start(RegisterActivity.class, null);
		final Spinner towns = (Spinner) reg.findViewById(R.id.r_town);
		final Spinner villages = (Spinner) reg.findViewById(R.id.r_place);
		// the towns are in, and the villages of the first row ("--请选择--") asked for
		waitFor(() -> towns.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		// The spinner has one row more than the Store has towns, for the placeholder; e.g. 3 towns
		// give 4 rows.
		assertEquals(BackendServer.store().rows("towns").size() + 1, towns.getAdapter().getCount());
		towns.setSelection(town);
		// More than two villages means index 2 exists, which is the second village after the
		// placeholder.
		waitFor(() -> villages.getAdapter() != null && villages.getAdapter().getCount() > 2);
		// the spinner may report the town twice, each time reloading the villages: let both land
		final long settled = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settled);
		villages.setSelection(2);
		waitFor(() -> villages.getSelectedItemPosition() == 2);
		return reg;
	}

	/**
	 * Fills every field, with the same password typed twice, and submits; only the phone and
	 * captcha differ between tests.
	 */
	private void fillRegister(RegisterActivity reg, String phone, String captcha) {
		type(reg, R.id.r_name, "高原");
		type(reg, R.id.r_editID, "15270119900101001X");
		type(reg, R.id.r_editphone, phone);
		type(reg, R.id.r_editpassword1, "pass123");
		type(reg, R.id.r_editpassword2, "pass123");
		type(reg, R.id.r_editemail, "gaoyuan@example.com");
		type(reg, R.id.r_edityzm, captcha);
		click(reg, R.id.resgister);
	}

	@Test
	public void registerWithTownVillageAndCaptchaThenLogIn() throws Exception {
		RegisterActivity reg = openRegister(2);
		assertEquals("棋盘井镇", ((Spinner) reg.findViewById(R.id.r_town)).getSelectedItem());
		assertEquals("新井村", ((Spinner) reg.findViewById(R.id.r_place)).getSelectedItem());
		// The code is accepted upper-cased here and unchanged in the next test, so the screen
		// takes either form.
		fillRegister(reg, "13912340001", CodeManger.getInstance().getCode().toUpperCase());
		LoginActivity login = follow(reg, LoginActivity.class);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The Store row proves that the chosen town and village reached the server, not just the
		// typed fields.
		Map<String, String> u = BackendServer.store().find("users", "phone", "13912340001");
		assertEquals("高原|棋盘井镇|新井村|gaoyuan@example.com",
				u.get("name") + "|" + u.get("town") + "|" + u.get("village") + "|" + u.get("email"));

		logIn(login, "13912340001", "pass123");
		follow(login, MainActivity.class);
	}

	@Test
	public void registerRefusesWrongCaptchaAndAPhoneAlreadyRegistered() throws Exception {
		RegisterActivity reg = openRegister(1);
		// Appending x makes the captcha wrong. With the right code, the same phone then fails only
		// because it is already registered, and neither attempt leaves the screen.
		fillRegister(reg, "13800000001", CodeManger.getInstance().getCode() + "x");
		toastSays("请输入正确的验证码");
		fillRegister(reg, "13800000001", CodeManger.getInstance().getCode());
		toastSays("该手机号已存在，请直接登录！");
		assertEquals(null, shadowOf(reg).peekNextStartedActivity());
	}

	@Test
	public void forgottenPasswordMailsACodeAndTheRightCodeSetsANewPassword() throws Exception {
		Store s = BackendServer.store();
		// Copies an existing user into a new map so the Store's own row stays untouched. The copy
		// is inserted with a new phone, password and email and a blank id.
		Map<String, String> user = new LinkedHashMap<String, String>(s.find("users", "phone", "13800000002"));
		user.put("id", "");
		user.put("phone", "13700000077");
		user.put("password", "oldpass");
		user.put("email", "sunq@example.com");
		s.insert("users", user);
		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, null);
		type(forget, R.id.edit_f_phone, "13700000077");
		click(forget, R.id.f_getyzm);
		toastSays("验证码已发送成功，请您到邮箱查看");
		Map<String, String> mail = s.last("mails");
		// The last mail row shows where the code went and holds the code that the next steps type.
		assertEquals("sunq@example.com", mail.get("to"));

		// Appending 0 gives a wrong code, which is refused; the exact code then opens
		// ReplaceNumActivity.
		type(forget, R.id.edit_f_yzm, mail.get("code") + "0");
		click(forget, R.id.btnDeal);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.edit_f_yzm, mail.get("code"));
		click(forget, R.id.btnDeal);
		ReplaceNumActivity replace = follow(forget, ReplaceNumActivity.class);

		// Two different new passwords are refused. Matching ones update the Store row and lead to
		// a login that accepts the new password.
		type(replace, R.id.num_new1, "newpass1");
		type(replace, R.id.num_new2, "newpass2");
		click(replace, R.id.btnDeal);
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		type(replace, R.id.num_new2, "newpass1");
		click(replace, R.id.btnDeal);
		LoginActivity login = follow(replace, LoginActivity.class);
		assertEquals("newpass1", s.find("users", "phone", "13700000077").get("password"));
		logIn(login, "13700000077", "newpass1");
		follow(login, MainActivity.class);
	}

	@Test
	public void forgottenPasswordForAnUnknownPhoneSaysSo() throws Exception {
		// A phone that no user has is reported with a toast.
		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, null);
		type(forget, R.id.edit_f_phone, "13700000099");
		click(forget, R.id.f_getyzm);
		toastSays("该手机号没有找到对应的用户");
	}

	@Test
	public void serverAddressAndNetworkSwitchRouteLaterRequests() throws Exception {
		final List<String> seen = new CopyOnWriteArrayList<String>();
		// A second server on a free port (0 lets the system pick one) records each request path
		// and answers 404 with no body.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			seen.add(ex.getRequestURI().getPath());
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		other.start();
		try {
			ChangeIPActivity change = start(ChangeIPActivity.class, null);
			assertEquals("127.0.0.1:18080", ((TextView) change.findViewById(R.id.txt_ip)).getText().toString());
			// A bare host name is refused as not an IP address. host:port with the second server's
			// port is then saved to the ip prefs.
			type(change, R.id.ip_edit, "localhost");
			click(change, R.id.btnDeal);
			assertEquals("请输入正确的ip地址", ShadowToast.getTextOfLatestToast());
			String address = "127.0.0.1:" + other.getAddress().getPort();
			type(change, R.id.ip_edit, address);
			click(change, R.id.btnDeal);
			assertEquals(address, prefs(change, "ip").getString("ip", null));
			follow(change, MainActivity.class);
			// MainActivity's notification request arriving at the second server proves that later
			// requests use the saved address.
			waitFor(() -> seen.contains("/ETKZHSC/Interface/GetsRollingNotificationPublicity.aspx"));
		} finally {
			// Stops with no delay even when an assertion failed, which frees the port.
			other.stop(0);
		}

		ChangeIp2Activity net = start(ChangeIp2Activity.class, null);
		SwitchButton outer = (SwitchButton) net.findViewById(R.id.outIp);
		SwitchButton inner = (SwitchButton) net.findViewById(R.id.inIp);
		assertEquals("localhost:18080", ((TextView) net.findViewById(R.id.inner_ip)).getText().toString());
		// The outer network is on at first. Turning inner on switches outer off, and leaving the
		// screen saves the inner address, over which login still works.
		assertTrue(outer.isChecked());
		click(net, R.id.inIp);
		assertTrue(inner.isChecked() && !outer.isChecked());
		net.onBackPressed();
		assertEquals("localhost:18080", prefs(net, "ip").getString("ip", null));
		LoginActivity login = start(LoginActivity.class, null);
		logIn(login, "13800000001", "123456");
		follow(login, MainActivity.class);

		net = start(ChangeIp2Activity.class, null);
		assertTrue(((SwitchButton) net.findViewById(R.id.inIp)).isChecked());
		// Turning inner off again restores the outer address when the screen is left.
		click(net, R.id.inIp);
		net.onBackPressed();
		assertEquals("127.0.0.1:18080", prefs(net, "ip").getString("ip", null));
	}
}
