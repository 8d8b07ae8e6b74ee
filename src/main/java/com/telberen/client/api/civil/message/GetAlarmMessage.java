/*
 * Builds the civil.message.GetAlarmMessage query and reads back a list of alarm records plus an
 * unread count. The caller sets the device, channel, count, read flag, alarm id and time range on
 * data. build serializes them with Gson for buildCivilApi. The Response created by createResponse
 * fills ResponseData from the reply's data object.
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

public class GetAlarmMessage extends CivilApiRequest {
	public  RequestData data = new RequestData();//请求参数
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		// Null strings are omitted, but count, readFlag, alarmId, beginTime and endTime are always
		// sent, as 0 when never set.
		String iDataJson = gson.toJson(data);
		
		
		return buildCivilApi("civil.message.GetAlarmMessage", iDataJson);	
	}
	
	//请求参数
	static public class RequestData{
		public String deviceId;
		public String channelId;
		public String channelSort;
		public int count;
		public int readFlag;
		public long alarmId;
		public long beginTime;
		public long endTime;
		
	}

	//应答参数
	static public class Response extends CivilApiResponse {
		public ResponseData data;
		
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			
			try {
				// A malformed reply prints a stack trace and leaves data null, so callers cannot
				// tell it apart from a missing reply.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}	
	}
	//应答参数类
	static public class ResponseData {
		/**
		 * Gson builds one AlarmsElement per entry of the reply's alarms array, matching JSON keys
		 * to these field names.
		 */
		static public class AlarmsElement{
			public String channelSort;
			public String channelId;
			public String channelDeviceId;
			public String name;
			public String deviceId;
			public long time;
			public int type;
			public String ability;
			public String thumbUrl;
			public String recordPath;
			public String remark;
			public int readFlag;
			public long alarmId;
			/**
			 * Because Gson runs the no-arg constructor, an alarm without picurlArray keeps this
			 * empty list instead of null.
			 */
			public List<String> picurlArray = new ArrayList<String>();
			public String localDate;
		}
		public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();
		public int unread;
	}
	
	public TelberenResponse createResponse() {
		
		return new Response();
	}	
	
}
