/*
 * Sends username, alias and remark to the civil.chat.AliasFriend call. build() turns the three
 * strings into JSON with Gson and passes it to buildCivilApi. The Response parses the reply into a
 * ResponseData with a single int field.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
* @ingroup civil_chat
* @par brief 好友备注
*/
public class AliasFriend extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public AliasFriend() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.chat.AliasFriend", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		/**
		 * Each string left null is omitted from the JSON, so setting only username and alias sends
		 * exactly two keys.
		 */
		public String username;
		public String alias;
		public String remark;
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
