/*
 * Requests one page of camera entries from civil.device.GetCameraInfos. The reply is parsed into a
 * total plus a list of entries, each holding name, deviceCode, rtsp and hls strings. build()
 * serializes pageNo and pageSize with Gson for buildCivilApi, and createResponse() supplies the
 * Response that fills ResponseData.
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
* @par brief 获取设备信息
*/
public class GetCameraInfos extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public GetCameraInfos() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.device.GetCameraInfos", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		/**
		 * Both fields are ints and are always sent; pageNo 2 with pageSize 20 serializes as
		 * {"pageNo":2,"pageSize":20}.
		 */
		public int pageNo;
		public int pageSize;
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
		public long total;
		public List<CameraInfosElement> cameraInfos = new ArrayList<CameraInfosElement>();
		
		public static class CameraInfosElement {
			public String name;
			public String deviceCode;
			/**
			 * The rtsp and hls values are plain strings copied from the reply as they arrive.
			 */
			public String rtsp;
			public String hls;
		}
	}
}
