/*
 * Robolectric tests of citizen letters (reporting a matter, asking a question, searching them) and
 * of online mediation posts. Each test fills forms through TestBase helpers and then checks
 * toasts, the screen that follows, list rows and the "letters" or "posts" rows in BackendServer's
 * store. fillLetter resolves field ids from a prefix, so one helper fills both the "say" and the
 * "ask" form. Refusal tests record the store's row count first and check that it is unchanged
 * afterwards.
 */
package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldaria.common.datepicker.WheelView;
import com.jaldaria.community.entity.SayAskSellectInfo;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Citizen letters (report a matter, ask a question, look them up) and online mediation. */
public class LetterJobsTest extends TestBase {

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** Data rows of an XListView (its header and footer left out). */
	private static int rows(ListView l) {
		// A list with no adapter yet counts as 0 rows; otherwise header and footer views are
		// subtracted from the adapter count.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static void fillLetter(Activity a, String p, String theme) throws Exception {
		// Ids are looked up by name, for example prefix "say" gives "say_name"; getIdentifier
		// returns 0 when no such id exists.
		type(a, a.getResources().getIdentifier(p + "_name", "id", a.getPackageName()), "李华");
		// Choosing the woman option is stored as sex "2", as the report test checks.
		click(a, a.getResources().getIdentifier(p + "_woman", "id", a.getPackageName()));
		choose(a, a.getResources().getIdentifier(p + "_place", "id", a.getPackageName()), "蒙西镇");
		type(a, a.getResources().getIdentifier(p + "_phone", "id", a.getPackageName()), "13900001111");
		type(a, a.getResources().getIdentifier(p + "_home", "id", a.getPackageName()), "蒙西镇新村12号");
		type(a, a.getResources().getIdentifier(p + "_theme", "id", a.getPackageName()), theme);
		type(a, a.getResources().getIdentifier(p + "_content", "id", a.getPackageName()), theme + "的具体情况");
		click(a, a.getResources().getIdentifier(p + "_public_yes", "id", a.getPackageName()));
	}

	private static Map<String, String> letter(String theme) {
		// Looks up a stored letter by its theme column; the tests give every letter a distinct
		// theme.
		return BackendServer.store().find("letters", "theme", theme);
	}

	@Test
	public void reportAMatterIsStored() throws Exception {
		JDHDMenuActivity menu = start(JDHDMenuActivity.class, null);
		click(menu, R.id.wyss);
		SpeakActivity speak = follow(menu, SpeakActivity.class);
		click(speak, R.id.s_IWantSpeak);
		WantSaysActivity form = follow(speak, WantSaysActivity.class);
		fillLetter(form, "say", "路灯不亮");
		choose(form, R.id.say_event_type, "基础设施");
		choose(form, R.id.say_content_type, "邻里关系");
		click(form, R.id.btnDeal);
		follow(form, SpeakActivity.class);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> l = letter("路灯不亮");
		assertNotNull(l);
		// A reported matter is stored with type "1", while a question is stored with type "2".
		assertEquals("1", l.get("type"));
		// All checked fields are joined with "|" so one assertion shows every mismatch; isOpen "1"
		// comes from the public_yes option chosen by fillLetter.
		assertEquals("李华|2|蒙西镇|13900001111|蒙西镇新村12号|基础设施|邻里关系|1|路灯不亮的具体情况",
				l.get("name") + "|" + l.get("sex") + "|" + l.get("townInfo") + "|" + l.get("linkPhone") + "|" + l.get("address")
						+ "|" + l.get("categorInfo") + "|" + l.get("contentCategorInfo") + "|" + l.get("isOpen") + "|"
						+ l.get("contentBody"));
	}

