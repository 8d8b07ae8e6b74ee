/*
 * Fetches a device status string with "GET /device/pilot-status/<devId>", plus "/<optional>" when
 * optional is non-empty. build still serializes the placeholder body and hands both to
 * buildNewDmsApi. parse maps the reply onto a single Status field.
 */
package com.telberen.client.api.dms.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsNewApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * REST API
 * 
 * 
 */
public class GetBreathingLight extends DmsApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String cmd = data.METHOD + " /device/" + data.CMD + "/" + data.devId;
		// The suffix is added only for a non-null, non-empty optional, so "" and null give the
		// same path.
		if (data.optional != null && !data.optional.isEmpty()) {
			cmd += ("/" + data.optional);
		}
		// NOTE: use gson
		Gson g = new Gson();
		String s = g.toJson(data.body);
		return buildNewDmsApi(cmd, s);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public final String METHOD = "GET";

		public final String CMD = "pilot-status";

		public String devId;
		public String optional;

		public Body body = new Body();

		public static class Body {
			public int _nouse;
		}
	}

	public static class Response extends DmsNewApiResponse {

		public ResponseData data;

		@Override
		public void parse(JSONObject jsonObject) {
			try {
		        Gson g = new Gson();
		        // Gson matches keys case-sensitively, so a reply key "status" in lower case would
		        // leave Status null.
		        data = g.fromJson(jsonObject.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
	            e.printStackTrace();
	        }
		}
	}

	public static class ResponseData {
		public String Status;
	}

}
