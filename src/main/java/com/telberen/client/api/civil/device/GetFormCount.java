/*
 * Queries civil.device.GetFormCount by sending formType, beginTime, endTime and a list of
 * deviceCodes. The reply is parsed into devices, and each device has a deviceCode, a channelId and
 * a list of countInfos. Each countInfos entry holds start and end times with entered and exited
 * subtotals.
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

/**
* @ingroup civil_device
* @par brief 客流查询
*/
public class GetFormCount extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public GetFormCount() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.device.GetFormCount", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		public String formType;
		/**
		 * Times are sent as strings exactly as set. Nothing here checks their format or that
		 * beginTime comes before endTime.
		 */
		public String beginTime;
		public String endTime;
		public List<String> deviceCodes = new ArrayList<String>();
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
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();
		
		public static class DevicesElement {
			public String deviceCode;
			public String channelId;
			public List<CountInfosElement> countInfos = new ArrayList<CountInfosElement>();
			
			public static class CountInfosElement {
				/**
				 * The subtotals are strings, so a caller doing arithmetic must parse them. Gson
				 * also fills these fields when the reply sends JSON numbers, because it reads
				 * numbers into String fields.
				 */
				public String enteredSubtotal;
				public String startTime;
				public String exitedSubtotal;
				public String endTime;
			}
		}
	}
}
