/*
 * Tells a device to turn Wi-Fi off with "POST /device/wifi-off/<devId>", adding "/<optional>" when
 * optional is non-null and non-empty. build serializes data.body and passes the command and the
 * JSON to buildNewDmsApi. The response parser maps the reply onto a ResponseData that holds only a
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
public class DisableWifi extends DmsApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String cmd = data.METHOD + " /device/" + data.CMD + "/" + data.devId;
		// An empty string counts the same as null here, so optional "" adds no trailing slash.
		if (data.optional != null && !data.optional.isEmpty()) {
			cmd += ("/" + data.optional);
		}
		// NOTE: use gson
		Gson g = new Gson();
		// Body holds only an int placeholder, so the JSON sent is {"_nouse":0} unless a caller
		// changes it.
		String s = g.toJson(data.body);
		return buildNewDmsApi(cmd, s);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public final String METHOD = "POST";

		public final String CMD = "wifi-off";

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
