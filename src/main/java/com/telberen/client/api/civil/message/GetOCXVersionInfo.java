/*
 * Builds the parameterless civil.message.GetOCXVersionInfo request and reads back one nested
 * version structure. build sends placeholder JSON via buildCivilApi, and the Response from
 * createResponse maps the reply with Gson.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetOCXVersionInfo extends CivilApiRequest {
	public  RequestData data = new RequestData();//请求参数
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		String iDataJson = gson.toJson(data);
		
		
		return buildCivilApi("civil.message.GetOCXVersionInfo", iDataJson);	
	}
	
	//请求参数
	static public class RequestData{
		/**
		 * This placeholder is the only field, so build always sends {"_nouse":0}.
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
		static public class OCXStruct{
			public String lastVersion;
			public String ocxUrl;
			public String updateInfo;
		}
		/**
		 * Only a reply key spelled exactly OCX fills this. Otherwise the pre-built OCXStruct
		 * stays, with lastVersion, ocxUrl and updateInfo all null.
		 */
		public OCXStruct OCX = new OCXStruct();
		
	}
	
	public TelberenResponse createResponse() {
		
		return new Response();
	}	
	
}
