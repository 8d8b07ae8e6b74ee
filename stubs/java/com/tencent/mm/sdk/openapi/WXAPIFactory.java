// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had here. It records the
// registered app ids and every pay request sent, and answers unpaid: a request counts as paid only
// after a test's own call to setPaid(prepayId). Nothing in the app ever calls setPaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WXAPIFactory {
	private static final List<String> registered = new ArrayList<String>();
	private static final List<PayReq> sent = new ArrayList<PayReq>();
	private static final Set<String> paid = new HashSet<String>();

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				synchronized (sent) {
					registered.add(id);
				}
				return true;
			}

			public boolean sendReq(PayReq req) {
				synchronized (sent) {
					sent.add(req);
				}
				return true;
			}
		};
	}

	/** App ids registered so far. */
	public static List<String> registeredApps() {
		synchronized (sent) {
			return new ArrayList<String>(registered);
		}
	}

	/** Pay requests sent so far, oldest first. */
	public static List<PayReq> sentRequests() {
		synchronized (sent) {
			return new ArrayList<PayReq>(sent);
		}
	}

	/** The stand-in's answer for a prepay id: false (unpaid) unless a test called setPaid. */
	public static boolean isPaid(String prepayId) {
		synchronized (sent) {
			return paid.contains(prepayId);
		}
	}

	/** For tests only. */
	public static void setPaid(String prepayId) {
		synchronized (sent) {
			paid.add(prepayId);
		}
	}
}
