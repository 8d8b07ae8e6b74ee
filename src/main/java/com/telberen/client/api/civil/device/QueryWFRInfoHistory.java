/*
 * Requests history for one device between beginDate and endDate for the kinds listed in queryType.
 * build serializes data with Gson as civil.device.QueryWFRInfoHistory. The Response from
 * createResponse parses the reply into ResponseData: a result list of ResultElement entries, each
 * tagged with its queryType and holding a list of date/data pairs.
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

public class QueryWFRInfoHistory extends CivilApiRequest{
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.QueryWFRInfoHistory", gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String beginDate;
		public String deviceId;
		public String endDate;
		/**
		 * Each string added here becomes one element of the queryType JSON array. For example,
		 * adding a and then b sends ["a","b"].
		 */
		public List<String> queryType = new ArrayList<String>();
		
	}
	
	public static class ResponseData{
		public List<ResultElement> result = new ArrayList<QueryWFRInfoHistory.ResponseData.ResultElement>();
		public static class ResultElement{
			public List<InfoElement> info = new ArrayList<QueryWFRInfoHistory.ResponseData.ResultElement.InfoElement>();
			public static class InfoElement{
				/**
				 * Both values are kept as strings, exactly as the reply gives them. Nothing here
				 * parses them into numbers or dates.
				 */
				public String data;
				public String date;
			}
			public String queryType;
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
