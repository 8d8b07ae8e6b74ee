package backend;

import java.util.Map;

/**
 * Backend stand-in (replaces the app's server): towns, villages and dictionaries. Towns (ids 72, 102, 122, 133,
 * 154, 165 as the client hard-codes them), the villages of a town by its name or id, the poverty identification
 * standards and the category / unit dictionaries the spinners show. Tables "towns", "villages", "standards",
 * "graspCategories", "doubtCategories", "contentCategories", "commodityTypes", "commodityUnits".
 */
public class GeoPages {
	static void register() {
		final Store s = BackendServer.store();

		BackendServer.page("GetAllTownship.aspx", r -> {
			Xml x = Xml.ok();
			for (Map<String, String> t : s.rows("towns")) {
				x.row(t, "townshipId", "townshipName");
			}
			return x.toString();
		});

		// town name (the registration spinners; the placeholder "--请选择--" names no town)
		BackendServer.page("GetAllVillageByTownshipName.aspx", r -> {
			Map<String, String> t = s.find("towns", "townshipName", r.f(0));
			return villages(r, t == null ? null : t.get("townshipId"));
		});

		// userId|townshipId
		BackendServer.page("GetAllVillageByTownshipId.aspx", r -> villages(r, r.f(1)));

		BackendServer.page("GetIdentifyISOList.aspx", r -> {
			Xml x = Xml.ok();
			for (Map<String, String> t : s.rows("standards")) {
				x.row(t, "identifyISOId", "identifyISOName");
			}
			return x.toString();
		});

		dictionary("GetGraspCategoryDictList.aspx", "graspCategories", "graspCategoryName");
		dictionary("GetDoubtCategoryDictList.aspx", "doubtCategories", "doubtCategoryName");
		dictionary("GetContentCategorDictList.aspx", "contentCategories", "contentCategorName");
		dictionary("GetCommodityTypeDictList.aspx", "commodityTypes", "commodityTypeName");
		dictionary("GetCommodityUnitDictList.aspx", "commodityUnits", "commodityUnitName");
	}

	private static String villages(Request r, String townId) {
		Xml x = Xml.ok();
		for (Map<String, String> v : BackendServer.store().rows("villages")) {
			if (v.get("townshipId").equals(townId)) {
				x.item().put("villageId", v.get("villageId")).put("villageName", v.get("villageName"))
						.put("villageIcon", r.urls(v.get("villageIcon")));
			}
		}
		return x.toString();
	}

	private static void dictionary(String page, final String table, final String tag) {
		BackendServer.page(page, r -> {
			Xml x = Xml.ok();
			for (Map<String, String> d : BackendServer.store().rows(table)) {
				x.item().put(tag, d.get("name"));
			}
			return x.toString();
		});
	}
}
