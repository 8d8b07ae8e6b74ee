/*
 * Asks the civil.device.GetAlarmPlanConfig call for the rules held for a device's channels. The
 * request names deviceId, channelId and channelSort as strings. The reply is parsed into a list of
 * channels, and each channel holds a list of rules with mode, period, beginTime and endTime.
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

/**
* @ingroup civil_device
* @par brief 告警布防计划
*/
public class GetAlarmPlanConfig extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public GetAlarmPlanConfig() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.device.GetAlarmPlanConfig", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		public String deviceId;
		/**
		 * Any of these left null is dropped from the JSON, so setting only deviceId sends a single
		 * key.
		 */
		public String channelId;
		public String channelSort;
	}
	
	public static class Response extends CivilApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
		
		public static class ChannelsElement {
			public String channelId;
			public String channelSort;
			/**
			 * The list is empty by default, so a channel whose reply has no rules key gives an
			 * empty list rather than null.
			 */
			public List<RulesElement> rules = new ArrayList<RulesElement>();
			
			public static class RulesElement {
				public String mode;
				public String period;
				public String beginTime;
				public String endTime;
			}
		}
	}
}
