/*
 * Obtains the head and bottom fragments of a share page. The params string is serialized by Gson
 * and sent as civil.square.GetWxcsHeadAndBottom through buildCivilApi. head and bottom are read
 * back as strings from the reply's data object.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 微信分享页面
 */
public class GetWxcsHeadAndBottom extends CivilApiRequest {
    public GetWxcsHeadAndBottom() {
        // params is null until set, and Gson then omits it, so an unset request sends {}.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * wxcs.html的参数
         */
        public String params;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * 微信分享页面的头部
         */
        public String head;
        /**
         * 微信分享页面的底部
         */
        public String bottom;
    }

    /**
     * 调用微信分享页面api返回的response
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
                // head and bottom are plain strings; either is null when its key is absent.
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
        return buildCivilApi("civil.square.GetWxcsHeadAndBottom", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
