/*
 * Looks up a batch of device ids through civil.device.GetDeviceBindInfos, getting back for each
 * one an isBind flag and its channel picture URLs. The caller adds ids to data.deviceIds, and
 * build() serializes the list with Gson for buildCivilApi. parseData maps the reply into
 * bindInfos, and each entry has its own channelPicInfos list.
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
* @par brief 批量获取设备截图绑定信息
*/
public class GetDeviceBindInfos extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public GetDeviceBindInfos() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.device.GetDeviceBindInfos", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		/**
		 * The list starts empty, so building without adding ids sends {"deviceIds":[]}.
		 */
		public List<String> deviceIds = new ArrayList<String>();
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
		public List<BindInfosElement> bindInfos = new ArrayList<BindInfosElement>();
		
		public static class BindInfosElement {
			public String deviceId;
			/**
			 * isBind falls back to false when the reply leaves it out, which looks the same as an
			 * explicit false.
			 */
			public boolean isBind;
			public List<ChannelPicInfosElement> channelPicInfos = new ArrayList<ChannelPicInfosElement>();
			
			public static class ChannelPicInfosElement {
				public int channelId;
				public String url;
			}
		}
	}
}
