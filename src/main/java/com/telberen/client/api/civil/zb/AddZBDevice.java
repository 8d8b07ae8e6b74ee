/*
 * Sends the civil.zb.AddZBDevice call. A caller fills the public data fields, build turns them
 * into JSON with Gson, and createResponse supplies the Response whose parseData maps the reply
 * onto ResponseData. The fields must be set before build runs, because build reads them only at
 * that moment.
 */
package com.telberen.client.api.civil.zb;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AddZBDevice extends CivilApiRequest{
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson g = new Gson();
		// Gson uses the field names as keys, so zbDeviceId becomes "zbDeviceId", and any field
		// left null is left out of the JSON.
		String s = g.toJson(data);
		return buildCivilApi("civil.zb.AddZBDevice", s);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class  RequestData {
		public String zbDeviceId;
		public String zbDeviceName;
		public String deviceId;
	}
	
	public static class Response extends CivilApiResponse {
		
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson g = new Gson();
			try {
				// Malformed JSON is only printed, so data keeps its previous value, which is null
				// on a new Response.
				data = g.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static class ResponseData {
		public String type; //备用功能
		public String status;
		public int forceUpgrade;   //备用功能,强制编码器升级，0-可升级，1-强制升级
		public int online;			//在线状态，0-离线，1-在线
		public String deviceId;
		public String channelId;
		public String model;
		public String zbDeviceId;
		public String zbDeviceName;
		public String subscribeID;
	}
}
