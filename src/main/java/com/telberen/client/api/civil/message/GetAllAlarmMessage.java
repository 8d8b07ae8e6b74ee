/*
 * Builds the parameterless civil.message.GetAllAlarmMessage request. Its reply holds a per-device
 * list, an unread count and a last id. build sends placeholder JSON through buildCivilApi, and
 * Response.parseData maps the reply with Gson.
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

public class GetAllAlarmMessage extends CivilApiRequest {
	public  RequestData data = new RequestData();//请求参数
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		String iDataJson = gson.toJson(data);
		
		
		return buildCivilApi("civil.message.GetAllAlarmMessage", iDataJson);	
	}
	
	//请求参数
	static public class RequestData{
		/**
		 * This placeholder is the only field, so the request body is always {"_nouse":0}.
		 */
		public int _nouse;
		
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
		static public class DataElement{
			public String deviceId;
			public String date;
			public String sum;
		}
		/**
		 * The reply's own data array lands here, so callers reach it as response.data.data. If the
		 * key is absent, the list stays empty rather than null.
		 */
		public List<DataElement> data = new ArrayList<DataElement>();
		public int unread;
		public long lastId;
	}
	
	public TelberenResponse createResponse() {
		
		return new Response();
	}	
	
}
