/*
 * Sends one TVPanelName to the civil.TVPanel.TVPanelNameIsExist call and reads back an isExist
 * integer. build() serializes data with Gson for buildCivilApi, and createResponse() supplies the
 * Response that parses the reply.
 */
package com.telberen.client.api.civil.TVPanel;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
* @ingroup civil_TVPanel
* @par brief 查询TVPanel名称是否存在
*/
public class TVPanelNameIsExist extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public TVPanelNameIsExist() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.TVPanel.TVPanelNameIsExist", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		/**
		 * If this is left null, Gson omits the key and the request body is just {}.
		 */
		public String TVPanelName;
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
		/**
		 * This reads 0 when the reply has no isExist key, so a missing key looks the same as a 0
		 * sent by the server.
		 */
		public int isExist;
	}
}
