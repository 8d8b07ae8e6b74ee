package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (replaces the app's server): information pages. Published articles per column
 * (firstType/secondType, and thirdType or village where the client sends one), paged as the client asks; the
 * rolling notices of the home screen; village overviews; study texts and videos; link lists and single links with
 * the small HTML pages they point at; the news lists of DataProvider.newsType. Tables "info", "rolling",
 * "scenery", "learning", "urls", "htmlPages", "news". Texts may say {host} for the host the client called.
 */
public class InfoPages {
	static final String[] INFO = { "id", "title", "overview", "content", "createUserName", "createDateTime", "icon" };

	static void register() {
		final Store s = BackendServer.store();

		// "1"|pageIndex|pageSize|firstType|secondType
		BackendServer.page("GetInfoDiffusionList.aspx", r -> articles(r, s.rows("info"), r.f(1), r.f(2),
				"firstType", r.f(3), "secondType", r.f(4)));

		// "1"|pageIndex|pageSize|firstType|secondType|thirdType
		BackendServer.page("GetIllegalQueryList.aspx", r -> articles(r, s.rows("info"), r.f(1), r.f(2),
				"firstType", r.f(3), "secondType", r.f(4), "thirdType", r.f(5)));

		// userId|pageIndex|pageSize|firstType|secondType|villageId
		BackendServer.page("GetThreeAffairsOpenList.aspx", r -> articles(r, s.rows("info"), r.f(1), r.f(2),
				"firstType", r.f(3), "secondType", r.f(4), "villageId", r.f(5)));

		// id
		BackendServer.page("GetsRollingNotificationPublicity.aspx", r -> articles(r, s.rows("rolling"), "1", "100"));

		// userId|villageId
		BackendServer.page("GetRuralSceneryInfoByIdentifyISOIdAndVillage.aspx", r -> {
			Xml x = Xml.ok();
			for (Map<String, String> a : s.rows("scenery")) {
				if (a.get("villageId").equals(r.f(1))) {
					x.item().put("id", a.get("id")).put("title", a.get("title")).put("overview", a.get("overview"))
							.put("content", r.fill(a.get("content"))).put("createDateTime", a.get("createDateTime"))
							.put("icon", r.urls(a.get("icon")));
				}
			}
			return x.toString();
		});

		// userId|pageIndex|pageSize|firstType|secondType|thirdType ("1" videos, "2" texts)
		BackendServer.page("GetOnlineLearningInfoDiffusionList.aspx", r -> {
			Xml x = Xml.ok();
			for (Map<String, String> a : Store.page(filter(s.rows("learning"), "firstType", r.f(3), "secondType", r.f(4),
					"thirdType", r.f(5)), r.f(1), r.f(2))) {
				x.item().put("title", a.get("title")).put("id", a.get("id")).put("createDateTime", a.get("createDateTime"))
						.put("overview", a.get("overview")).put("content", r.fill(a.get("content")))
						.put("videoTitle", a.get("videoTitle")).put("videoPatch", r.urls(a.get("videoPatch")))
						.put("icon", r.urls(a.get("icon")));
			}
			return x.toString();
		});

		// firstType|secondType
		BackendServer.page("GetUrlInfoList.aspx", r -> links(r));
		BackendServer.page("GetUrlInfo.aspx", r -> links(r));

		// the news lists DataProvider.newsType names; the last two fields are pageIndex|pageSize
		for (final String page : new String[] { "GetAnnouncementsListByUserIdAndOrganId.aspx", "GetProductCaseList.aspx",
				"GetMarketingPlanList.aspx", "GetThirdPartyDynamicsList.aspx", "GetCompetitiveDynamicsList.aspx" }) {
			BackendServer.page(page, r -> {
				int n = r.fields.length;
				return articles(r, s.rows("news"), n >= 2 ? r.f(n - 2) : "1", n >= 2 ? r.f(n - 1) : "20", "page", page);
			});
		}
	}

	/** Rows whose columns equal the given values (column, value, column, value ...). */
	static List<Map<String, String>> filter(List<Map<String, String>> rows, String... colValues) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		next: for (Map<String, String> row : rows) {
			for (int i = 0; i + 1 < colValues.length; i += 2) {
				if (!colValues[i + 1].equals(row.get(colValues[i]))) {
					continue next;
				}
			}
			out.add(row);
		}
		return out;
	}

	private static String articles(Request r, List<Map<String, String>> rows, String index, String size, String... colValues) {
		Xml x = Xml.ok();
		for (Map<String, String> a : Store.page(filter(rows, colValues), index, size)) {
			x.item();
			for (String t : INFO) {
				x.put(t, t.equals("icon") ? r.urls(a.get(t)) : r.fill(a.get(t)));
			}
		}
		return x.toString();
	}

	private static String links(Request r) {
		Xml x = Xml.ok();
		for (Map<String, String> a : filter(BackendServer.store().rows("urls"), "firstType", r.f(0), "secondType", r.f(1))) {
			x.item().put("title", a.get("title")).put("icon", r.urls(a.get("icon"))).put("urlString", r.fill(a.get("urlString")));
		}
		return x.toString();
	}

	/** The HTML page /ETKZHSC/Html/<name>, or null. */
	static String html(String name) {
		Map<String, String> p = BackendServer.store().find("htmlPages", "name", name);
		return p == null ? null : "<html><head><meta charset=\"UTF-8\"><title>" + p.get("title") + "</title></head><body><h3>"
				+ p.get("title") + "</h3>" + p.get("body") + "</body></html>";
	}
}
