/*
 * Uploads a schedule of actions for a device channel through civil.zb.SetZBDevicePlan. The caller
 * appends ActionsElement entries to data.actions, each with operation, time and period strings.
 * build then serializes the whole RequestData, including that nested list. The reply maps only
 * onto a placeholder field.
 */
package com.telberen.client.api.civil.zb;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetZBDevicePlan extends CivilApiRequest{
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson g = new Gson();
		String s = g.toJson(data);
		return buildCivilApi("civil.zb.SetZBDevicePlan", s);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class  RequestData {
		public String deviceId;
		public String channelId;
		public List<ActionsElement> actions;

		public RequestData() {
			// The list starts empty so entries can be appended at once; a plan built with no
			// actions is sent as "actions":[].
			actions = new ArrayList<ActionsElement>();
		}
		public static class ActionsElement {
			public String operation;
			public String time;
			public String period;
		}
	}
	
	public static class Response extends CivilApiResponse {
		
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson g = new Gson();
			try {
				data = g.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static class ResponseData {
		public int _nouse;
	}
}