	@Test
	public void privateQuestionIsStoredAndFoundOnlyByItsWritersNameAndPhone() throws Exception {
		JDHDMenuActivity menu = start(JDHDMenuActivity.class, null);
		click(menu, R.id.wyyw);
		AskActivity ask = follow(menu, AskActivity.class);
		click(ask, R.id.s_IWantAsk);
		WantAskActivity form = follow(ask, WantAskActivity.class);
		fillLetter(form, "ask", "低保申请条件");
		// Overrides the public_yes choice that fillLetter made, making the question private.
		click(form, R.id.ask_public_no);
		choose(form, R.id.ask_event_type, "政策咨询");
		choose(form, R.id.ask_content_type, "其他");
		click(form, R.id.btnDeal);
		ask = follow(form, AskActivity.class);
		assertEquals("2", letter("低保申请条件").get("type"));

		click(ask, R.id.btnDeal);
		AskEmailActivity search = follow(ask, AskEmailActivity.class);
		type(search, R.id.ask_theme, "低保");
		type(search, R.id.ask_person, "李华");
		// A search by theme and name alone finds nothing, and the empty-result toast appears on
		// the list screen.
		click(search, R.id.ask_commit);
		follow(search, SpeakAskEmailListActivity.class);
		toastSays("对不起，没有列表信息！");
		// Adding the writer's phone to the same search returns the private question.
		type(search, R.id.ask_phone, "13900001111");
		click(search, R.id.ask_commit);
		SpeakAskEmailListActivity found = follow(search, SpeakAskEmailListActivity.class);
		final ListView l = list(found, R.id.email_ask_list);
		waitFor(() -> rows(l) == 1);
		assertTrue(texts(l).contains("低保申请条件"));
	}

