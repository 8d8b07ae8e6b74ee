/*
 * Uploads a share record. Four string ids in RequestData are serialized by Gson and sent under
 * civil.share.SetHeadmanDeviceShare through buildCivilApi. The response's data object is mapped
 * onto a ResponseData that carries only _nouse. Callers set the ids, call build, and check the
 * outcome through the response created by createResponse.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 上传分享的api请求
 */
public class SetHeadmanDeviceShare extends CivilApiRequest {
    public SetHeadmanDeviceShare() {
        // Every request field is a String and starts null. Gson leaves null fields out, so an
        // unset groupId is simply absent from the JSON.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 分享用户id
         */
        public String shareUserId;
        /**
         * 频道id
         */
        public String channelSeq;
        /**
         * 设备id
         */
        public String deviceCode;
        /**
         * 分组id
         */
        public String groupId;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * _nouse is the only field; it stays 0 unless the data object has a key with that exact
         * name.
         */
        public int _nouse;
    }

    /**
     * 调用上传分享api返回的response
     */
    public static class Response extends CivilApiResponse {
        /**
         * 响应数据体
         */
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJSON) {
            Gson gson = new Gson();
            try {
                // Even an empty data object such as {} parses to a ResponseData instance, so data
                // is non-null after any successful parse.
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求数据体
     */
    public RequestData data;


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With only shareUserId "u1" and deviceCode "d1" set, the body is
        // {"shareUserId":"u1","deviceCode":"d1"}.
        return buildCivilApi("civil.share.SetHeadmanDeviceShare", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
