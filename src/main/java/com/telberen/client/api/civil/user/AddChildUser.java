/*
 * Creates several child users in one call to civil.user.AddChildUser. The caller appends
 * ChildUsersElement entries to data.childUsers, and build serializes that list into the request
 * JSON. parseData maps the reply into ResultsElement entries, each holding a username and its
 * result code.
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
 * addChildUser（批量添加子用户）
 * 根据用户名创建新用户；
 * 根据手机号随机生成用户名，创建新用户
 *
 */
public class AddChildUser extends CivilApiRequest {

    public RequestData data;

    public AddChildUser() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // An empty childUsers list still produces a request, with JSON {"childUsers":[]}.
        return buildCivilApi("civil.user.AddChildUser", gson.toJson(this.data));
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
                // On a parse failure data is left null after the trace is printed.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<ResultsElement> results;

        {
            this.results = new ArrayList<ResultsElement>();
        }

        /**
         * Codes come per entry, so one batch can hold both successes and failures; each entry
         * names its user by username.
         */
        public static class ResultsElement {
            /**
             * 返回码
             * 0-添加成功
             * 1-账户已存在
             * 103-该用户不是主账号
             */
            public int resultCode;
            /**
             * 用户名
             */
            public String username;
        }
    }

    public static class RequestData {
        public List<ChildUsersElement> childUsers;

        {
            this.childUsers = new ArrayList<ChildUsersElement>();
        }

        /**
         * Each null field, including nickname and remark, is left out of its element's JSON, so an
         * entry with only phoneNumber set sends just that key.
         */
        public static class ChildUsersElement {
            /**
             * 密码
             */
            public String password;
            /**
             * 手机号
             */
            public String phoneNumber;
            /**
             * 用户名
             */
            public String username;

            public String nickname;
            public String remark;

        }
    }
}
