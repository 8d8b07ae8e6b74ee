/*
 * Fetches power totals for a list of devices through civil.zb.GetZBDevicePowerConsumption. The
 * caller adds ids to data.deviceIds, and build serializes data. The Response's parseData then maps
 * the reply into a total figure, a monthly figure and a daily figure.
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

public class GetZBDevicePowerConsumption extends CivilApiRequest{
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson g = new Gson();
		String s = g.toJson(data);
		return buildCivilApi("civil.zb.GetZBDevicePowerConsumption", s);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class  RequestData {
		public List<String> deviceIds;	
		
		/**
		 * Starting with an empty list means add calls never hit null, and an unfilled request
		 * still sends "deviceIds":[].
		 */
		public RequestData() {
			deviceIds = new ArrayList<String>();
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
		public double totalPowerConsumer;
		public double monthPowerConsumer;
		/**
		 * This field is held as a String, not a double, so a numeric reply value is kept as text
		 * and must be parsed by the caller.
		 */
		public String dailyPowerConsumer;
	}
}
