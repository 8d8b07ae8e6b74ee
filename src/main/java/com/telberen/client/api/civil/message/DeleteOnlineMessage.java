/*
 * Builds the civil.message.DeleteOnlineMessage request and reads its reply. build turns data into
 * JSON with Gson and hands it, with the method name, to buildCivilApi. createResponse gives a
 * Response that parses the reply.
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

public class DeleteOnlineMessage extends CivilApiRequest {
	public  RequestData data = new RequestData();//请求参数
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		String iDataJson = gson.toJson(data);
		
		
		return buildCivilApi("civil.message.DeleteOnlineMessage", iDataJson);	
	}
	
	//请求参数
	static public class RequestData{
		public String deviceId;
		public String channelId;
		/**
		 * This list starts empty, so a request with no ids added still sends "deleteIds":[] rather
		 * than dropping the key.
		 */
		public List<Long> deleteIds = new ArrayList<Long>();
		
		
	}

	//应答参数
	static public class Response extends CivilApiResponse {
		public ResponseData data;
		
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			
			try {
				// On a JsonParseException only the trace is printed, and data stays null on a new
				// Response, so callers must check it.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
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
