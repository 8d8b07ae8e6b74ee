/*
 * Fetches the playback URL and duration of one shared video. shareVideoId is serialized by Gson
 * and sent as civil.square.GetVideoShareUrl through buildCivilApi. videoUrl and videoTime are then
 * mapped back from the reply's data object.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 获取视频分享url
 */
public class GetVideoShareUrl extends CivilApiRequest {
    public GetVideoShareUrl() {
        // shareVideoId starts at 0 and is always written, so an unset request sends
        // {"shareVideoId":0}.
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
         * 视频URL地址
         */
        public String videoUrl;
        /**
         * 视频总时长 单位s
         */
        public String videoTime;
    }

    /**
     * 调用获取视频分享url api返回的response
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
                // videoTime arrives as a String, so arithmetic needs a conversion first. For
                // example, Integer.parseInt("125") gives 125 seconds, which is 2 min 5 s; a value
                // that is not a whole number makes parseInt throw.
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A parse error leaves data unchanged, null on a new Response.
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
        // For video 8 the body is {"shareVideoId":8}.
        return buildCivilApi("civil.square.GetVideoShareUrl", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
