/*
 * Asks a device for a stream address with "GET /device/trans-url/<devId>", adding "/<optional>"
 * when optional is non-empty. build serializes the placeholder body and passes it with the command
 * to buildNewDmsApi. parse maps the reply onto a single RtspUrl string.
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
public class GetTransferStream extends DmsApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String cmd = data.METHOD + " /device/" + data.CMD + "/" + data.devId;
		// With devId "cam1" and optional "main", the command becomes "GET
		// /device/trans-url/cam1/main".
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

		public final String CMD = "trans-url";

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
		/**
		 * This is null when the reply has no RtspUrl key or when parsing failed, so callers must
		 * check it before opening a stream.
		 */
		public String RtspUrl;
	}

}
