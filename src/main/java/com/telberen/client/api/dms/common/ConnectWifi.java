/*
 * Asks a device to join a Wi-Fi network. build forms a "POST /device/wifi-link/<devId>" command,
 * serializes only data.body to JSON and passes both to buildNewDmsApi. The Response maps the reply
 * onto a single Status string.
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
public class ConnectWifi extends DmsApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// With devId "cam1" and no optional this gives "POST /device/wifi-link/cam1", and optional
		// "x" gives ".../cam1/x". A null devId becomes the text "null" in the path.
		String cmd = data.METHOD + " /device/" + data.CMD + "/" + data.devId;
		if (data.optional != null && !data.optional.isEmpty()) {
			cmd += ("/" + data.optional);
		}
		// NOTE: use gson
		Gson g = new Gson();
		// Only body becomes JSON, with keys spelled exactly like the fields, such as "BSSID" and
		// "LinkEnable". LinkEnable is always sent, as false if it was never set.
		String s = g.toJson(data.body);
		return buildNewDmsApi(cmd, s);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public final String METHOD = "POST";

		public final String CMD = "wifi-link";

		public String devId;
		public String optional;

		public Body body = new Body();

		public static class Body {
	        public String BSSID;
	        public boolean LinkEnable;
	        public String Password;
	        public String SSID;		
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
		public String Status;
	}

}
