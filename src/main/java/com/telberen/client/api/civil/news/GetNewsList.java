/*
 * Fetches a page of news summaries around a reference news id. RequestData (newsId, count, check)
 * is serialized by Gson and handed with the name civil.news.GetNewsList to buildCivilApi. The
 * reply's data object becomes a ResponseData holding NewsInfosElement entries. Callers fill data
 * before build and read Response.data after parseData.
 */
package com.telberen.client.api.civil.news;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取新闻列表的api请求
 */
public class GetNewsList extends CivilApiRequest {
    public GetNewsList() {
        // All three request fields are 0 until set, so an untouched request asks with newsId 0,
        // count 0 and check 0.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 基准新闻编号
         */
        public long newsId;
        /**
         * 数量
         */
        public int count;
        /**
         * 0 向前（新）查找新闻
         * 1 <b>向后（旧）</b>查找新闻
         */
        public int check;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * 新闻概要列表
         */
        public List<NewsInfosElement> newsInfos = new ArrayList<>();
        /**
         * {@link #newsInfos}的长度
         */
        public int count;

        /**
         * 新闻概要列表的元素
         */
        public static class NewsInfosElement {
            /**
             * 标题
             */
            public String title;
            /**
             * 摘要
             */
            public String remark;
            /**
             * 封面url
             */
            public String picUrl;
            /**
             * 新闻编号
             */
            public long newsId;
            /**
             * 发布时间
             */
            public String publishTime;
        }
    }

    /**
     * 调用获取新闻列表api返回的response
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
                // Gson builds ResponseData through its no-arg constructor, so a data object
                // without newsInfos keeps the empty list. count is read as sent and is not
                // recomputed from the list size.
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On a parse error the stack trace is printed and data keeps its earlier value,
                // null for a new Response.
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
        // Example: newsId 500, count 10 and check 1 give {"newsId":500,"count":10,"check":1}.
        return buildCivilApi("civil.news.GetNewsList", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
