/*
 * Searches devices by keywords, with paging, and decodes the matching devices and their channels.
 * build serializes data with Gson as civil.device.SearchDevice. The Response from createResponse
 * parses the reply into ResponseData, which carries pageCount and a devices list whose elements
 * each hold a channels list.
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

public class SearchDevice extends CivilApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.SearchDevice",
				gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String keywords;
		/**
		 * pageNo and pageSize are primitive ints, so Gson writes them even when unset. Left unset,
		 * the body is {"pageNo":0,"pageSize":0}, plus keywords if it is non-null.
		 */
		public int pageNo;
		public int pageSize;
	}

	
	public static class ResponseData{
		/**
		 * Reads 0 if the reply omits it.
		 */
		public int pageCount;
		public List<DevicesElement> devices = new ArrayList<ResponseData.DevicesElement>();
		public static class DevicesElement {
			public String ability;
			public String baseline;
			public String deviceId;
			public String deviceModel;
			public String deviceType;
			public String name;
			public boolean online;
			/**
			 * Initialized empty, so a device lacking the channels key gives an empty list rather
			 * than null.
			 */
			public List<ChannelsElement> channels = new ArrayList<ResponseData.DevicesElement.ChannelsElement>();
			
			public static class ChannelsElement {
				public String channelAbility;
				public int channelId;
				public String channelName;
				public boolean channelOnline;
				public String channelPicUrl;
				public int channelType;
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
