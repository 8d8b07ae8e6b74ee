/*
 * Uploads portal picture data for a device and reads back a portalUrl. build serializes data with
 * Gson as civil.device.UploadWfrPortal, and the Response from createResponse parses the reply into
 * ResponseData.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadWfrPortal extends CivilApiRequest{
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.UploadWfrPortal", gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String deviceId;
		/**
		 * Each string is sent as one JSON array element, exactly as given. Nothing here encodes or
		 * checks its content.
		 */
		public List<String> pictureData = new ArrayList<String>();
		public String pictureType;
		
	}
	public static class ResponseData{
		/**
		 * Null when the reply has no portalUrl key.
		 */
		public String portalUrl;
		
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
