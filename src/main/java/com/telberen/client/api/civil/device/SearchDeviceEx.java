/*
 * Uses the same keyword-and-paging request shape as civil.device.SearchDevice, but sends it as
 * civil.device.SearchDeviceEx. build serializes data with Gson, and the Response from
 * createResponse parses the reply. In this reply each device carries a videoInputChannels list and
 * a videoInputChannelsCount instead of a channels list.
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

public class SearchDeviceEx extends CivilApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.SearchDeviceEx",
				gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String keywords;
		public int pageNo;
		/**
		 * Unset ints are sent as 0, so a search without paging values posts a pageNo of 0 and a
		 * pageSize of 0.
		 */
		public int pageSize;
	}
	public static class ResponseData{
		public int pageCount;
		public List<DevicesElement> devices = new ArrayList<ResponseData.DevicesElement>();
		public static class DevicesElement{
			public String ability;
			public String baseline;
			public String deviceId;
			public String deviceModel;
			public String deviceType;
			public String name;
			public boolean online;
			/**
			 * Parsed separately from the list below. Nothing here checks that it matches
			 * videoInputChannels.size().
			 */
			public int videoInputChannelsCount;
			/**
			 * Starts empty, so the list is not null when the reply omits the key.
			 */
			public List<VideoInputChannelsElement> videoInputChannels = new ArrayList<ResponseData.DevicesElement.VideoInputChannelsElement>();
			public static class VideoInputChannelsElement{
				public String channelAbility;
				public int channelId;
				public String channelName;
				public boolean channelOnline;
				public String channelPicUrl;
			}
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
