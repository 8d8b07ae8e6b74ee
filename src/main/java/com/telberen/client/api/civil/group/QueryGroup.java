/*
 * Reads one group's details through "civil.group.QueryGroup". data carries a groupId and a type
 * string, build serializes it with Gson for buildCivilApi, and the Response from createResponse
 * binds the reply to ResponseData. The result nests three lists under the group: users, child
 * groups and devices, and each device has its own channel list.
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

public class QueryGroup extends CivilApiRequest{
  public RequestData data;

  public QueryGroup() {
    data = new RequestData();
  }

  @Override
  public boolean build() {
    Gson gson = new Gson();
    return buildCivilApi("civil.group.QueryGroup", gson.toJson(data));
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
        // Gson matches JSON keys to these field names exactly and ignores keys with no matching
        // field. An absent list key leaves the empty list set by the field's initializer.
        data = gson.fromJson(json.toString(), ResponseData.class);
      } catch (JsonParseException e) {
        e.printStackTrace();
      }
    }
  }

  public static class RequestData {
    public String groupId;
    public String type;
  }

  public static class ResponseData {
    public String groupId;
    public String groupName;
    public String groupDesc;
    public List<UsersElement> users = new ArrayList<UsersElement>();
    public List<ChildGroupInfosElement> childGroupInfos = new ArrayList<ChildGroupInfosElement>();
    public List<DevicesElement> devices = new ArrayList<DevicesElement>();

    public static class UsersElement {
      public String roleId;
      public String userId;
      public String username;
      public String userRole;
      public String isChildUser;
    }

    public static class ChildGroupInfosElement {
      public String groupId;
      public String groupName;
      public String groupDesc;
      /**
       * Here these two fields are named groupParentId and groupParentName, unlike the
       * parentGroupId and parentGroupName used by the other child-group entries in this package,
       * so the reply keys must use this spelling.
       */
      public String groupParentId;
      public String groupParentName;
    }

    public static class DevicesElement {
      public String deviceId;
      public String name;
      /**
       * Reads as false when a device entry has no online key.
       */
      public boolean online;
      public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

      public static class ChannelsElement {
        public int channelId;
        public String channelName;
        public String functions;
      }
    }
  }
}