	@Test
	public void letterSearchShowsTheLetterAndItsReply() throws Exception {
		SpeakActivity speak = start(SpeakActivity.class, null);
		click(speak, R.id.btnDeal);
		SpeakEmailActivity search = follow(speak, SpeakEmailActivity.class);
		type(search, R.id.speak_theme, "积雪");
		click(search, R.id.speak_commit);
		SpeakAskEmailListActivity found = follow(search, SpeakAskEmailListActivity.class);
		final ListView l = list(found, R.id.email_ask_list);
		waitFor(() -> rows(l) == 1);
		// Clicking at the header count selects the first data row.
		shadowOf(l).performItemClick(l.getHeaderViewsCount());
		SaySelectActivity detail = follow(found, SaySelectActivity.class);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("道路积雪清理") && shown.contains("村里道路冬季积雪无人清理。")
				&& shown.contains("已安排人员清理。"));
	}

	@Test
	public void loadMoreAppendsTheNextPage() throws Exception {
		// Each copy keeps every field of the seed letter except the cleared id and a numbered
		// theme, so only the theme distinguishes the copies.
		Map<String, String> seed = letter("道路积雪清理");
		for (int i = 0; i < 25; i++) {
			Map<String, String> r = new LinkedHashMap<String, String>(seed);
			r.put("id", "");
			r.put("theme", "草场围栏" + i);
			BackendServer.store().insert("letters", r);
		}
		SpeakEmailActivity search = start(SpeakEmailActivity.class, null);
		type(search, R.id.speak_theme, "草场围栏");
		click(search, R.id.speak_commit);
		SpeakAskEmailListActivity found = follow(search, SpeakAskEmailListActivity.class);
		final ListView l = list(found, R.id.email_ask_list);
		// The first page shows 20 of the 25 matches, and the footer tap loads the remaining 5.
		waitFor(() -> rows(l) == 20);
		click(found, R.id.xlistview_footer_content);
		waitFor(() -> rows(l) == 25);
		// The first inserted copy is expected in the last position, the 25th data row.
		assertEquals("草场围栏0", ((SayAskSellectInfo) l.getAdapter().getItem(l.getHeaderViewsCount() + 24)).getTheme());
	}

	@Test
	public void emptyOrUnchosenRequiredFieldsAreRefused() throws Exception {
		int before = BackendServer.store().rows("letters").size();
		WantSaysActivity form = start(WantSaysActivity.class, null);
		// The form checks name, then area, then event type, and each refusal shows a toast for the
		// first missing field; here every field is empty, so the name toast shows.
		choose(form, R.id.say_event_type, "--请选择--");
		click(form, R.id.btnDeal);
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		fillLetter(form, "say", "没有类别");
		choose(form, R.id.say_place, "--请选择--");
		click(form, R.id.btnDeal);
		assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
		choose(form, R.id.say_place, "乌兰镇");
		click(form, R.id.btnDeal);
		assertEquals("请选择事件类别", ShadowToast.getTextOfLatestToast());
		waitFor(() -> true);
		// A refused form starts no screen and adds no letter.
		assertNull(shadowOf(form).peekNextStartedActivity());
		assertEquals(before, BackendServer.store().rows("letters").size());
	}

	@Test
	public void endDateBeforeBeginDateIsRefused() throws Exception {
		AskEmailActivity search = start(AskEmailActivity.class, null);
		click(search, R.id.ask_begintime);
		// menuWindow holds the date popup that the tap opened; pressing set confirms the wheel's
		// current date.
		PopupWindow pop = search.menuWindow;
		pop.getContentView().findViewById(R.id.set).performClick();
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added, and the text is not zero-padded; March 5
		// shows as year-3-5.
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
		assertEquals(today, ((TextView) search.findViewById(R.id.ask_begintime)).getText().toString());

		click(search, R.id.ask_endtime);
		pop = search.menuWindow;
		WheelView year = (WheelView) pop.getContentView().findViewById(R.id.year);
		// Moving the year wheel back by one puts the end date a year before the begin date chosen
		// above.
		year.setCurrentItem(year.getCurrentItem() - 1);
		pop.getContentView().findViewById(R.id.set).performClick();
		assertEquals("请输入正确的时间", ShadowToast.getTextOfLatestToast());
		// The refused end date is not written into the field.
		assertEquals("", ((TextView) search.findViewById(R.id.ask_endtime)).getText().toString());
	}

	@Test
	public void mediationPostAppearsInTheListAndItsDetail() throws Exception {
		SHZZMenuActivity menu = start(SHZZMenuActivity.class, null);
		click(menu, R.id.zxtj);
		OnlineMediationListActivity listScreen = follow(menu, OnlineMediationListActivity.class);
		final ListView seeded = list(listScreen, R.id.publicList);
		// At least two seeded posts must show before the new post is added; after posting the test
		// waits for at least three.
		waitFor(() -> rows(seeded) >= 2);
		click(listScreen, R.id.btnDeal);
		OnlineMediationActivity post = follow(listScreen, OnlineMediationActivity.class);
		type(post, R.id.title, "牲畜走失赔偿");
		type(post, R.id.postPerson, "巴特尔");
		type(post, R.id.postPhone, "13600009999");
		type(post, R.id.mediaContent, "邻居的羊群吃了我家草料。");
		choose(post, R.id.mediaType, "邻里关系");
		click(post, R.id.btnDeal);
		listScreen = follow(post, OnlineMediationListActivity.class);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("在线调解", ((TextView) listScreen.findViewById(R.id.txtShow)).getText().toString());

		final ListView l = list(listScreen, R.id.publicList);
		waitFor(() -> rows(l) >= 3);
		type(listScreen, R.id.filter_edit, "牲畜");
		click(listScreen, R.id.btnSearch);
		// The filter text narrows the list to the single new post.
		waitFor(() -> rows(l) == 1);
		shadowOf(l).performItemClick(l.getHeaderViewsCount());
		OnlineMediationDetailActivity detail = follow(listScreen, OnlineMediationDetailActivity.class);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("牲畜走失赔偿") && shown.contains("邻里关系") && shown.contains("巴特尔")
				&& shown.contains("邻居的羊群吃了我家草料。"));
	}

	@Test
	public void mediationWithoutTypeIsRefused() throws Exception {
		int before = BackendServer.store().rows("posts").size();
		OnlineMediationActivity post = start(OnlineMediationActivity.class, null);
		type(post, R.id.title, "标题");
		type(post, R.id.postPerson, "某人");
		type(post, R.id.postPhone, "13600000000");
		click(post, R.id.btnDeal);
		// Validation stops at the first missing field: content is reported before type.
		assertEquals("调解内容为必填，请填写后重试！", ShadowToast.getTextOfLatestToast());
		type(post, R.id.mediaContent, "内容");
		choose(post, R.id.mediaType, "--请选择--");
		click(post, R.id.btnDeal);
		assertEquals("调解类型必须选择，请选择后重试！", ShadowToast.getTextOfLatestToast());
		// Neither refused post reaches the "posts" table.
		assertEquals(before, BackendServer.store().rows("posts").size());
	}
}
