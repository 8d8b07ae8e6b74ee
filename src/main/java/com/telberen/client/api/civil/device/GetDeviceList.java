/*
 * Requests a page of devices from civil.device.GetDeviceList. The reply is parsed into a page
 * count plus a list of devices. Each device carries sharing and authorization flags, descriptive
 * strings, channel counts and a single channels list. The caller fills data with string-valued
 * paging and filter fields, and build() serializes it with Gson for buildCivilApi.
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
* @par brief 获取设备列表
*/
public class GetDeviceList extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public GetDeviceList() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.device.GetDeviceList", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		public String groupId;
		public String userId;
		/**
		 * Paging values are Strings here, so setting pageNo to "1" sends {"pageNo":"1"}. That is a
		 * quoted string, not a JSON number as in GetCameraInfos.
		 */
		public String pageNo;
		public String pageSize;
		public String type;
		/**
		 * deviceType is a single String here, while GetDeviceListEx sends a list.
		 */
		public String deviceType;
		public String mode;
		public List<String> filter = new ArrayList<String>();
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
		public int pageCount;
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();
		
		public static class DevicesElement {
			public boolean beSharedTo;
			public boolean beSharedFrom;
			public boolean beAuthorizeTo;
			public boolean beAuthorizeFrom;
			public String deviceId;
			public String deviceModel;
			public String logoUrl;
			public String deviceType;
			public String name;
			public String dms;
			public String protocol;
			public String baseline;
			public int status;
			public boolean online;
			public String ability;
			public String ownerUsername;
			public String ownerNickname;
			public boolean canBeUpgrade;
			public String version;
			public String splitCap;
			public int videoInputChannelsCount;
			public int videoOutputChannelsCount;
			public String deviceOwner;
			/**
			 * Every channel goes into this one list, and ChannelsElement carries both the picture
			 * fields and the zb-prefixed fields. Any key a reply entry lacks keeps the Gson
			 * default of null, 0 or false.
			 */
			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
			
			public static class ChannelsElement {
				public String channelPicUrl;
				public int channelId;
				public String channelName;
				public boolean channelOnline;
				public String channelAbility;
				public boolean isShared;
				public String functions;
				public int sdcardState;
				public String zbDeviceId;
				public int channelType;
				public int alarmStatus;
				public String zbModel;
				public String zbStatus;
				public String zbType;
				public String zbPlan;
			}
		}
	}
}
