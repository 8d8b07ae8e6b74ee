/*
 * Request for civil.TVPanel.DeleteTVPanel that sends the panel ids in data as JSON through
 * buildCivilApi and reads the reply into a Response.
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

public class DeleteTVPanel extends CivilApiRequest
{
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return this.buildCivilApi("civil.TVPanel.DeleteTVPanel", gson.toJson(data));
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
		 * An empty list is still sent, as an empty JSON array.
		 */
		public List<Long> TVPanelIds = new ArrayList<Long>();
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
				// On a JsonParseException the trace is printed and data keeps its previous value,
				// which is null on a fresh Response.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e)
			{
				e.printStackTrace();
			}
		}

	}

	public static class ResponseData
	{
		public int _nouse;
	}
}
