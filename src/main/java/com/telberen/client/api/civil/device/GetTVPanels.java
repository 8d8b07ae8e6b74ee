/*
 * Queries TV panel records, filtered and paged by the fields of RequestData, and decodes the
 * returned panel list. build turns data into JSON with Gson and passes it to buildCivilApi under
 * the name civil.device.GetTVPanels. createResponse gives the Response type, whose parseData fills
 * ResponseData.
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

public class GetTVPanels extends CivilApiRequest{
	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return this.buildCivilApi("civil.device.GetTVPanels",
				gson.toJson(this.data));
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String TVpanelId;
		public String TVpanelName;
		public String isOpen;
		public String memo;
		/**
		 * The paging values are strings here, so Gson sends a pageNo of "1" as a quoted string,
		 * not a number. Unset values are left out.
		 */
		public String pageNo;
		public String pageSize;
	}
	
	public static class ResponseData{
		/**
		 * Starts as an empty list, because Gson keeps the field initializers of the classes it
		 * constructs. A reply with no panelInfos key therefore gives an empty list rather than
		 * null.
		 */
		public List<PanelInfosElement> panelInfos = new ArrayList<ResponseData.PanelInfosElement>();
		
		public static class PanelInfosElement{
			public String TVpanelId;
			public String TVpanelName;
			public String heightNum;
			public String isOpen;
			public String memo;
			public String widthNum;
		}
	}
	

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

}
