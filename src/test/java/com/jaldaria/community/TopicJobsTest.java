package com.jaldaria.community;

import org.junit.Test;

public class TopicJobsTest extends TestBase {
	@Test
	public void dbg() throws Exception {
		String sep = "eVx5ZIrk5LG9CCFDGJADFK2iergUDEU344D8";
		String p = com.jaldaria.common.share.DESUtil.encrypt("1" + sep + "1" + sep + "20" + sep + "1" + sep + "1");
		java.net.URL u = new java.net.URL("http://127.0.0.1:18080/ETKZHSC/Interface/GetInfoDiffusionList.aspx?p=" + p);
		System.out.println("DBG " + new String(u.openStream().readAllBytes(), "UTF-8"));
		System.out.println("DBG rows " + backend.BackendServer.store().rows("info").size());
	}
}
