/*
 * Pages through a group's devices via "civil.group.QueryGroupWithDevice". Callers set groupId,
 * type, pageNo and pageSize in data, and build serializes it with Gson and hands the method name
 * and JSON to buildCivilApi. createResponse yields a Response that binds the reply into
 * ResponseData. The reply holds the group's own fields, a pageCount, the child groups, and a
 * device list in which each entry carries one flat channel list mixing video and zb fields.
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

public class QueryGroupWithDevice extends CivilApiRequest{
  public RequestData data;

  public QueryGroupWithDevice() {
    data = new RequestData();
  }

  @Override
  public boolean build() {
    Gson gson = new Gson();
    return buildCivilApi("civil.group.QueryGroupWithDevice", gson.toJson(data));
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
    public String groupId;
    public String type;
    /**
     * Page number and size are typed String, so Gson writes them as JSON strings such as "1" and
     * "20", not as numbers. Leaving either one null drops its key from the request.
     */
    public String pageNo;
    public String pageSize;
  }

  public static class ResponseData {
    /**
     * Held as text, like the paging inputs, so it must be parsed before any arithmetic.
     */
    public String pageCount;
    public String groupId;
    public String groupName;
    public String groupDesc;
    public List<DevicesElement> devices = new ArrayList<DevicesElement>();
    public List<ChildGroupInfosElement> childGroupInfos = new ArrayList<ChildGroupInfosElement>();

    public static class DevicesElement {
      public String deviceId;
      public String name;
      /**
       * The boolean fields read as false when their key is missing from a device entry.
       */
      public boolean online;
      public String version;
      public String dms;
      public boolean beSharedFrom;
      public boolean beSharedTo;
      public boolean beAuthorizeTo;
      public String acceptUserId;
      public String deviceModel;
      public String baseline;
      public String deviceType;
      public boolean beAuthorizeFrom;
      public String ability;
      public String deviceOwner;
      public String ownerUsername;
      public String ownerNickname;
      public boolean canBeUpgrade;
      public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

      /**
       * One class covers every channel here, so any field whose key a channel entry lacks stays at
       * null, 0 or false.
       */
      public static class ChannelsElement {
        public int channelId;
        public String channelName;
        public String functions;
        public int alarmStatus;
        public String channelPicUrl;
        public String channelAbility;
        public String zbDeviceId;
        public String zbType;
        public String zbModel;
        public String zbStatus;
        public String zbPlan;
        public int channelType;
        public boolean channelOnline;
        public int sdcardState;
      }
    }

    public static class ChildGroupInfosElement {
      public String groupId;
      public String groupName;
      public String groupDesc;
      public String parentGroupId;
      public String parentGroupName;
    }
  }
}
