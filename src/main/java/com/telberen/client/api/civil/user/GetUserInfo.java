/*
 * Fetches profile fields for a user through civil.user.GetUserInfo. The request carries only the
 * placeholder _nouse, and parseData maps the reply onto six String fields in ResponseData.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * GetUserInfo（CID用户信息接口）
 *
 */
public class GetUserInfo extends CivilApiRequest {

    /**
     * Created by the constructor and serialized by build; with nothing to set, callers can call
     * build directly.
     */
    public RequestData data;

    public GetUserInfo() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The request JSON is always {"_nouse":0} unless _nouse is changed.
        return buildCivilApi("civil.user.GetUserInfo", gson.toJson(this.data));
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
                // On failure the trace is printed and data remains null.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isChildFlag is a String rather than a boolean, so callers compare its text; any field absent
     * from the reply stays null.
     */
    public static class ResponseData {
        /**
         * 是否子账号
         */
        public String isChildFlag;
        /**
         * 昵称
         */
        public String nickname;
        /**
         * 手机号码
         */
        public String phoneNumber;
        /**
         * 头像地址
         */
        public String userIcon;
        /**
         * 用户ID
         */
        public String userId;
        /**
         * 用户名
         */
        public String username;

    }

    public static class RequestData {
        /**
         * 预留字段
         */
        public int _nouse;
    }
}
