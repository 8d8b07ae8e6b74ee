/*
 * Sends alarm plan rules for one device, organized per channel. RequestData holds a channels list,
 * and each channel holds a rules list of beginTime, endTime, mode and period strings. build
 * serializes this with Gson as civil.device.SetAlarmPlanConfig, and the Response from
 * createResponse parses the reply into a one-field ResponseData.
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

public class SetAlarmPlanConfig extends CivilApiRequest{
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.SetAlarmPlanConfig",
				gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String deviceId;
		public List<ChannelsElement> channels = new ArrayList<SetAlarmPlanConfig.RequestData.ChannelsElement>();
		public static class ChannelsElement{
			public String channelId;
			/**
			 * Rules are sent in list order. An empty list is written as "rules":[] rather than
			 * being dropped.
			 */
			public List<RulesElement> rules = new ArrayList<SetAlarmPlanConfig.RequestData.ChannelsElement.RulesElement>();
			public static class RulesElement{
				public String beginTime;
				public String endTime;
				public String mode;
				public String period;
			}
		}
		
		
	}
	
	public static class ResponseData{
		/**
		 * The only field of the reply type; it is 0 when the key is absent.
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
				e.printStackTrace();
			}
		}
	}
}
