/*
 * Deletes one square video by id. shareVideoId is serialized by Gson and sent as
 * civil.square.DeleteShareVideo through buildCivilApi. The data object in the reply is mapped to a
 * ResponseData holding only _nouse.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 广场视频删除
 */
public class DeleteShareVideo extends CivilApiRequest {
    public DeleteShareVideo() {
        // The JSON key here is shareVideoId, not sharedVideoId as in CheckVideo and AddComment. It
        // starts at 0, so a request built without setting it sends {"shareVideoId":0}.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 分享视频id
         */
        public long shareVideoId;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * _nouse stays 0 unless the data object has that exact key.
         */
        public int _nouse;
    }

    /**
     * 调用广场视频删除api返回的response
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
                // A parse error is printed and leaves data as it was, null on a freshly created
                // Response.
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
        return buildCivilApi("civil.square.DeleteShareVideo", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
