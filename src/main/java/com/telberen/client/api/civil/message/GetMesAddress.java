/*
 * Builds the civil.message.GetMesAddress request for one device and video state, and reads a
 * single address string from the reply. The flow goes through Gson and buildCivilApi as in the
 * other message calls.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetMesAddress extends CivilApiRequest {
	public  RequestData data = new RequestData();//请求参数
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		String iDataJson = gson.toJson(data);
		
		
		return buildCivilApi("civil.message.GetMesAddress", iDataJson);	
	}
	
	//请求参数
	static public class RequestData{
		public String deviceId;
		/**
		 * This is an int, so it is always sent, as 0 when never set. deviceId is left out when
		 * null.
		 */
		public int videoState;
		
	}

	//应答参数
	static public class Response extends CivilApiResponse {
		public ResponseData data;
		
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			
			try {
				// If the reply has no address key, data is still created but address is null. A
				// parse failure leaves data itself null.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}	
	}
	//应答参数类
	static public class ResponseData {
		public String address;
	}
	
	public TelberenResponse createResponse() {
		
		return new Response();
	}	
	
}
