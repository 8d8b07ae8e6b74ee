/*
 * Asks civil.device.GetDeviceShare for sharing details, identified by deviceId, channelId and an
 * int type. The reply is parsed into an owner string and a list of shareInfos. Each shareInfos
 * entry holds username, loginName and functions.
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
* @par brief 获取设备通道分享信息
*/
public class GetDeviceShare extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public GetDeviceShare() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.device.GetDeviceShare", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		public String deviceId;
		public String channelId;
		/**
		 * type is a primitive and is always sent, as 0 if unset, while a null deviceId or
		 * channelId is dropped from the JSON.
		 */
		public int type;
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
		public String owner;
		/**
		 * The list starts empty, so a reply without shareInfos gives an empty list.
		 */
		public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
		
		public static class ShareInfosElement {
			public String username;
			public String loginName;
			public String functions;
		}
	}
}
