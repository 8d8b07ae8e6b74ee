/*
 * Builds a POST command aimed at one device with the dahua3 segment. It passes that command,
 * together with the body returned by getBody, to buildDmsApi, then sets the content type to JSON.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;

/**
 * REST API
 * 
 * 
 */
public class PassDahua3 extends DmsApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// In this path the device id comes before the command: devId "d1" gives "POST
		// /device/d1/dahua3", whereas the common requests put the command first.
		String cmd = data.METHOD + " /device/" + data.devId + "/" + data.CMD;
		// Only null is checked here, so an empty optional still adds a bare slash, as in "POST
		// /device/d1/dahua3/".
		if (data.optional != null) {
			cmd += ("/" + data.optional);
		}
		String body = this.getBody();
		buildDmsApi(cmd, body);
		setContentType("application/json");
		// The method returns true whatever buildDmsApi did.
		return true;
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public final String METHOD = "POST";

		public final String CMD = "dahua3";

		public String devId;
		public String optional;

		public Body body = new Body();

		public static class Body {
			public int _nouse;
		}
	}

	public static class Response extends DmsApiResponse {

		public ResponseData data;

		@Override
		public void parse() {
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

}
