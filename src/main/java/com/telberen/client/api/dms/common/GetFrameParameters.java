/*
 * Reads a device's frame parameters with "GET /device/frame-params/<devId>", with an optional
 * suffix appended when it is non-empty. build serializes the placeholder body and passes it with
 * the command to buildNewDmsApi. parse maps the reply's Direction key into ResponseData.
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
public class GetFrameParameters extends DmsApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String cmd = data.METHOD + " /device/" + data.CMD + "/" + data.devId;
		if (data.optional != null && !data.optional.isEmpty()) {
			cmd += ("/" + data.optional);
		}
		// NOTE: use gson
		Gson g = new Gson();
		// Only the body becomes JSON, so the path parts never appear in it, and the body itself is
		// {"_nouse":0}.
		String s = g.toJson(data.body);
		return buildNewDmsApi(cmd, s);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public final String METHOD = "GET";

		public final String CMD = "frame-params";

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
		        // Direction is a String, so a numeric reply such as 180 is kept as the text "180"
		        // and must be parsed before any numeric comparison.
		        data = g.fromJson(jsonObject.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
	            e.printStackTrace();
	        }
		}
	}

	public static class ResponseData {
		public String Direction;  //摄像头方向，值为 0或180
	}

}
