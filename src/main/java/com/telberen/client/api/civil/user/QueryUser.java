/*
 * Looks up the organizations a user belongs to through civil.user.QueryUser. The caller sets
 * data.userId and build serializes it. parseData maps the reply's userInfos array into entries
 * carrying group id, group name and role.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * queryUser（获取子用户列表）
 *
 */
public class QueryUser extends CivilApiRequest {

    public RequestData data;

    public QueryUser() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // A null userId is omitted, giving {} as the request JSON, since build does not check the
        // required field.
        return buildCivilApi("civil.user.QueryUser", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject resData) {
            Gson gson = new Gson();
            try {
                // When mapping fails, data stays null and the trace is printed.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<UserInfosElement> userInfos;

        {
            // Gson uses the no-argument constructor, so this runs first and a reply missing
            // userInfos yields an empty list.
            this.userInfos = new ArrayList<UserInfosElement>();
        }

        public static class UserInfosElement {
            /**
             * 所在组织ID
             */
            public String groupId;
            /**
             * 所在组织名称（ps：只返回当前分页中的企业组名称，如果要根据企业组ID查询企业组名称调用企业组查询接口）
             */
            public String groupName;
            /**
             * 用户在该组织下的权限
             */
            public String role;

        }
    }

    public static class RequestData {
        /**
         * 用户ID
         * 必填
         */
        public String userId;
    }
}
