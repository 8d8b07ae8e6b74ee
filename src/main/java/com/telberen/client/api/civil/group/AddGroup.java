/*
 * Builds the request for the "civil.group.AddGroup" call and reads its reply. Callers fill the
 * public data field with a name, description, parent id and lists of member, leader and special
 * ids. build serializes data with Gson and passes the method name and JSON to buildCivilApi,
 * returning its boolean. createResponse supplies a Response whose parseData maps the reply onto
 * ResponseData, which holds the new groupId.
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

public class AddGroup extends CivilApiRequest{
  public RequestData data;

  public AddGroup() {
    data = new RequestData();
  }

  /**
   * With Gson's default settings, fields left null are omitted from the JSON. The three lists
   * start empty, so untouched ones are sent as [] rather than dropped.
   */
  @Override
  public boolean build() {
    Gson gson = new Gson();
    return buildCivilApi("civil.group.AddGroup", gson.toJson(data));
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
        // The JSONObject is printed back to text for Gson to bind. On a JsonParseException only
        // the stack trace is printed, and data keeps its previous value, which is null on a fresh
        // Response.
        data = gson.fromJson(json.toString(), ResponseData.class);
      } catch (JsonParseException e) {
        e.printStackTrace();
      }
    }
  }

  public static class RequestData {
    public String groupName;
    public String groupDesc;
    public String parentGroupId;
    public List<GroupMembersElement> groupMembers = new ArrayList<GroupMembersElement>();
    public List<GroupLeadersElement> groupLeaders = new ArrayList<GroupLeadersElement>();
    public List<SpecialsElement> specials = new ArrayList<SpecialsElement>();

    public static class GroupMembersElement {
      public String memberUserId;
    }

    public static class GroupLeadersElement {
      public String leaderUserId;
    }

    public static class SpecialsElement {
      public String specialId;
    }
  }

  public static class ResponseData {
    public String groupId;
  }
}
