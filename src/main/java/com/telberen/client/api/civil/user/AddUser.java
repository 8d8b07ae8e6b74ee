/*
 * Registers a single new user through civil.user.AddUser. The caller sets the seven String fields
 * of RequestData on data, and build serializes them for buildCivilApi. parseData reads back only
 * the new userId.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * addUser（添加新用户）
 * 开放给公有云使用
 *
 */
public class AddUser extends CivilApiRequest {

    public RequestData data;

    public AddUser() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Null fields are omitted from the JSON, so a caller sending no groupId or validCode
        // produces JSON without those keys.
        return buildCivilApi("civil.user.AddUser", gson.toJson(this.data));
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
                // If the reply cannot be mapped, data stays null; callers must check it before
                // reading userId.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * 用户ID
         */
        public String userId;
    }

    /**
     * Gson writes each field under its Java name, so these names are the keys the request carries.
     */
    public static class RequestData {
        /**
         * 企业组id
         */
        public String groupId;
        /**
         * 昵称
         */
        public String nickname;
        /**
         * 密码
         */
        public String password;
        /**
         * 手机号
         */
        public String phoneNumber;
        /**
         * 注册方式
         */
        public String registerType;
        /**
         * 用户名
         */
        public String username;
        /**
         * 验证码
         */
        public String validCode;
    }
}
