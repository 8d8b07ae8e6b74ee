/*
 * Registers a video share on the square. Eleven RequestData fields are serialized with Gson and
 * passed as civil.square.AddVideoShare to buildCivilApi; they describe the channel, share window,
 * cover, text, type, recording span, category and device. The reply maps to shareVideoId and
 * serverAdd, the server named for uploading the video.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 添加视频到广场的api请求
 */
public class AddVideoShare extends CivilApiRequest {
    public AddVideoShare() {
        // The share times are longs while videoStartTime and videoEndTime are strings, so the two
        // time pairs use different formats. Unset numbers go out as 0 and unset strings are left
        // out.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 通道id
         */
        public String channelId;
        /**
         * 视频分享开始时间
         */
        public long shareStartTime;
        /**
         * 视频分享结束时间
         */
        public long shareEndTime;
        /**
         * 封面地址
         */
        public String picUrl;
        /**
         * 标题
         */
        public String title;
        /**
         * 描述
         */
        public String description;
        /**
         * 分享视频类型 1实景；2录像
         */
        public int type;
        /**
         * 录像开始时间
         */
        public String videoStartTime;
        /**
         * 录像结束时间
         */
        public String videoEndTime;
        /**
         * 视频标签 1家庭 2娱乐 3学习 4风景
         */
        public int category;
        /**
         * 设备id
         */
        public String deviceId;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * 视频id
         */
        public long shareVideoId;
        /**
         * 当前可以上传视频的服务器ip
         */
        public String serverAdd;
    }

    /**
     * 调用添加视频到广场api返回的response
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
                // A missing shareVideoId comes back as 0 and a missing serverAdd as null, so check
                // both before use.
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
        // Example: type 2, category 4, shareStartTime 1000 and shareEndTime 2000 with no strings
        // set give {"shareStartTime":1000,"shareEndTime":2000,"type":2,"category":4}.
        return buildCivilApi("civil.square.AddVideoShare", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
