package backend;

import java.util.Map;

/**
 * Backend stand-in (replaces the app's server): account pages. Login checks phone and password (and the account
 * state: 2 no login permission, 3 being verified), the two registrations add users (a phone already registered
 * -> 1), the e-commerce registration also edits a user, passwords are changed and reset, the mailed code is kept
 * in table "mails", and GetUserById returns one user. Table "users".
 */
public class AccountPages {
	static void register() {
		final Store s = BackendServer.store();

		BackendServer.page("Login.aspx", r -> {
			Map<String, String> u = s.find("users", "phone", r.f(0));
			if (u == null || !u.get("password").equals(r.f(1))) {
				return Xml.result("1");
			}
			if (!"0".equals(u.get("state"))) {
				return Xml.result(u.get("state"));
			}
			return Xml.ok().item().put("userId", u.get("id")).put("userName", u.get("name")).put("roleId", u.get("roleId"))
					.put("organizationId", u.get("organizationId"))
					.put("ishaveViewAllHelpPoorDetailed", u.get("viewAll")).toString();
		});

		// phone|password|email|name|idCardNum|town name|village name
		BackendServer.page("SaveUserRegister.aspx", r -> {
			if (s.find("users", "phone", r.f(0)) != null) {
				return Xml.result("1");
			}
			s.insert("users", newUser(s, r.f(0), r.f(1), r.f(2), r.f(3), r.f(4), r.f(5), r.f(6), ""));
			return Xml.result("0");
		});

		// phone|password|email|name|idCardNum|town|place|sex|userId ("0" = new user, else edit that user)
		BackendServer.page("SaveRedElectUserRegister.aspx", r -> {
			Map<String, String> other = s.find("users", "phone", r.f(0));
			if ("0".equals(r.f(8)) || r.f(8).isEmpty()) {
				if (other != null) {
					return Xml.result("1");
				}
				s.insert("users", newUser(s, r.f(0), r.f(1), r.f(2), r.f(3), r.f(4), r.f(5), r.f(6), r.f(7)));
				return Xml.result("0");
			}
			Map<String, String> u = s.find("users", "id", r.f(8));
			if (u == null) {
				return Xml.result("-1");
			}
			if (other != null && other != u) {
				return Xml.result("1");
			}
			u.put("phone", r.f(0));
			if (!r.f(1).isEmpty()) {
				u.put("password", r.f(1));
			}
			u.put("email", r.f(2));
			u.put("name", r.f(3));
			u.put("idCard", r.f(4));
			if (!r.f(5).isEmpty() && !r.f(5).startsWith("--")) {
				u.put("town", r.f(5));
			}
			if (!r.f(6).isEmpty() && !r.f(6).startsWith("--")) {
				u.put("village", r.f(6));
			}
			u.put("sex", r.f(7));
			return Xml.result("0");
		});

		// phone|code: the code goes to the user's mailbox (table "mails")
		BackendServer.page("SendMailForIdentifyingCode.aspx", r -> {
			Map<String, String> u = s.find("users", "phone", r.f(0));
			if (u == null) {
				return Xml.result("1");
			}
			s.insert("mails", Store.row("to", u.get("email"), "phone", r.f(0), "code", r.f(1), "time", Store.now()));
			return Xml.result("0");
		});

		// userId|oldPassword|newPassword
		BackendServer.page("ChangePassword.aspx", r -> {
			Map<String, String> u = s.find("users", "id", r.f(0));
			if (u == null) {
				return Xml.result("-1");
			}
			if (!u.get("password").equals(r.f(1))) {
				return Xml.result("1");
			}
			u.put("password", r.f(2));
			return Xml.result("0");
		});

		// phone|newPassword
		BackendServer.page("PassWordBack.aspx", r -> {
			Map<String, String> u = s.find("users", "phone", r.f(0));
			if (u == null) {
				return Xml.result("1");
			}
			u.put("password", r.f(1));
			return Xml.result("0");
		});

		BackendServer.page("GetUserById.aspx", r -> {
			Map<String, String> u = s.find("users", "id", r.f(0));
			if (u == null) {
				return Xml.result("1");
			}
			return Xml.ok().item().put("id", u.get("id")).put("email", u.get("email")).put("mobile", u.get("phone"))
					.put("name", u.get("name")).put("number", u.get("idCard")).put("sex", u.get("sex"))
					.put("organization", u.get("town")).toString();
		});
	}

	private static Map<String, String> newUser(Store s, String phone, String password, String email, String name,
			String idCard, String town, String village, String sex) {
		Map<String, String> t = s.find("towns", "townshipName", town);
		return Store.row("id", "", "phone", phone, "password", password, "name", name, "email", email, "idCard", idCard,
				"town", town, "village", village, "sex", sex, "roleId", "3", "organizationId",
				t == null ? "0" : t.get("townshipId"), "viewAll", "0", "state", "0", "post", "", "organ", "");
	}
}
