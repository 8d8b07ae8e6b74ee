/*
 * Asks whether a device is already bound. build turns data into JSON with Gson under the command
 * civil.device.CheckDeviceBindOrNot, and Gson maps the reply's data object onto ResponseData.
 * ApiCreatorTest compares this exact text with the generator's output.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
* @ingroup civil.device
* @par brief 查询设备是否已被绑定
*/
public class CheckDeviceBindOrNot extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public CheckDeviceBindOrNot() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Gson omits null fields by default, so a request with deviceId unset sends {}.
		return buildCivilApi("civil.device.CheckDeviceBindOrNot", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		public String deviceId;
	}
	
	public static class Response extends CivilApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// data then stays null, even though the API code has already been set.
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public boolean isBind;
	}
}
