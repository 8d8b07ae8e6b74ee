/*
 * Request for civil.TVPanel.SaveOrUpdateTVPanel that sends a whole panel as JSON through
 * buildCivilApi and reads back a TVPanelId. The panel includes its layout counts and its nested
 * screens with their NVD channels.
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

public class SaveOrUpdateTVPanel extends CivilApiRequest
{
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return this.buildCivilApi("civil.TVPanel.SaveOrUpdateTVPanel", gson.toJson(data));
	}
	
	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	
	public RequestData data = new RequestData();

	public static class RequestData
	{
		public List<ScreenInfosElement> screenInfos = new ArrayList<ScreenInfosElement>();
		/**
		 * This is sent as 0 when left unset, because Gson always writes primitives.
		 */
		public long TVPanelId;
		public int uprightNum;
		public String memo;
		public int isOpen;
		public String TVPanelName;
		public int acrossNum;

		public static class ScreenInfosElement
		{
			public long screenId;
			/**
			 * Each screen's NVD entries are serialized as a nested array, and an empty list goes
			 * out as [].
			 */
			public List<NVDInfosStructElement> NVDInfos = new ArrayList<NVDInfosStructElement>();
			public int sort;
			public String screenName;

			public static class NVDInfosStructElement
			{
				public int NVDChannelId;
				public String NVDDeviceId;
				public long screenNVDchnId;
			}
		}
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
		/**
		 * This is held as a String here although the request uses a long. Gson also reads a JSON
		 * number into a String field.
		 */
		public String TVPanelId;
	}
}
