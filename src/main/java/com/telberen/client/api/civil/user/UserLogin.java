/*
 * Logs a user in through civil.user.UserLogin. The caller sets appId and clientName on data, and
 * build serializes them. parseData maps the reply onto ResponseData, which holds profile fields, a
 * push status, a nested LastLoginInfo and a nested P2pServer address.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * userLogin（CID平台用户帐号登录接口）
 *
 */
public class UserLogin extends CivilApiRequest {

    public RequestData data;

    public UserLogin() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Only appId and clientName are sent, and either is left out of the JSON when null.
        return buildCivilApi("civil.user.UserLogin", gson.toJson(this.data));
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
                // If mapping fails the trace is printed and data stays null, so the nested objects
                // are unreachable too.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * 云存储类型
         */
        public String cloudType;
        /**
         * 是否企业账号 boolean false
         */
        public boolean enterpriseType;
        /**
         * 最后登录信息
         */
        public LastLoginInfo lastLoginInfo;
        {
            // Runs when Gson constructs ResponseData, so with no lastLoginInfo key in the reply
            // the object still exists, with null strings and timestamp 0.
            this.lastLoginInfo = new LastLoginInfo();
        }
        /**
         * 昵称
         */
        public String nickname;
        /**
         * 手机号
         */
        public String phoneNumber;
        /**
         * 推送状态 int 0
         */
        public int pushStatus;
        /**
         * 用户头像地址
         */
        public String userIcon;
        /**
         * 用户名
         */
        public String username;

        public P2pServer p2pServer;
        {
            // Same pattern for p2pServer: if it is absent from the reply, it holds a null ip and
            // port 0, so callers cannot tell an unset port from an explicit 0.
            this.p2pServer = new P2pServer();
        }

        public static class LastLoginInfo {
            /**
             * 客户端名称
             */
            public String clientName;
            /**
             * 客户端类型（Android、IOS、PC）
             */
            public String clientType;
            /**
             * 客户端IP
             */
            public String ip;
            /**
             * IP所在地
             */
            public String refLocation;
            /**
             * 上次登录时间
             */
            public long timestamp;

        }

        public static class P2pServer {
            public String ip;
            public int port;
        }
    }

    public static class RequestData {
        /**
         * 应用ID
         */
        public String appId;
        /**
         * 客户端名称
         */
        public String clientName;
    }
}
