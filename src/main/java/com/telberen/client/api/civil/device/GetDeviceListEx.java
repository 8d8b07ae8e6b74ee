/*
 * Requests a page of devices from civil.device.GetDeviceListEx with the same paging and filter
 * fields as GetDeviceList, but with a list of device types. The reply is parsed into a page count
 * and a list of devices. Each device splits its channels into videoOutputChannels,
 * videoInputChannels and zbChannels, each with its own element type, next to matching count
 * fields. build() serializes data with Gson for buildCivilApi, and createResponse() supplies the
 * Response whose parseData fills ResponseData.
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
* @par brief 获取设备列表(Ex)
*/
public class GetDeviceListEx extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public GetDeviceListEx() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.device.GetDeviceListEx", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		public String groupId;
		public String userId;
		/**
		 * As in GetDeviceList, pageNo and pageSize are strings and are sent quoted.
		 */
		public String pageNo;
		public String pageSize;
		public String type;
		/**
		 * This is a list, so adding "a" and "b" sends "deviceType":["a","b"]; left empty, it sends
		 * [].
		 */
		public List<String> deviceType = new ArrayList<String>();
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
			public boolean beSharedFrom;
			public boolean beSharedTo;
			public boolean beAuthorizeFrom;
			public boolean beAuthorizeTo;
			public String deviceId;
			public String deviceModel;
			public String logoUrl;
			public String deviceType;
			public String name;
			public String dms;
			public String protocol;
			public int status;
			public boolean online;
			public String ability;
			public String ownerUsername;
			public boolean canBeUpgrade;
			public String version;
			public String splitCap;
			/**
			 * These counts are separate fields in the reply, and nothing here ties them to the
			 * sizes of the channel lists below.
			 */
			public int videoInputChannelsCount;
			public int videoOutputChannelsCount;
			public int zbChannelsCount;
			public String deviceOwner;
			/**
			 * Each list is created empty, so a reply missing one of the three keys leaves that
			 * list empty instead of null.
			 */
			public List<VideoOutputChannelsElement> videoOutputChannels = new ArrayList<VideoOutputChannelsElement>();
			public List<VideoInputChannelsElement> videoInputChannels = new ArrayList<VideoInputChannelsElement>();
			public List<ZbChannelsElement> zbChannels = new ArrayList<ZbChannelsElement>();
			
			public static class VideoOutputChannelsElement {
				public String channelPicUrl;
				public int channelId;
				public String channelName;
				public boolean channelOnline;
				public String channelAbility;
				public String functions;
			}
			
			public static class VideoInputChannelsElement {
				public String channelPicUrl;
				public int channelId;
				public String channelName;
				public boolean channelOnline;
				public String channelAbility;
				public boolean isShared;
				public String functions;
				public int sdcardState;
				public int alarmStatus;
			}
			
			/**
			 * Unlike the other two element types, this one has no picture URL or ability field. It
			 * holds only the id, name, online flag and zb-prefixed strings.
			 */
			public static class ZbChannelsElement {
				public int channelId;
				public String channelName;
				public boolean channelOnline;
				public String zbDeviceId;
				public String zbType;
				public String zbModel;
				public String zbStatus;
				public String zbPlan;
			}
		}
	}
}
