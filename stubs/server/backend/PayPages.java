package backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in (replaces the app's server): party dues. Saves a dues entrustment (table "dues") and answers
 * the prepay JSON the WeChat pay screen reads, {"msg":"OK","result":"0","redata":{...}}, with a new prepay id per
 * call (kept in table "prepays") signed with the merchant data of table "merchant", over the fields the app's pay
 * request carries (its package is "Sign=" and the package given). Whether anything gets paid is
 * the pay stand-in's business, not this one's.
 */
public class PayPages {
	static void register() {
		final Store s = BackendServer.store();

		// form: principalId|consignorName|consignorIdNumber|consignorOrganName|consignorPhone|dues|trusteeName|trusteePhone|isCertificate|createUserId
		BackendServer.page("SavePayMemberShipDues.aspx", r -> {
			s.insert("dues", Store.row("id", "", "principalId", r.f(0), "consignorName", r.f(1), "consignorIdNumber", r.f(2),
					"consignorOrganName", r.f(3), "consignorPhone", r.f(4), "dues", r.f(5), "trusteeName", r.f(6),
					"trusteePhone", r.f(7), "isCertificate", r.f(8), "createUserId", r.f(9), "createDateTime", Store.now()));
			return Xml.result("0");
		});
	}

	/** The JSON of /EAMPTest/IPrepayService/AppPrepay/test. */
	static String prepay() throws Exception {
		Store s = BackendServer.store();
		Map<String, String> m = s.rows("merchant").get(0);
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String noncestr = UUID.randomUUID().toString().replace("-", "");
		Map<String, String> p = s.insert("prepays", Store.row("id", "", "timestamp", timestamp));
		String prepayid = "wx" + timestamp + p.get("id");
		p.put("prepayid", prepayid);
		String plain = "appid=" + m.get("appid") + "&noncestr=" + noncestr + "&package=Sign=" + m.get("package") + "&partnerid="
				+ m.get("partnerid") + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + m.get("appkey");
		String sign = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))));
		return "{\"msg\":\"OK\",\"result\":\"0\",\"redata\":{\"appid\":\"" + m.get("appid") + "\",\"appkey\":\"" + m.get("appkey")
				+ "\",\"noncestr\":\"" + noncestr + "\",\"package\":\"" + m.get("package") + "\",\"partnerid\":\""
				+ m.get("partnerid") + "\",\"prepayid\":\"" + prepayid + "\",\"sign\":\"" + sign + "\",\"timestamp\":\""
				+ timestamp + "\"}}";
	}
}
