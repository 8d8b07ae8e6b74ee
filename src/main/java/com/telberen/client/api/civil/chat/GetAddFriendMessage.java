/*
 * Requests messages from civil.chat.GetAddFriendMessage using mode, msgId and count, and parses
 * the reply into ResponseData.messages. build() serializes the three numbers with Gson for
 * buildCivilApi. createResponse() returns the Response whose parseData fills messages, and each
 * message gets its own nested initiatorInfo.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
* @ingroup civil_chat
* @par brief 获取好友消息
*/
public class GetAddFriendMessage extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public GetAddFriendMessage() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.chat.GetAddFriendMessage", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		/**
		 * All three fields are primitives, so each one is always sent; an unset count goes out as
		 * 0.
		 */
		public int mode;
		public long msgId;
		public int count;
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
		public List<MessagesElement> messages = new ArrayList<MessagesElement>();
		
		public static class MessagesElement {
			public long msgId;
			public String initiatorUsername;
			public String acceptUsername;
			public int status;
			/**
			 * lastTime and originalTime are ints. A reply number beyond int range makes Gson throw
			 * a JsonParseException subtype, which parseData catches, so data stays null.
			 */
			public int lastTime;
			public InitiatorInfo initiatorInfo = new InitiatorInfo();
			public int originalTime;
			
			public static class InitiatorInfo {
				public String nickname;
				public String userIcon;
			}
		}
	}
}
