/*
 * Requests heat-map records for a set of device codes over a start and end time, then turns the
 * reply into typed objects. build serializes the public data field with Gson and passes it to
 * buildCivilApi under the method name civil.device.GetHeatMap. createResponse supplies the
 * matching Response, whose parseData maps the returned JSON onto ResponseData.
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

public class GetHeatMap extends CivilApiRequest{
	/**
	 * Fill this in before calling build, which reads it. Gson leaves out fields that are still
	 * null, so adding only the code d1 sends {"deviceCodes":["d1"]}.
	 */
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.GetHeatMap", gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public List<String> deviceCodes = new ArrayList<String>();
		public String endTime;
		public String startTime;
	}
	
	public static class ResponseData{
		public List<HeatMapInfosElement> heatMapInfos 	= new ArrayList<HeatMapInfosElement>();
		
		public static class HeatMapInfosElement{
			public String deviceCode;
			public String endTime;
			public String heatMapURL;
			public String height;

			public String startTime;
			public String width;
			
		}
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// On a JsonParseException the trace is printed and nothing is rethrown, so data
				// keeps its prior value, which is null on a fresh Response.
				e.printStackTrace();
			}
		}
	}
}
