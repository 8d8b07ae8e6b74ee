package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (replaces the app's server): e-commerce (HSDS) listings. Paged buy/sell listings filtered by
 * owner, keyword, shelf state, buy/sell and type (newest first); one listing (each view counts a click); the share
 * link of a listing and its HTML page; saving a listing with photos (new, edited or taken off the shelf).
 * Table "commodities"; photos are stored file names, answered as URLs on the host the client called.
 */
public class HsdsPages {
	static void register() {
		final Store s = BackendServer.store();

		// userId ("0"/"1" = everyone's)|pageIndex|pageSize|keyword|shelfState|buyOrSell|typeName
		BackendServer.page("GetCommodityInfoList.aspx", r -> {
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> c : s.rows("commodities")) {
				if (!everyone(r.f(0)) && !r.f(0).equals(c.get("userId"))
						|| !c.get("title").contains(r.f(3))
						|| !r.f(4).isEmpty() && !r.f(4).equals(c.get("shelfState"))
						|| !r.f(5).isEmpty() && !r.f(5).equals(c.get("buyOrSell"))
						|| !r.f(6).isEmpty() && !r.f(6).equals(c.get("type"))) {
					continue;
				}
				found.add(0, c);
			}
			Xml x = Xml.ok();
			for (Map<String, String> c : Store.page(found, r.f(1), r.f(2))) {
				String pics = c.get("attachment");
				x.row(c, "id", "title", "contactName", "linkPhone", "clicksNum")
						.put("icon", r.urls(pics.isEmpty() ? "" : pics.split(",")[0]))
						.put("createDateTime", c.get("createDateTime"));
			}
			return x.toString();
		});

		// userId|commodityId
		BackendServer.page("GetCommodityById.aspx", r -> {
			Map<String, String> c = s.find("commodities", "id", r.f(1));
			if (c == null) {
				return Xml.result("1");
			}
			c.put("clicksNum", String.valueOf(Store.num(c.get("clicksNum"), 0) + 1));
			return Xml.ok().row(c, "id", "title", "contactName", "linkPhone", "unitPrice", "number", "type", "audit",
					"productDescription").put("attachment", r.urls(c.get("attachment")))
					.put("specifications", c.get("specifications")).put("unit", c.get("unit")).toString();
		});

		// userId|commodityId: the public page of the listing, for sharing
		BackendServer.page("GetCommodityHtmlById.aspx", r -> {
			if (s.find("commodities", "id", r.f(1)) == null) {
				return Xml.result("1");
			}
			return Xml.ok().item().put("commodityInfoHtml", "http://" + r.host + "/ETKZHSC/CommodityHtml.aspx?id=" + r.f(1))
					.toString();
		});

		// screens (upload): userId|id ("0" new)|type|specifications|unit|number|unitPrice|contactName|linkPhone|buyOrSell|kept picture names|shelfState
		// DataProvider.SaveHSDSBuySell (form): userId|id|type|unit|number|unitPrice|contactName|linkPhone|buyOrSell|picture names
		// plus plain fields title, productDescription
		BackendServer.page("SaveCommodityInfo.aspx", r -> {
			boolean screen = r.fields.length >= 12;
			Map<String, String> c;
			if (r.f(1).isEmpty() || r.f(1).equals("0")) {
				c = s.insert("commodities", Store.row("id", "", "userId", r.f(0), "clicksNum", "0", "createDateTime",
						Store.now().substring(0, 10), "audit", "1", "specifications", "", "shelfState", "1"));
			} else {
				c = s.find("commodities", "id", r.f(1));
				if (c == null) {
					return Xml.result("1");
				}
			}
			List<String> pictures = new ArrayList<String>();
			String kept = screen ? r.f(10) : r.f(9);
			if (!kept.isEmpty()) {
				pictures.addAll(Arrays.asList(kept.split(",")));
			}
			pictures.addAll(r.files);
			c.put("type", r.f(2));
			if (screen) {
				c.put("specifications", r.f(3));
				c.put("shelfState", r.f(11));
			}
			int i = screen ? 4 : 3;
			c.put("unit", r.f(i));
			c.put("number", r.f(i + 1));
			c.put("unitPrice", r.f(i + 2));
			c.put("contactName", r.f(i + 3));
			c.put("linkPhone", r.f(i + 4));
			c.put("buyOrSell", r.f(i + 5));
			c.put("attachment", String.join(",", pictures));
			c.put("title", r.param("title"));
			c.put("productDescription", r.param("productDescription"));
			return Xml.result("0");
		});
	}

	static boolean everyone(String userId) {
		return userId.isEmpty() || userId.equals("0") || userId.equals("1") || userId.equals("none");
	}

	/** /ETKZHSC/CommodityHtml.aspx?id=N: the shared page of a listing. */
	static String html(Request r) {
		Map<String, String> c = BackendServer.store().find("commodities", "id", r.param("id"));
		if (c == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>" + c.get("title")
				+ "</title></head><body><h3>" + c.get("title") + "</h3><p>" + c.get("productDescription") + "</p><p>"
				+ c.get("contactName") + " " + c.get("linkPhone") + "</p>");
		String urls = r.urls(c.get("attachment"));
		if (!urls.equals("无")) {
			for (String u : urls.split(",")) {
				sb.append("<img src=\"").append(u).append("\"/>");
			}
		}
		return sb.append("</body></html>").toString();
	}
}
