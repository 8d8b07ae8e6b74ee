/*
 * Moves a user to another enterprise group through civil.user.UpdateUserOrganized. build
 * serializes the two String ids from data. parseData maps the reply onto ResponseData, which holds
 * only the placeholder _nouse.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * updateUserOrganized（用户变换企业组）
 *
 */
public class UpdateUserOrganized extends CivilApiRequest {

    public RequestData data;

    public UpdateUserOrganized() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // A null groupId or userId is dropped from the JSON; build passes it on without checking
        // either.
        return buildCivilApi("civil.user.UpdateUserOrganized", gson.toJson(this.data));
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
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Since the reply carries no useful data, a non-null data on the Response mainly shows that
     * parsing succeeded; _nouse reads 0 when absent.
     */
    public static class ResponseData {
        /**
         * 预留字段
         */
        public int _nouse;
    }

    public static class RequestData {
        /**
         * 企业组ID
         * 必填
         */
        public String groupId;
        /**
         * 用户ID
         * 必填
         */
        public String userId;
    }
}
