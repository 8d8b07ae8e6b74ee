/*
 * Request for civil.TVPanel.QueryNVDchannels that sends a taskId and a screenId as JSON through
 * buildCivilApi and maps the reply onto a list of channel entries.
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

public class QueryNVDchannels extends CivilApiRequest
{
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return this.buildCivilApi("civil.TVPanel.QueryNVDchannels", gson.toJson(data));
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
		 * Both ids are primitives, so an unset one is sent as 0 rather than omitted.
		 */
		public long taskId;
		public long screenId;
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
				// On a JsonParseException the stack trace is printed and data keeps its previous
				// value, which is null on a fresh Response.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e)
			{
				e.printStackTrace();
			}
		}

	}

	public static class ResponseData
	{
		public List<ChannelInfosElement> channelInfos = new ArrayList<ChannelInfosElement>();

		/**
		 * Gson fills each entry from JSON keys spelled exactly like these field names.
		 */
		public static class ChannelInfosElement
		{
			public int OSDCover;
			public int IPCChannelId;
			public String NVDDeviceId;
			public String IPCDeviceId;
			public int streamType;
			public String OSDCaptions;
			public long taskId;
			public int NVDChannelId;
			public int interval;
			public int sort;
		}
	}
}
