/*
 * Fetches status information for the device given by deviceId and decodes it into the flat
 * ResponseData. build serializes data with Gson as civil.device.QueryWFRInfo, and createResponse
 * returns the Response whose parseData does the decoding.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class QueryWFRInfo extends CivilApiRequest{
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.QueryWFRInfo", gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String deviceId;
		
	}
	public static class ResponseData{
		public String deviceId;
		public String deviceMac;
		public String fwVer;
		/**
		 * The int counters downCur, upCur, portalCount and userCount read 0 when the reply omits
		 * them. A real 0 therefore cannot be told apart from a missing value.
		 */
		public int downCur;
		public int portalCount;
		public String portalDetail;
		public String portalUrl;
		public int upCur;
		public String wanIP;
		public int userCount;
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
