/*
 * Builds a POST request whose path puts the device id before the command, unlike the sibling
 * requests, and marks it as JSON. The body comes from the inherited getBody(). build() returns
 * true once buildDmsApi() has run.
 */
package com.telberen.client.api.dms.common;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;

public class PassDahua3 extends DmsApiRequest {
	public RequestData data = new RequestData();
	
	public boolean build() {
		String url = String.valueOf(data.METHOD) + " /device/" + data.devId + "/" + "dahua3";
		// Only null is skipped here, so an empty optional still appends a trailing slash after the
		// command segment.
		if (data.optional != null) {
		    url = String.valueOf(url) + "/" + data.optional;
		}
		
		String body = getBody();
		buildDmsApi(url, body);
		
		setContentType("application/json");
		return true;
	}
	
	//注意请不要去掉
	public static class RequestData {
	    public final String CMD = "dahua3";
	    public Body body = new Body();
	    public final String METHOD = "POST";
	    public String devId;
	    public String optional;
	    
		public static class Body {
		    public int _nouse;
		}
	}
	
	//注意请不要去掉
	public static class ResponseData {
	    public int _nouse;
	}
	
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class Response extends DmsApiResponse {
		public ResponseData data;
		
		@Override
		public void parse() {
			
		}
	}
}
