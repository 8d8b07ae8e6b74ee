/*
 * Requests the detail of one news item. The newsId in RequestData is turned into JSON by Gson and
 * passed with the method name civil.news.GetNewsDetail to buildCivilApi. The server's data object
 * is then mapped back into title, publishTime and content. The caller sets data.newsId, calls
 * build, and reads Response.data after parseData has run on the response made by createResponse.
 */
package com.telberen.client.api.civil.news;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 获取新闻详情的api请求
 */
public class GetNewsDetail extends CivilApiRequest {
    public GetNewsDetail() {
        // Creating RequestData up front lets callers set data.newsId directly; newsId is 0 until
        // set.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 新闻编号
         */
        public long newsId;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * 标题
         */
        public String title;
        /**
         * 发布时间
         */
        public String publishTime;
        /**
         * 请求新闻内容返回的标签值，可以直接通过html解析并渲染的
         */
        public String content;
    }

    /**
     * 调用获取新闻详情api返回的response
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
                // Gson matches JSON keys to field names exactly, so a key absent from the data
                // object leaves that field null.
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A parse error is only printed, and data keeps its earlier value, which is null
                // on a fresh Response.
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
        // For newsId 42 the body is {"newsId":42}; the result is whatever buildCivilApi returns.
        return buildCivilApi("civil.news.GetNewsDetail", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
