/*
 * Builds the civil.message.GetAdverVersionInfo request and reads its reply. The request carries no
 * real parameters. The reply holds two structures with identical fields, one under each top-level
 * key. Parsing follows the same Gson route as the other message calls.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetAdverVersionInfo extends CivilApiRequest {
	public  RequestData data = new RequestData();//请求参数
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		String iDataJson = gson.toJson(data);
		
		
		return buildCivilApi("civil.message.GetAdverVersionInfo", iDataJson);	
	}
	
	//请求参数
	static public class RequestData{
		/**
		 * This placeholder is the only field, so build sends {"_nouse":0} every time.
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
		static public class CommonAdverStruct{
			public String lastVersion;
			public String picUrl;
			public String remark;
			public String url;
		}
		static public class CustomAdverStruct{
			public String lastVersion;
			public String picUrl;
			public String remark;
			public String url;
		}
		/**
		 * The reply keys must match these capitalized names exactly. A key missing from the reply
		 * leaves the pre-built struct in place with all its strings null. A key present with JSON
		 * null sets the field itself to null.
		 */
		public CommonAdverStruct CommonAdver = new CommonAdverStruct();
		public CustomAdverStruct CustomAdver = new CustomAdverStruct();
		
	}
	
	public TelberenResponse createResponse() {
		
		return new Response();
	}	
	
}
