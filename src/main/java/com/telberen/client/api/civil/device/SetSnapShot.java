/*
 * Sends a snapshot request carrying an int type and reads back a numeric Id. build serializes data
 * with Gson as civil.device.SetSnapShot, and createResponse returns the Response that parses the
 * reply into ResponseData.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SetSnapShot extends CivilApiRequest{
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.SetSnapShot", gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * Sent as 0 when unset, since it is a primitive.
		 */
		public int type;
		
	}
	
	public static class ResponseData{
		/**
		 * Gson matches the key "Id" with this exact case. A reply without that key leaves the
		 * value at 0.
		 */
		public long Id;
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
