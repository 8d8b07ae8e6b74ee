/*
 * Sends a TVpanelId to the civil.device.DeleteTVPanel call. build() serializes data with Gson for
 * buildCivilApi, and createResponse() supplies a Response that keeps only an int field from the
 * reply.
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
* @par brief 删除TVpanel
*/
public class DeleteTVPanel extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public DeleteTVPanel() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.device.DeleteTVPanel", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		/**
		 * The JSON key is TVpanelId with a lower-case p, exactly as the field is named. It is a
		 * String here, unlike the long TVPanelId in UpdateTVPanelState.
		 */
		public String TVpanelId;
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
