/*
 * Builds the request for the civil.TVPanel.SetNVDchannels call and reads its reply. The caller
 * fills the public data tree: NVD entries hold channelInfos, and each channelInfos entry holds IPC
 * entries. build() turns that tree into JSON with Gson and passes it to buildCivilApi together
 * with the call name. createResponse() supplies the Response whose parseData maps the returned
 * JSON object into ResponseData.
 */
package com.telberen.client.api.civil.TVPanel;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
* @ingroup civil_TVPanel
* @par brief 设置NVD和IPC通道(配置加通道)
*/
public class SetNVDchannels extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public SetNVDchannels() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Gson uses the field names as JSON keys, so renaming a field such as NVD or IPCChannelId
		// changes what is sent. Null strings are left out of the JSON, while unset ints and
		// booleans are still sent as 0 and false.
		return buildCivilApi("civil.TVPanel.SetNVDchannels", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		public int operate;
		public List<NVDStructElement> NVD = new ArrayList<NVDStructElement>();
		
		public static class NVDStructElement {
			public String NVDDeviceId;
			public int screenId;
			public List<ChannelInfosElement> channelInfos = new ArrayList<ChannelInfosElement>();
			
			public static class ChannelInfosElement {
				public int NVDChannelId;
				public List<IPCStructElement> IPC = new ArrayList<IPCStructElement>();
				
				public static class IPCStructElement {
					public int IPCChannelId;
					public String IPCDeviceId;
					public String videoKey;
					public boolean encrypt;
					public String requestURI;
					public long taskId;
					public int streamType;
					public String OSDCaptions;
					public int OSDCover;
					public int sort;
					public int interval;
				}
			}
		}
	}
	
	public static class Response extends CivilApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// A malformed reply is caught here, and data is left as it was, which is null on a
				// fresh Response.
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
