/*
 * Drives the party-dues screens in Robolectric. One test fills the self-pay form, walks the
 * agreement and entrustment screens and checks the dues row that ends up stored. Another checks
 * the payment request the confirm screen hands the WeChat SDK against the merchant and prepay
 * rows. The third checks that invalid form values are refused. Expected values are read from the
 * backend store rather than hard-coded wherever the server creates them.
 */
package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.telberen.utils.Utils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Entrust party dues and pay them through the WeChat stand-in. */
public class PayJobsTest extends TestBase {

	/**
	 * Sets all five fields on every call, with a fixed organisation and phone, so each call
	 * overwrites what the last one typed; the refusal test relies on this to break one field at a
	 * time.
	 */
	private static void fill(PayOneselfActivity a, String name, String id, String money) {
		type(a, R.id.oneself_name, name);
		type(a, R.id.oneself_ID, id);
		type(a, R.id.oneself_organization, "乌兰镇第一党支部");
		type(a, R.id.oneself_phone, "13800002222");
		type(a, R.id.oneself_money, money);
	}

	@Test
	public void entrustmentReachesTheStoreThroughAgreementAndEntrustmentScreens() throws Exception {
		JCDJMenuActivity menu = start(JCDJMenuActivity.class, null);
		click(menu, R.id.dfjn);
		PayOneselfActivity form = follow(menu, PayOneselfActivity.class);
		fill(form, "张建国", "15272219800101123x", "50");
		click(form, R.id.btnDeal);
		PayDetailActivity agreement = follow(form, PayDetailActivity.class);
		assertTrue(texts(agreement.getWindow().getDecorView()).contains(
				"本人张建国（联系电话：13800002222，身份证号：15272219800101123x），因故不能前往缴纳党费，特委托组织部李明同志缴纳党费50元。"));
		// The agreement's button becomes clickable only after the checkbox is ticked, so the tick
		// must come before the click.
		assertFalse(agreement.findViewById(R.id.btnDeal).isClickable());
		click(agreement, R.id.checkBox1);
		assertTrue(agreement.findViewById(R.id.btnDeal).isClickable());
		click(agreement, R.id.btnDeal);
		PayTCActivity entrust = follow(agreement, PayTCActivity.class);
		assertTrue(texts(entrust.getWindow().getDecorView()).contains("受委托人：李明"));
		click(entrust, R.id.btnDeal);
		follow(entrust, ConfirmPayActivity.class);
		// Read only once the confirm screen is reached, after the entrustment was submitted; the
		// typed amount 50 comes back as 50.0, and joining seven fields with bars shows every
		// mismatch in one failure.
		Map<String, String> d = BackendServer.store().last("dues");
		assertEquals("张建国|15272219800101123x|乌兰镇第一党支部|13800002222|50.0|李明|0000-0000000",
				d.get("consignorName") + "|" + d.get("consignorIdNumber") + "|" + d.get("consignorOrganName") + "|"
						+ d.get("consignorPhone") + "|" + d.get("dues") + "|" + d.get("trusteeName") + "|" + d.get("trusteePhone"));
	}

	@Test
	public void payScreenSendsThePrepayDataToWeChatWhichAnswersUnpaid() throws Exception {
		// Requests sent earlier in the run are counted first, so this test's request is the one at
		// index before.
		final int before = WXAPIFactory.sentRequests().size();
		start(ConfirmPayActivity.class, null);
		waitFor(() -> WXAPIFactory.sentRequests().size() > before);
		PayReq req = WXAPIFactory.sentRequests().get(before);
		Map<String, String> merchant = BackendServer.store().rows("merchant").get(0);
		Map<String, String> prepay = BackendServer.store().last("prepays");
		assertEquals(merchant.get("appid"), req.appId);
		assertEquals(merchant.get("partnerid"), req.partnerId);
		assertEquals(prepay.get("prepayid"), req.prepayId);
		assertEquals(prepay.get("timestamp"), req.timeStamp);
		assertEquals("Sign=WXPay", req.packageValue);
		// Rebuilds the expected signature: the six request fields as key=value in alphabetical key
		// order joined by &, then key= and the merchant appkey, hashed to uppercase MD5 hex.
		String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue + "&partnerid="
				+ req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=" + merchant.get("appkey");
		assertEquals(Utils.md5hex(signed).toUpperCase(), req.sign);
		assertTrue(WXAPIFactory.registeredApps().contains(merchant.get("appid")));
		assertFalse(WXAPIFactory.isPaid(req.prepayId));
	}

	@Test
	public void formRefusesMissingOrMalformedValues() throws Exception {
		// Counted before any attempt; an equal count at the end shows that none of the three
		// refused submits stored a row.
		int before = BackendServer.store().rows("dues").size();
		PayOneselfActivity form = start(PayOneselfActivity.class, null);
		fill(form, "", "152722198001011234", "50");
		click(form, R.id.btnDeal);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		fill(form, "张建国", "15272219800", "50");
		click(form, R.id.btnDeal);
		assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
		fill(form, "张建国", "152722198001011234", "五十");
		click(form, R.id.btnDeal);
		assertEquals("请输入正确的缴纳金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).peekNextStartedActivity());
		assertEquals(before, BackendServer.store().rows("dues").size());
	}
}
