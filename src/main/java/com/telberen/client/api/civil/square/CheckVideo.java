/*
 * Submits a moderation decision for a shared square video. sharedVideoId, state and category are
 * sent as JSON under civil.square.CheckVideo through buildCivilApi. The reply carries no payload
 * beyond _nouse, so callers set the three fields, build, and use the response from createResponse
 * only for its outcome.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 广场对视频进行审核
 */
public class CheckVideo extends CivilApiRequest {
    public CheckVideo() {
        // state and category both start at 0, which is outside the listed codes, so set them
        // before build.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 分享视频id
         */
        public long sharedVideoId;
        /**
         * 1通过2禁止3删除
         */
        public int state;
        /**
         * 系统标签 1家庭 2娱乐 3学习 4风景
         */
        public int category;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * _nouse stays 0 unless the reply's data object has that exact key.
         */
        public int _nouse;
    }

    /**
     * 调用广场对视频进行审核api返回的response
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
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A parse error is printed and data keeps its earlier value, null on a new
                // Response.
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
        // Approving video 7 into category 2 sends {"sharedVideoId":7,"state":1,"category":2}.
        return buildCivilApi("civil.square.CheckVideo", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
