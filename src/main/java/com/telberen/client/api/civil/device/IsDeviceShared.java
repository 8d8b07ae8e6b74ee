/*
 * Checks the sharing state for the deviceId, channelId and acceptShareUserPhone set in
 * RequestData, and reads back a single boolean. build serializes data with Gson under
 * civil.device.IsDeviceShared, and the Response from createResponse parses the reply into
 * ResponseData.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class IsDeviceShared extends CivilApiRequest{
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.IsDeviceShared", gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
	
		public String acceptShareUserPhone;
		public String channelId;
		public String deviceId;
		/**
		 * This is a primitive int, so Gson sends 0 when it is never set. The String fields, by
		 * contrast, are omitted while they are null.
		 */
		public int type;
	}
	public static class ResponseData{
	
		/**
		 * Reads false when the reply lacks the hasShared key.
		 */
		public boolean hasShared;
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
