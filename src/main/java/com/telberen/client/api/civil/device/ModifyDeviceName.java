/*
 * Sends a name change for the deviceId and channelId set in RequestData, along with channelSort,
 * under civil.device.ModifyDeviceName. build serializes data with Gson, and createResponse returns
 * the Response that parses the reply.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ModifyDeviceName extends CivilApiRequest{

	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.ModifyDeviceName",
				gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String channelId;
		public String channelSort;
		public String deviceId;
		public String name;
	}

	

	public static class ResponseData{
		/**
		 * This is the only mapped field, and Gson ignores any other reply keys. A successful parse
		 * therefore carries just this int, which is 0 when the key is absent.
		 */
		public int _nouse;
	}
	
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// A malformed reply is caught here and its stack trace printed. data then stays
				// null on a fresh Response, so callers reading data must allow for null.
				e.printStackTrace();
			}
		}
	}
}
