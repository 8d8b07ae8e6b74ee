package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (replaces the app's server): citizen letters ("我要说事" type 1, "我有疑问" type 2) and online
 * mediation posts. Saving a letter or post, and the paged lists (newest first) filtered by what the look-up screens
 * send: theme, name, phone, a date range and the type, a letter marked 不公开 (isOpen 0) only to a search giving both its
 * writer's name and phone; posts by a search text. Tables "letters", "posts".
 */
public class LetterPages {
	static void register() {
		final Store s = BackendServer.store();

		// form: userId|name|sex|townInfo|linkPhone|address|type|categorInfo|contentCategorInfo|isOpen + contentBody, theme
		BackendServer.page("SaveDoubtGrasp.aspx", r -> {
			s.insert("letters", Store.row("id", "", "userId", r.f(0), "name", r.f(1), "sex", r.f(2), "townInfo", r.f(3),
					"linkPhone", r.f(4), "address", r.f(5), "type", r.f(6), "categorInfo", r.f(7), "contentCategorInfo", r.f(8),
					"isOpen", r.f(9), "contentBody", r.param("contentBody"), "theme", r.param("theme"),
					"replyContent", "暂无回复", "isDoubtReplyState", "0", "createDateTime", Store.now(),
					"isGraspCheckState", "待审核"));
			return Xml.result("0");
		});

		// id|theme|contactName|contactPhone|start date|end date (yyyy-M-d or "")|type|pageIndex|pageSize
		BackendServer.page("GetDoubtGraspList.aspx", r -> {
			Date from = date(r.f(4));
			Date to = date(r.f(5));
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> l : s.rows("letters")) {
				Date d = date(l.get("createDateTime"));
				if (!l.get("theme").contains(r.f(1)) || !l.get("name").contains(r.f(2)) || !l.get("linkPhone").contains(r.f(3))
						|| !r.f(6).isEmpty() && !r.f(6).equals(l.get("type"))
						|| "0".equals(l.get("isOpen")) && !(l.get("name").equals(r.f(2)) && l.get("linkPhone").equals(r.f(3)))
						|| d != null && (from != null && d.before(from) || to != null && d.after(to))) {
					continue;
				}
				found.add(0, l);
			}
			Xml x = Xml.ok();
			for (Map<String, String> l : Store.page(found, r.f(7), r.f(8))) {
				x.row(l, "theme", "categorInfo", "contentCategorInfo", "contentBody", "replyContent", "isDoubtReplyState",
						"isOpen", "createDateTime", "isGraspCheckState");
			}
			return x.toString();
		});

		// userId|searchLike|pageIndex|pageSize
		BackendServer.page("GetPostingList.aspx", r -> {
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> p : s.rows("posts")) {
				if (p.get("theme").contains(r.f(1)) || p.get("content").contains(r.f(1))) {
					found.add(0, p);
				}
			}
			Xml x = Xml.ok();
			for (Map<String, String> p : Store.page(found, r.f(2), r.f(3))) {
				x.row(p, "theme", "typeInfo", "posterName", "posterLinkPhone", "content", "replyContent", "replyerName",
						"replyerTime");
			}
			return x.toString();
		});

		// form: userId|type|name|phone + theme, contentBody
		BackendServer.page("SavePosting.aspx", r -> {
			s.insert("posts", Store.row("id", "", "userId", r.f(0), "typeInfo", r.f(1), "posterName", r.f(2),
					"posterLinkPhone", r.f(3), "theme", r.param("theme"), "content", r.param("contentBody"),
					"replyContent", "暂无回复", "replyerName", "无", "replyerTime", "无", "createDateTime", Store.now()));
			return Xml.result("0");
		});
	}

	private static Date date(String s) {
		try {
			return s.isEmpty() ? null : new SimpleDateFormat("yyyy-M-d").parse(s);
		} catch (Exception e) {
			return null;
		}
	}
}
