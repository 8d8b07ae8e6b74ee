/*
 * Deletes groups in bulk through "civil.group.DeleteGroup". Callers add ids to data.groupIds,
 * build serializes them with Gson for buildCivilApi, and the Response from createResponse parses a
 * list of statuses, one per group.
 */
package com.telberen.client.api.civil.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteGroup extends CivilApiRequest{
  public RequestData data;

  public DeleteGroup() {
    data = new RequestData();
  }

  @Override
  public boolean build() {
    Gson gson = new Gson();
    return buildCivilApi("civil.group.DeleteGroup", gson.toJson(data));
  }

  @Override
  public TelberenResponse createResponse() {
    return new Response();
  }

  public static class Response extends CivilApiResponse {
    public ResponseData data;

    @Override
    public void parseData(JSONObject json) {
      Gson gson = new Gson();
      try {
        data = gson.fromJson(json.toString(), ResponseData.class);
      } catch (JsonParseException e) {
        e.printStackTrace();
      }
    }
  }

  public static class RequestData {
    /**
     * Starts empty, so a request built without adding any ids sends an empty array.
     */
    public List<String> groupIds = new ArrayList<String>();
  }

  public static class ResponseData {
    public List<StatusElement> status = new ArrayList<StatusElement>();

    /**
     * Pairs a groupId with a numeric code held as a long.
     */
    public static class StatusElement {
      public long code;
      public String groupId;
    }
  }
}
