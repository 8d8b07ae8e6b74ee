/*
 * Sends device and binding details to the civil.device.BindDevice call and reads a reply that
 * carries only one int field. The caller fills data, including the nested gpsInfo, and build()
 * serializes it with Gson for buildCivilApi.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
* @ingroup civil_device
* @par brief 绑定接口
*/
public class BindDevice extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public BindDevice() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.device.BindDevice", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		public String deviceId;
		public String deviceKey;
		public String bindedUserId;
		public String groupId;
		public String functions;
		/**
		 * gpsInfo is created eagerly, so the JSON always contains a gpsInfo object. If it is left
		 * unset, it goes out as {"longitude":0.0,"latitude":0.0}.
		 */
		public GpsInfo gpsInfo = new GpsInfo();
		
		public static class GpsInfo {
			public double longitude;
			public double latitude;
		}
	}
	
	public static class Response extends CivilApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
