/*
 * Sends share settings for a device or channel, as a list of ShareInfosElement entries that each
 * name a username. build serializes data with Gson as civil.device.SetDeviceShare. The Response
 * from createResponse parses the reply into ResponseData, which maps nothing beyond one int.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetDeviceShare extends CivilApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.SetDeviceShare", gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		
		public String channelId ;
		public String deviceId ;
		public List<ShareInfosElement> shareInfos = new ArrayList<SetDeviceShare.RequestData.ShareInfosElement>();
		public static class ShareInfosElement{
			/**
			 * activeTime, operation, sendSMS and type are primitives, so each is serialized even
			 * when never set, as 0 or false. The String fields are omitted while they are null.
			 */
			public long activeTime ;
			public String functions ;
			public int operation;
			public boolean sendSMS;
			public int type;
			public String username;
			
		}
	}
	

	public static class ResponseData{
		public int _nouse;
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
}
