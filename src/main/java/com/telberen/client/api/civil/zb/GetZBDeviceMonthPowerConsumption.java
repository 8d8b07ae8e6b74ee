/*
 * Requests monthly power figures for a set of devices through
 * civil.zb.GetZBDeviceMonthPowerConsumption. The request carries a count and a list of device ids.
 * The reply is a list of per-device entries, each with a consumption value, a percent and a name.
 * build serializes data when it is called, and parseData fills data from the reply JSON.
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

public class GetZBDeviceMonthPowerConsumption extends CivilApiRequest{
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson g = new Gson();
		String s = g.toJson(data);
		return buildCivilApi("civil.zb.GetZBDeviceMonthPowerConsumption", s);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class  RequestData {
		/**
		 * This is a primitive, so Gson always sends it, as 0 if it was never set.
		 */
		public int number;
		public List<String> deviceIds;

		/**
		 * Because the list starts empty, callers can add ids directly, and an untouched request
		 * sends "deviceIds":[] instead of leaving the key out.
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
		public List<ZbDevicesElement> zbDevices;

		/**
		 * Gson runs this no-arg constructor, so a reply without zbDevices leaves an empty list
		 * rather than null.
		 */
		public ResponseData() {
			zbDevices = new ArrayList<ZbDevicesElement>();
		}
		public static class ZbDevicesElement {
			public double powerConsumption;
			public double percent;
			public String name;
		}
	}
}
