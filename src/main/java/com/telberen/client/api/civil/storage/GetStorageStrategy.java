/*
 * Fetches the current cloud storage strategy for a device channel through
 * civil.storage.GetStorageStrategy. build serializes data's two ids into the request JSON. The
 * Response built by createResponse maps the reply onto the times, name, status, id and remaining
 * seconds in ResponseData.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * getStorageStrategy（获取策略）
 *
 */
public class GetStorageStrategy extends CivilApiRequest {

    public RequestData data;

    public GetStorageStrategy() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.GetStorageStrategy", gson.toJson(this.data));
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
                // Keys missing from the reply leave the int and long fields at 0 and name null, so
                // a 0 status cannot be told apart from an absent one; Gson ignores unknown keys.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * 当前策略生效时间
         */
        public int beginTime;
        /**
         * 当前策略过期时间
         */
        public int endTime;
        /**
         * 策略名称
         */
        public String name;
        /**
         * 策略生效状态
         * 0：未生效
         * 1：生效中
         */
        public int status;
        /**
         * 云存储策略id
         */
        public long strategyId;
        /**
         * 云存储剩余时间/s
         */
        public int timeLeft;
    }

    /**
     * channelId and deviceId are dropped from the JSON when null, so setting only deviceId sends
     * an object with that single key.
     */
    public static class RequestData {
        public String channelId;
        public String deviceId;
    }
}
