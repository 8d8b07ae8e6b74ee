/*
 * Request for civil.TVPanel.QueryTVTask that sends a TVPanelId through buildCivilApi and maps the
 * reply onto a list of tasks, each with a name and an id.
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

public class QueryTVTask extends CivilApiRequest
{
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return this.buildCivilApi("civil.TVPanel.QueryTVTask", gson.toJson(data));
	}
	
	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	
	public RequestData data = new RequestData();

	public static class RequestData
	{
		public long TVPanelId;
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
				// If the reply cannot be parsed, the trace is printed and data keeps its prior
				// value, which is null for a new Response.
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
		 * This is left empty when the reply has no taskInfo key.
		 */
		public List<TaskInfoElement> taskInfo = new ArrayList<TaskInfoElement>();

		public static class TaskInfoElement
		{
			public String taskName;
			public long taskId;
		}
	}
}
