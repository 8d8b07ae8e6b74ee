/*
 * Looks up one TV panel by TVpanelId and decodes its settings together with its list of screens.
 * build serializes data with Gson under civil.device.QueryTVPanelWithScreen, and the Response from
 * createResponse parses the reply into ResponseData.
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

public class QueryTVPanelWithScreen extends CivilApiRequest{
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.QueryTVPanelWithScreen",
				gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * This is the only request field. If it is left null, Gson omits it and the JSON body is
		 * {}.
		 */
		public String TVpanelId;
		
	}
	
	public static class ResponseData{
	 	public String TVpanelId;
		public String TVpanelName;
		public String heightNum;
		public String isOpen;
		public String memo;
		public String widthNum;
		/**
		 * Each ScreenInfosElement pairs a screenName and sort value with an NVDdeviceCode and
		 * NVDdeviceChn. The list starts empty, so a reply without screens does not leave it null.
		 */
		public List<ScreenInfosElement> screenInfos = new ArrayList<ResponseData.ScreenInfosElement>();
		
		public static class ScreenInfosElement{
			public String NVDdeviceChn;
			public String NVDdeviceCode;
			public String screenName;
			public String sort;
		}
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
