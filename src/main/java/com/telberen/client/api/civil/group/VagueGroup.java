/*
 * Searches by keyword via "civil.group.VagueGroup". Callers set keywords and a type string, build
 * serializes data with Gson for buildCivilApi, and the Response from createResponse binds the
 * reply into three separate result lists of users, devices and groups.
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

public class VagueGroup extends CivilApiRequest{
  public RequestData data;

  public VagueGroup() {
    data = new RequestData();
  }

  @Override
  public boolean build() {
    Gson gson = new Gson();
    return buildCivilApi("civil.group.VagueGroup", gson.toJson(data));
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
    public String keywords;
    public String type;
  }

  public static class ResponseData {
    /**
     * All three lists start empty, so a reply that omits one of them leaves that list empty rather
     * than null.
     */
    public List<UsersElement> users = new ArrayList<UsersElement>();
    public List<DevicesElement> devices = new ArrayList<DevicesElement>();
    public List<GroupsElement> groups = new ArrayList<GroupsElement>();

    public static class UsersElement {
      public String userId;
      public String username;
      public String roleId;
      public String groupId;
    }

    public static class DevicesElement {
      public String deviceId;
      public String name;
      public String groupId;
      /**
       * Reads as false when the device entry has no online key.
       */
      public boolean online;
    }

    public static class GroupsElement {
      public String groupId;
      public String groupName;
      /**
       * The field order differs from the other group entries but has no effect, because Gson binds
       * by name.
       */
      public String parentGroupId;
      public String groupDesc;
    }
  }
}
