/*
 * Sends the civil.message.PostFeedback request with a content string and a type string, and parses
 * a reply carrying only a placeholder. The data follows the same route through Gson and
 * buildCivilApi as the other message calls.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PostFeedback extends CivilApiRequest {
	public  RequestData data = new RequestData();//请求参数
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		String iDataJson = gson.toJson(data);
		
		
		return buildCivilApi("civil.message.PostFeedback", iDataJson);	
	}
	
	//请求参数
	static public class RequestData{
		public String content;
		/**
		 * type is a String here, so any label is passed through unchecked. A null content or type
		 * is dropped from the JSON.
		 */
		public String type;
		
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
		/**
		 * The reply maps onto this single int, which stays 0 when absent.
		 */
		public int _nouse;
	}
	
	public TelberenResponse createResponse() {
		
		return new Response();
	}	
	
}
