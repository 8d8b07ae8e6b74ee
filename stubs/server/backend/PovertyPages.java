package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (replaces the app's server): poverty-relief pages. Households a helper looks after or a search
 * finds (name, town, village names, standard names), one household's details, its help logs (paged) and saving a
 * help log with photos (new or edited, in the three layouts the client sends). Tables "households", "helpLogs",
 * "users" (the helper's name, phone, post and organisation).
 */
public class PovertyPages {
	static void register() {
		final Store s = BackendServer.store();

		// userId|name|townId|village names|standard names|pageIndex|pageSize
		BackendServer.page("GetHelpPoorDetailedInfoListByQuery.aspx", r -> {
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> h : s.rows("households")) {
				if (!anyone(r.f(0)) && !r.f(0).equals(h.get("userId"))
						|| !h.get("houseHoldernName").contains(r.f(1))
						|| !r.f(2).isEmpty() && !r.f(2).equals("0") && !r.f(2).equals(h.get("townshipId"))
						|| !oneOf(r.f(3), h.get("villageName"))
						|| !oneOf(r.f(4), h.get("identifyISOInfo"))) {
					continue;
				}
				found.add(h);
			}
			Xml x = Xml.ok();
			for (Map<String, String> h : Store.page(found, r.f(5), r.f(6))) {
				x.row(h, "id", "houseHoldernName", "houseHoldAttributeInfo", "mainCausesPovertyInfo");
			}
			return x.toString();
		});

		// userId|householdId
		BackendServer.page("GetHelpPoorDetailedInfoByHelpPoorId.aspx", r -> {
			Map<String, String> h = s.find("households", "id", r.f(1));
			if (h == null) {
				return Xml.result("1");
			}
			Xml x = Xml.ok().row(h, "id", "houseHoldernName", "houseHoldAttributeInfo", "mainCausesPovertyInfo", "idCardNum");
			x.put("housePhoto", r.urls(h.get("housePhoto")));
			for (String t : new String[] { "averageIncom", "farPoorMarkName", "linkPhone", "identifyISOInfo", "attachment",
					"homeOwnership", "helpPrincipalName", "organizationInfo", "helpPrincipalPositionInfo", "housePeopleNum" }) {
				x.put(t, r.fill(h.get(t)));
			}
			return x.toString();
		});

		// userId|householdId|pageIndex|pageSize
		BackendServer.page("GetHelpPoorFeedBackList.aspx", r -> {
			Xml x = Xml.ok();
			for (Map<String, String> l : Store.page(InfoPages.filter(s.rows("helpLogs"), "helpPoorId", r.f(1)), r.f(2), r.f(3))) {
				x.row(l, "id", "title", "principalName", "principalOrganName", "visitContent", "visitTime", "visitEffect",
						"principalPhone");
				x.put("attachment", r.urls(l.get("attachment")));
				x.put("helpPrincipalPositionInfo", l.get("helpPrincipalPositionInfo")).put("organizationInfo", l.get("organizationInfo"));
			}
			return x.toString();
		});

		// upload: userId|householdId|title|content|effect|time|logId ("0" new)|kept picture names  (PovertyFeedBackActivity)
		// upload: "1"|householdId|title|content|effect|time                                       (PovertyWriteRecordActivity)
		// GET:    userId|householdId|helper name|title|content|time                               (DataProvider.SavePovertyBack)
		BackendServer.page("SaveHelpPoorFeedBackInfo.aspx", r -> {
			boolean get = "GET".equals(r.method);
			String title = get ? r.f(3) : r.f(2);
			String content = get ? r.f(4) : r.f(3);
			String effect = get ? "" : r.f(4);
			String time = r.f(5);
			String logId = r.fields.length >= 8 ? r.f(6) : "0";
			List<String> pictures = new ArrayList<String>();
			if (r.fields.length >= 8 && !r.f(7).isEmpty()) {
				pictures.addAll(Arrays.asList(r.f(7).split(",")));
			}
			pictures.addAll(r.files);
			Map<String, String> log;
			if (logId.isEmpty() || logId.equals("0")) {
				Map<String, String> u = s.find("users", "id", r.f(0));
				log = s.insert("helpLogs", Store.row("id", "", "helpPoorId", r.f(1), "userId", r.f(0),
						"principalName", get ? r.f(2) : u == null ? "" : u.get("name"),
						"principalOrganName", u == null ? "" : u.get("organ"), "principalPhone", u == null ? "" : u.get("phone"),
						"helpPrincipalPositionInfo", u == null ? "" : u.get("post"),
						"organizationInfo", u == null ? "" : u.get("organ")));
			} else {
				log = s.find("helpLogs", "id", logId);
				if (log == null) {
					return Xml.result("1");
				}
			}
			log.put("title", title);
			log.put("visitContent", content);
			log.put("visitEffect", effect);
			log.put("visitTime", time);
			log.put("attachment", String.join(",", pictures));
			return Xml.result("0");
		});
	}

	/** userId "0" (or none) asks across all helpers. */
	static boolean anyone(String userId) {
		return userId.isEmpty() || userId.equals("0") || userId.equals("none");
	}

	/** An empty filter lets every value through; otherwise the value must be one of the comma-separated names. */
	private static boolean oneOf(String filter, String value) {
		return filter.isEmpty() || Arrays.asList(filter.split(",")).contains(value);
	}
}
