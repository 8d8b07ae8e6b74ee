/*
 * Sends new portalDetail text for the device given by deviceId and maps the reply onto a one-field
 * ResponseData. build serializes data with Gson as civil.device.UpdateWFR, and createResponse
 * returns the Response whose parseData performs the mapping.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class UpdateWFR extends CivilApiRequest{
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.UpdateWFR", gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String deviceId;
		/**
		 * Either field is omitted from the JSON while it is null. With only deviceId set to d1,
		 * the body is {"deviceId":"d1"}.
		 */
		public String portalDetail;

	}
	
	public static class ResponseData{
		public int _nouse;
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
