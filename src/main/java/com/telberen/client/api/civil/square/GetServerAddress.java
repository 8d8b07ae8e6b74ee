/*
 * Asks for the upload server address of a given server type. serverCode is serialized by Gson and
 * sent as civil.square.GetServerAddress through buildCivilApi. serverAdd is then read back from
 * the reply's data object into ResponseData.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 获取广场上传服务器ip
 */
public class GetServerAddress extends CivilApiRequest {
    public GetServerAddress() {
        // serverCode is null until set, and Gson drops null fields, so an unset request sends {}.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 服务器类型
         */
        public String serverCode;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * 服务器ip地址
         */
        public String serverAdd;
    }

    /**
     * 调用获取广场上传服务器ip api返回的response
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
                // serverAdd stays null when the data object has no such key.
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
        // For serverCode "A" the body is {"serverCode":"A"}.
        return buildCivilApi("civil.square.GetServerAddress", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
