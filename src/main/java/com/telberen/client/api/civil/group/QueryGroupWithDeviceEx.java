/*
 * Requests a paged device listing for a group via "civil.group.QueryGroupWithDeviceEx", using the
 * same request fields as QueryGroupWithDevice. build serializes data with Gson for buildCivilApi,
 * and createResponse returns a Response whose parseData binds the reply into ResponseData. Each
 * device splits its channels into three typed lists (video output, video input and zb) instead of
 * a single list. The page count, group fields and child groups sit beside the devices.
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

public class QueryGroupWithDeviceEx extends CivilApiRequest{
  public RequestData data;

  public QueryGroupWithDeviceEx() {
    data = new RequestData();
  }

  @Override
  public boolean build() {
    Gson gson = new Gson();
    return buildCivilApi("civil.group.QueryGroupWithDeviceEx", gson.toJson(data));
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
        // Binding is by field name, so a reply that used differently spelled keys, such as a plain
        // "channels", would be ignored and would leave all three channel lists empty.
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
     * Sent as JSON strings because the fields are typed String. A null value is left out of the
     * request entirely.
     */
    public String pageNo;
    public String pageSize;
  }

  public static class ResponseData {
    public String pageCount;
    public String groupId;
    public String groupName;
    public String groupDesc;
    public List<DevicesElement> devices = new ArrayList<DevicesElement>();
    public List<ChildGroupInfosElement> childGroupInfos = new ArrayList<ChildGroupInfosElement>();

    public static class DevicesElement {
      public String deviceId;
      public String name;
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
      /**
       * All three lists begin empty, so a device with no channels of one kind reads as an empty
       * list, not null, unless the reply sends null explicitly.
       */
      public List<VideoOutputChannelsElement> videoOutputChannels = new ArrayList<VideoOutputChannelsElement>();
      public List<VideoInputChannelsElement> videoInputChannels = new ArrayList<VideoInputChannelsElement>();
      public List<ZbChannelsElement> zbChannels = new ArrayList<ZbChannelsElement>();

      public static class VideoOutputChannelsElement {
        public int channelId;
        public String channelName;
        public String functions;
        public String channelPicUrl;
        public String channelAbility;
        public boolean channelOnline;
      }

      public static class VideoInputChannelsElement {
        public int channelId;
        public String channelName;
        public String functions;
        public int alarmStatus;
        public String channelPicUrl;
        public String channelAbility;
        public boolean channelOnline;
        public int sdcardState;
        /**
         * Only input channels carry this flag and the alarm and sdcard fields. Output and zb
         * entries have no such fields.
         */
        public boolean isShared;
      }

      public static class ZbChannelsElement {
        public int channelId;
        public String channelName;
        public String zbDeviceId;
        public String zbType;
        public String zbModel;
        public String zbStatus;
        public String zbPlan;
        public boolean channelOnline;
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
