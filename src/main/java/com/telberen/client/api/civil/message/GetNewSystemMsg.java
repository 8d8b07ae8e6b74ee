/*
 * Sends the civil.message.GetNewSystemMsg call with no real parameters and parses a reply carrying
 * only a placeholder. The call's outcome therefore rests on the CivilApiResponse base class rather
 * than on data.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetNewSystemMsg extends CivilApiRequest {
	public  RequestData data = new RequestData();//请求参数
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		String iDataJson = gson.toJson(data);
		
		
		return buildCivilApi("civil.message.GetNewSystemMsg", iDataJson);	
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
		/**
		 * The reply maps onto this single int, which stays 0 when the key is absent.
		 */
		public int _nouse;
	}
	
	public TelberenResponse createResponse() {
		
		return new Response();
	}	
	
}
