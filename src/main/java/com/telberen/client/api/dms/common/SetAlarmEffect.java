/*
 * Sends a POST to a device's alarm-effect command carrying a Sound value. build() joins the
 * method, /device/alarm-effect/, the device id and an optional suffix. It passes that line and the
 * Gson-serialized body to buildNewDmsApi(). parse() maps the reply onto ResponseData, which has no
 * field besides _nouse.
 */
package com.telberen.client.api.dms.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsNewApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SetAlarmEffect extends DmsApiRequest {
	public RequestData data = new RequestData();
	
	public boolean build() {
		String url = String.valueOf(data.METHOD) + " /device/" + "alarm-effect" + "/" + data.devId;
		if ((data.optional != null) && !data.optional.isEmpty()) {
		    url = String.valueOf(url) + "/" + data.optional;
		}
		
		Gson json = new Gson();
		String body = json.toJson(data.body);
		
		return buildNewDmsApi(url, body);
	}
	
	//注意请不要去掉
	public static class RequestData {
	    public final String CMD = "alarm-effect";
	    public Body body = new Body();
	    public final String METHOD = "POST";
	    public String devId;
	    public String optional;
	    
		public static class Body {
		    /**
		     * Gson omits a null String, so leaving Sound unset sends an empty JSON object {}.
		     */
		    public String Sound;
		}
	}
	
	//注意请不要去掉
	public static class ResponseData {
	    public int _nouse;
	}
	
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class Response extends DmsNewApiResponse {
		public ResponseData data;
		
		@Override
		public void parse(JSONObject jsonobj) {
			try {
				Gson json = new Gson();
				// JSON keys are matched to field names by exact case.
				data = json.fromJson(jsonobj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
