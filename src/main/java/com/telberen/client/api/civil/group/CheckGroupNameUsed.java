/*
 * Asks the "civil.group.CheckGroupNameUsed" call whether a group name is taken. build sends
 * data.groupName as JSON through buildCivilApi, and the Response from createResponse binds the
 * reply into ResponseData.
 */
package com.telberen.client.api.civil.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class CheckGroupNameUsed extends CivilApiRequest{
  public RequestData data;

  public CheckGroupNameUsed() {
    data = new RequestData();
  }

  @Override
  public boolean build() {
    Gson gson = new Gson();
    return buildCivilApi("civil.group.CheckGroupNameUsed", gson.toJson(data));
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
    public String groupName;
  }

  public static class ResponseData {
    /**
     * Held as an int, not a boolean. A reply without this key leaves it at 0.
     */
    public int isUsed;
  }
}
