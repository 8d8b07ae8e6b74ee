// Stand-in for the WeChat open SDK's pay request (com.tencent.mm.sdk.modelpay.PayReq): only the
// fields the app fills. The real SDK cannot be had here; see openapi/WXAPIFactory.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
