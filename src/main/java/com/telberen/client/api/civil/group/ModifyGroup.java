/*
 * Sends edits to an existing group through "civil.group.ModifyGroup". data names the target by
 * groupId and carries a new name, description and parent, plus member and leader lists in which
 * each entry has a type string. build turns data into JSON for buildCivilApi, and the Response
 * from createResponse binds the reply into ResponseData.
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

public class ModifyGroup extends CivilApiRequest{
  public RequestData data;

  public ModifyGroup() {
    data = new RequestData();
  }

  @Override
  public boolean build() {
    Gson gson = new Gson();
    return buildCivilApi("civil.group.ModifyGroup", gson.toJson(data));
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
    public String groupName;
    public String groupDesc;
    public String parentGroupId;
    /**
     * Both lists start empty and are sent as [] when left untouched. The String fields are handled
     * differently: Gson drops them while they are null.
     */
    public List<GroupMembersElement> groupMembers = new ArrayList<GroupMembersElement>();
    public List<GroupLeadersElement> groupLeaders = new ArrayList<GroupLeadersElement>();

    public static class GroupMembersElement {
      public String memberUserId;
      public String type;
    }

    public static class GroupLeadersElement {
      public String leaderUserId;
      public String type;
    }
  }

  public static class ResponseData {
    /**
     * This is the only field. A reply lacking this key leaves it at 0.
     */
    public int _nouse;
  }
}
