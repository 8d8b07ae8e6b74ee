/*
 * Lists a group's users one page at a time through "civil.group.QueryGroupWithUser". Callers fill
 * groupId, type, pageNo and pageSize, and build serializes data with Gson for buildCivilApi. The
 * Response from createResponse binds the reply's page count, group fields, users and child groups
 * into ResponseData.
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

public class QueryGroupWithUser extends CivilApiRequest{
  public RequestData data;

  public QueryGroupWithUser() {
    data = new RequestData();
  }

  @Override
  public boolean build() {
    Gson gson = new Gson();
    return buildCivilApi("civil.group.QueryGroupWithUser", gson.toJson(data));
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
     * These travel as strings: pageNo "2" is sent as the quoted JSON string "2". Null values are
     * dropped from the JSON.
     */
    public String pageNo;
    public String pageSize;
  }

  public static class ResponseData {
    public String pageCount;
    public String groupId;
    public String groupName;
    public String groupDesc;
    public List<UsersElement> users = new ArrayList<UsersElement>();
    public List<ChildGroupInfosElement> childGroupInfos = new ArrayList<ChildGroupInfosElement>();

    public static class UsersElement {
      public String roleId;
      public String userId;
      public String username;
      public String phoneNumber;
      public String nickname;
      /**
       * mode is the only int among the user fields, and a missing key reads as 0.
       */
      public int mode;
      public String remark;
      public String userRole;
      /**
       * Typed String rather than boolean, so the reply's value is kept as text.
       */
      public String isChildUser;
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
