/*
 * Lists shared videos page by page. The request carries the paging numbers, the queryCondition and
 * types lists, the sort state, category and userId, serialized by Gson and sent as
 * civil.square.GetVideoShareInfos through buildCivilApi. The reply maps to a list of
 * SharedVideoInfosElement summaries, each with id, text, cover, counters, channel, type, length,
 * time and device. ResponseData defines no total count, so the page count cannot be derived from
 * this response.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取分享视频信息列表
 */
public class GetVideoShareInfos extends CivilApiRequest {
    public GetVideoShareInfos() {
        // Both lists start empty rather than null, so Gson writes them as [] instead of omitting
        // them. The int and long fields go out as 0 when unset, and for state 0 is not one of the
        // listed codes.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 页码
         */
        public int pageNo;
        /**
         * 每页个数
         */
        public int pageCount;
        /**
         * 查询条件
         */
        public List<Integer> queryCondition = new ArrayList<>();
        /**
         * 热播:1;点赞:2;评论:3;最新:4 (默认查询最新);
         */
        public int state;
        /**
         * 视频标签
         */
        public int category;

        /**
         * 视频类型
         */
        public List<Integer> types = new ArrayList<>();

        /**
         * 用户id
         */
        public long userId;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * 分享视频列表
         */
        public List<SharedVideoInfosElement> sharedVideoInfos = new ArrayList<>();

        /**
         * 分享视频列表的元素
         */
        public static class SharedVideoInfosElement {
            /**
             * 分享视频id
             */
            public long shareVideoId;
            /**
             * 标题
             */
            public String title;
            /**
             * 描述
             */
            public String description;
            /**
             * 封面
             */
            public String picUrl;
            /**
             * 视频标签,1家庭,2娱乐,3学习,4风景
             */
            public int category;
            /**
             * 点赞数量
             */
            public int prizeCount;
            /**
             * 评论数量
             */
            public int commentCount;
            /**
             * 创建时间
             */
            public int createTime;
            /**
             * 通道号
             */
            public String channelSeq;
            /**
             * 通道名称
             */
            public String channelName;
            /**
             * 属性
             */
            public int type;
            /**
             * 录像时长, 实景为0
             */
            public long videoLength;
            /**
             * 视频时间
             */
            public String videoTime;
            /**
             * 设备id
             */
            public String deviceCode;
        }
    }

    /**
     * 调用获取分享视频信息列表api返回的response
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
                // Each element's createTime is an int, videoTime is a String and videoLength is a
                // long. Absent keys read as 0 or null, and a missing sharedVideoInfos key keeps
                // the empty list.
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
        // Page 1 of 20, newest first, with types 1 and 2 gives
        // {"pageNo":1,"pageCount":20,"queryCondition":[],"state":4,"category":0,"types":[1,2],"userId":0}.
        return buildCivilApi("civil.square.GetVideoShareInfos", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
