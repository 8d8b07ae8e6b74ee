/*
 * Builds the civil.message.MarkAlarmMessage request for one device and channel, carrying an
 * action, a list of ids and a time range. The reply carries only a placeholder. build serializes
 * data with Gson for buildCivilApi, and createResponse supplies the parsing Response.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MarkAlarmMessage extends CivilApiRequest {
	public  RequestData data = new RequestData();//请求参数
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		String iDataJson = gson.toJson(data);
		
		
		return buildCivilApi("civil.message.MarkAlarmMessage", iDataJson);	
	}
	
	//请求参数
	static public class RequestData{
		public String deviceId;
		public String channelId;
		/**
		 * markAction is an int, so it is always sent, as 0 when never set.
		 */
		public int markAction;
		/**
		 * This list starts empty, so a request with no ids added still sends "markIds":[].
		 * beginTime and endTime are sent as 0 unless set.
		 */
		public List<Long> markIds = new ArrayList<Long>();
		public long beginTime;
		public long endTime;
		
	}

	//应答参数
	static public class Response extends CivilApiResponse {
		public ResponseData data;
		
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			
			try {
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// A malformed reply only prints a trace, and data stays null.
				e.printStackTrace();
			}
		}	
	}
	//应答参数类
	static public class ResponseData {
		public int _nouse;
	}
	
	public TelberenResponse createResponse() {
		
		return new Response();
	}	
	
}
