/*
 * Likes or unlikes a shared video. sharedVideoId and type are serialized by Gson and sent as
 * civil.square.UpdatePrize to buildCivilApi. The reply's prizeNum, the like count, is mapped into
 * ResponseData.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 视频点赞取消点赞
 */
public class UpdatePrize extends CivilApiRequest {
    public UpdatePrize() {
        // type starts at 0, which is neither like nor cancel, so set it before build.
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
         * 点赞1点赞2取消点赞
         */
        public int type;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * 点赞数量
         */
        public int prizeNum;
    }

    /**
     * 调用视频点赞取消点赞api返回的response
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
                // prizeNum reads as 0 when the key is absent.
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On a parse error data keeps its earlier value, null on a new Response.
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
        // Liking video 3 sends {"sharedVideoId":3,"type":1}; cancelling the like sends type 2.
        return buildCivilApi("civil.square.UpdatePrize", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
