/*
 * Fetches detailed records for a list of device codes and maps the reply onto nested device and
 * channel objects. build serializes data with Gson and passes it to buildCivilApi under
 * civil.device.QueryDeviceInfo. createResponse supplies the Response, whose parseData fills
 * ResponseData: a devices list in which each element holds its own channels list. Gson maps JSON
 * keys to these fields by exact name.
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

public class QueryDeviceInfo extends CivilApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.QueryDeviceInfo",
				gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * Add codes here before calling build. An empty list is still sent, as "deviceCodes":[].
		 */
		public List<String> deviceCodes = new ArrayList<String>();
	}

	public static class ResponseData {
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();

		public static class DevicesElement {
			public String ability;
			public String baseline;
			public boolean beAuthorizeFrom;
			public boolean beAuthorizeTo;
			public boolean beSharedFrom;
			public boolean beSharedTo;
			public boolean canBeUpgrade;
			public String deviceId;
			public String deviceModel;
			public String deviceOwner;
			public String deviceType;
			public String dms;
			public String logoUrl;
			public String name;
			public boolean online;
			public String ownerNickname;
			public String ownerUsername;
			/**
			 * When the reply omits them, numeric fields such as status default to 0 and booleans
			 * such as online default to false. A missing key therefore cannot be told apart from a
			 * real 0 or false.
			 */
			public int status;
			public String version;
			/**
			 * Initialized empty, so a device with no channels key still has a usable list.
			 */
			public List<ChannelsElement> channels = new ArrayList<DevicesElement.ChannelsElement>();

			public static class ChannelsElement {
				public String channelAbility;
				public int channelId;
				public String channelName;
				public boolean channelOnline;
				public String channelPicUrl;
				public int sdcardState;
				public int alarmStatus;
				public String functions;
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
