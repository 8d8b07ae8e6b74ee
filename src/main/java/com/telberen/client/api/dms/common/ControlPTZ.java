/*
 * Drives a device's pan-tilt-zoom head. build forms "POST /device/ptz-control/<devId>" and adds
 * "/<optional>" when optional is non-empty. It then serializes data.body to JSON and passes both
 * to buildNewDmsApi. The reply is mapped onto a ResponseData that holds only a placeholder field.
 */
package com.telberen.client.api.dms.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsNewApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * REST API
 * 
 * 
 */
public class ControlPTZ extends DmsApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String cmd = data.METHOD + " /device/" + data.CMD + "/" + data.devId;
		if (data.optional != null && !data.optional.isEmpty()) {
			cmd += ("/" + data.optional);
		}
		// NOTE: use gson
		Gson g = new Gson();
		// Z, Duration, H and V are primitives, so they are always sent, as 0 when unset. A null
		// Operation is left out of the JSON entirely.
		String s = g.toJson(data.body);
		return buildNewDmsApi(cmd, s);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public final String METHOD = "POST";

		public final String CMD = "ptz-control";

		public String devId;
		public String optional;

		public Body body = new Body();

		public static class Body {
	        public double Z; //云台缩放通道1-变倍缩小，2-变倍放大.三轴设备不支持
	        public String Operation;//云台的控制类型 up/down/stop/left/lleft/right/rright
	        public int Duration;//持续操作云台的时间
	        public double H;//水平角度中心
	        public double V;//垂直角度中心
		}
	}

	public static class Response extends DmsNewApiResponse {

		public ResponseData data;
		
		@Override
		public void parse(JSONObject jsonObject) {
			try {
		        Gson g = new Gson();
		        data = g.fromJson(jsonObject.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
	            e.printStackTrace();
	        }
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

}
