/*
 * Tells a device to turn Wi-Fi on with "POST /device/wifi-on/<devId>", adding an optional path
 * suffix when one is given. build serializes the placeholder body to JSON and passes it with the
 * command to buildNewDmsApi. parse maps any reply onto a ResponseData that holds only a
 * placeholder.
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
public class EnableWifi extends DmsApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// For example, devId "cam1" with optional "2" gives "POST /device/wifi-on/cam1/2", and
		// with optional null or "" it gives "POST /device/wifi-on/cam1".
		String cmd = data.METHOD + " /device/" + data.CMD + "/" + data.devId;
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
		public final String METHOD = "POST";

		public final String CMD = "wifi-on";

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
		        // A JsonParseException is printed and swallowed, which leaves data null on a new
		        // Response, so callers must check data before reading it.
		        data = g.fromJson(jsonObject.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
	            e.printStackTrace();
	        }
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

}
