/*
 * Sends a taskId and a taskName to the civil.TVPanel.UpdateTVTask call. build() serializes data
 * with Gson for buildCivilApi, and createResponse() supplies the parser for the reply.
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
* @par brief 更新任务
*/
public class UpdateTVTask extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public UpdateTVTask() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.TVPanel.UpdateTVTask", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		/**
		 * taskId is a primitive, so an unset id is still sent as 0. Only a null taskName is
		 * dropped from the JSON.
		 */
		public long taskId;
		public String taskName;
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
