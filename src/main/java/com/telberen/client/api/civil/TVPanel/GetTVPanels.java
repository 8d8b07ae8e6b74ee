/*
 * Request for civil.TVPanel.GetTVPanels. data is serialized with Gson and passed to buildCivilApi,
 * and the reply is mapped onto ResponseData, which holds a page count and a list of panels.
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

public class GetTVPanels extends CivilApiRequest
{
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return this.buildCivilApi("civil.TVPanel.GetTVPanels", gson.toJson(data));
	}
	
	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	
	public RequestData data = new RequestData();

	public static class RequestData
	{
		/**
		 * Primitive fields are always sent, so TVPanelId, isOpen, pageNo and pageSize go out as 0
		 * when not set, while null strings are left out.
		 */
		public String TVPanelName;
		public long TVPanelId;
		public int isOpen;
		public String memo;
		public int pageNo;
		public int pageSize;
	}

	public static class Response extends CivilApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject json)
		{
			Gson gson = new Gson();
			try
			{
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e)
			{
				e.printStackTrace();
			}
		}

	}

	public static class ResponseData
	{
		public int pageCount;
		/**
		 * This stays the initialised empty list when the reply has no panelInfos key.
		 */
		public List<PanelInfosElement> panelInfos = new ArrayList<PanelInfosElement>();

		public static class PanelInfosElement
		{
			public String memo;
			public int uprightNum;
			public int acrossNum;
			public String TVPanelName;
			public int isOpen;
			public long TVPanelId;
		}
	}
}
