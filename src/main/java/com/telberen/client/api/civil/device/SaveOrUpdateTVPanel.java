/*
 * Sends a TV panel layout and reads back a panel id. RequestData holds a list of screens, and each
 * screen holds its own list of deviceCode/channelSeq pairs. build serializes that whole tree with
 * Gson as civil.device.SaveOrUpdateTVPanel, and the Response from createResponse parses the reply
 * into ResponseData.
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

public class SaveOrUpdateTVPanel extends CivilApiRequest{
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.SaveOrUpdateTVPanel",
				gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * Nothing in this class chooses between creating and updating. TVpanelId is sent only as
		 * it is set, and Gson drops it from the JSON while it is null.
		 */
		public String TVpanelId ;
		public String TVpanelName ;
		public String acrossNum ;
		public String uprightNum ;
		public String isOpen ;
		public String memo ;
		public List<ScreenInfosElement> screenInfos = new ArrayList<SaveOrUpdateTVPanel.RequestData.ScreenInfosElement>();
		public static class ScreenInfosElement{
			public String screenId;
			public String screenName;
			public String sort;
			/**
			 * Starts empty, so a screen with no pairs added is sent with "NVDinfos":[].
			 */
			public List<NVDinfosStructElement> NVDinfos = new ArrayList<SaveOrUpdateTVPanel.RequestData.ScreenInfosElement.NVDinfosStructElement>();
			public static class NVDinfosStructElement{
				public String deviceCode ;
				public String channelSeq ;
			}
		}
		
		
		
	}
	
	public static class ResponseData{
		public String TVpaneId;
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
