/*
 * Builds the civil.message.GetOnlineMessage query and reads a list of alarm records with an unread
 * count. Its request keys differ from GetAlarmMessage's, and its records carry a channel picture
 * URL. The flow is otherwise the same: Gson serializes data for buildCivilApi, and
 * Response.parseData maps the reply.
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

public class GetOnlineMessage extends CivilApiRequest {
	public  RequestData data = new RequestData();//请求参数
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		String iDataJson = gson.toJson(data);
		
		
		return buildCivilApi("civil.message.GetOnlineMessage", iDataJson);	
	}
	
	//请求参数
	static public class RequestData{
		/**
		 * These field names become the JSON keys as written: deviceCode, channelSort and
		 * channelSeq. Null ones are omitted.
		 */
		public String deviceCode;
		public String channelSort;
		public String channelSeq;
		/**
		 * count and alarmId are always sent, as 0 when never set.
		 */
		public int count;
		public long alarmId;
		
	}

	//应答参数
	static public class Response extends CivilApiResponse {
		public ResponseData data;
		
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			
			try {
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}	
	}
	//应答参数类
	static public class ResponseData {
		static public class AlarmsElement{
			public String deviceId;
			public String name;
			public long time;
			public String channelPicUrl;
			public String channelSort;
			public String channelId;
			public int readFlag;
			public long alarmId;
			public List<String> picurlArray = new ArrayList<String>();
			public String localDate;
			public int type;
		}
		/**
		 * The reply's count must come under the exact key unreadcount, not unread as in
		 * GetAlarmMessage. Otherwise it stays 0.
		 */
		public int unreadcount;
		/**
		 * If the reply has no alarms key, this stays an empty list, so callers can iterate without
		 * a null check.
		 */
		public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();
		
	}
	
	public TelberenResponse createResponse() {
		
		return new Response();
	}	
	
}
