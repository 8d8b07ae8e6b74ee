/*
 * Reassigns a device via "civil.group.UpdateDeviceOwner". data names the deviceCode, userId and
 * groupId, build serializes it with Gson for buildCivilApi, and createResponse supplies a Response
 * that parses the reply.
 */
package com.telberen.client.api.civil.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class UpdateDeviceOwner extends CivilApiRequest{
  public RequestData data;

  public UpdateDeviceOwner() {
    data = new RequestData();
  }

  @Override
  public boolean build() {
    Gson gson = new Gson();
    return buildCivilApi("civil.group.UpdateDeviceOwner", gson.toJson(data));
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
        // On a JsonParseException only the stack trace is printed, and data stays null on a fresh
        // Response, so reading data._nouse would then throw a NullPointerException.
        data = gson.fromJson(json.toString(), ResponseData.class);
      } catch (JsonParseException e) {
        e.printStackTrace();
      }
    }
  }

  public static class RequestData {
    public String deviceCode;
    public String userId;
    public String groupId;
  }

  public static class ResponseData {
    public int _nouse;
  }
}
