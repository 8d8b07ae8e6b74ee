/*
 * Reports status values for one or more TV panels through the civil.TVPanel.UpdateTVPanelState
 * call. The caller adds TVPanelInfosStructElement entries to data.TVPanelInfos. build() serializes
 * the list with Gson for buildCivilApi, and the matching Response keeps only one int field from
 * the reply.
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
* @par brief TVpanel状态更新(构造时和退出时)
*/
public class UpdateTVPanelState extends CivilApiRequest {

	/**
	 * @param data 请求参数
	 */
	public RequestData data;
	
	public UpdateTVPanelState() {
		this.data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.TVPanel.UpdateTVPanelState", gson.toJson(this.data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		/**
		 * The list starts empty, so calling build() without adding entries sends
		 * {"TVPanelInfos":[]} rather than leaving the key out.
		 */
		public List<TVPanelInfosStructElement> TVPanelInfos = new ArrayList<TVPanelInfosStructElement>();
		
		public static class TVPanelInfosStructElement {
			/**
			 * Both fields are primitives, so each entry always carries both keys, and any value
			 * that was never set is sent as 0.
			 */
			public long TVPanelId;
			public int status;
		}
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
