/*
 * Asks civil.storage.GetLocalRecordUrl for a playback url covering a time span on one device.
 * Callers set the fields on data before build, which turns them into JSON for buildCivilApi. The
 * returned Response then maps the reply's url field in parseData.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * getLocalRecordUrl（录像回放发起）
 *
 */
public class GetLocalRecordUrl extends CivilApiRequest {

    /**
     * beginTime and endTime are primitive longs, so they are always sent, as 0 when unset, while a
     * null deviceId is dropped from the JSON.
     */
    public RequestData data;

    public GetLocalRecordUrl() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.GetLocalRecordUrl", gson.toJson(this.data));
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
                // A parse failure only prints the trace, leaving data null.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * 回放播放地址
         */
        public String url;
    }

    public static class RequestData {
        /**
         * 开始时间
         */
        public long beginTime;
        /**
         * 设备id
         */
        public String deviceId;
        /**
         * 结束时间
         */
        public long endTime;
    }
}
