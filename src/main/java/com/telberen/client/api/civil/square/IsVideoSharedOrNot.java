/*
 * Checks whether the video of a channel on a device is already set up for sharing and, if so,
 * returns its settings. channelId and deviceId are sent as JSON under
 * civil.square.IsVideoSharedOrNot via buildCivilApi. videoId, title, description and category come
 * back in ResponseData.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 通过通道id判断视频是否被配置,有就返回配置信息
 */
public class IsVideoSharedOrNot extends CivilApiRequest {
    public IsVideoSharedOrNot() {
        // Both ids are Strings and start null; an unset one is left out of the JSON.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 通道号
         */
        public String channelId;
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
         * 视频id：有配置时
         */
        public long videoId;
        /**
         * 标题
         */
        public String title;
        /**
         * 描述
         */
        public String description;
        /**
         * 视频标签：有配置时
         */
        public int category;
    }

    /**
     * 调用通过通道id判断视频是否被配置,有就返回配置信息api返回的response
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
                // When the data object lacks videoId or category they read as 0, and title and
                // description read as null. A videoId of 0 therefore cannot be told apart from a
                // sent 0.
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
        // For channel "1" on device "D" the body is {"channelId":"1","deviceId":"D"}.
        return buildCivilApi("civil.square.IsVideoSharedOrNot", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
