/*
 * Queries the state of one ZB device on a channel through civil.zb.GetZBDeviceStatus. build
 * serializes channelId and zbDeviceId, and parseData maps the reply into the online flag, status,
 * id, name and type.
 */
package com.telberen.client.api.civil.zb;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetZBDeviceStatus extends CivilApiRequest{
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson g = new Gson();
		String s = g.toJson(data);
		return buildCivilApi("civil.zb.GetZBDeviceStatus", s);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class  RequestData {
		/**
		 * If either id is left null, Gson drops its key, so the server receives no key at all
		 * rather than a null value.
		 */
		public String channelId;
		public String zbDeviceId;
	}
	
	public static class Response extends CivilApiResponse {
		
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson g = new Gson();
			try {
				data = g.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static class ResponseData {
		/**
		 * Gson leaves this at 0 when the reply lacks the key, and that cannot be told apart from a
		 * reported 0.
		 */
		public int online;
		public String status;
		public String zbDeviceId;
		public String zbDeviceName;
		public String type;
	}
}
