/*
 * Loads the detail of one shared video together with one page of its comments. shareVideoId,
 * userName and the comment paging fields are serialized by Gson and sent as
 * civil.square.GetVideoShareDetail via buildCivilApi. The reply maps to ResponseData, which holds
 * the channel, device, text, type, category, like state and counts, and a list of CommentsElement
 * entries. Callers fill data, build, and read Response.data after parseData.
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
 * 获取视频分享详情
 */
public class GetVideoShareDetail extends CivilApiRequest {
    public GetVideoShareDetail() {
        // userName is null until set and is then left out of the JSON; commentPageNo counts from 1
        // yet starts at 0.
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
        /**
         * 用户名
         */
        public String userName;
        /**
         * 评论页数，从1开始计数
         */
        public int commentPageNo;
        /**
         * 评论每页数量
         */
        public int commentPageSize;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {

        /**
         * 通道号
         */
        public String channelSeq;
        /**
         * 设备id
         */
        public String deviceCode;
        /**
         * 视频标题
         */
        public String title;
        /**
         * 视频描述
         */
        public String description;
        /**
         * 通道名称
         */
        public String channelName;

        /**
         * 属性
         */
        public int type;

        /**
         * 视频标签 1家庭 2娱乐 3学习 4风景
         */
        public int category;
        /**
         * 点赞用户总数
         */
        public int prizeCount;
        /**
         * 是否点赞
         */
        public boolean isPrized;
        /**
         * 评论总数量
         */
        public int commentCount;
        /**
         * 所有评论
         */
        public List<CommentsElement> comments = new ArrayList<>();
        /**
         * 是否可以点赞
         */
        public boolean prizedEnable;

        /**
         * 所有评论的元素
         */
        public static class CommentsElement {
            /**
             * 评论id
             */
            public long commentId;
            /**
             * 评论用户
             */
            public String commentUser;
            /**
             * 评论内容
             */
            public String content;
            /**
             * 创建时间
             */
            public String createTime;
            /**
             * 回复用户名
             */
            public String replayUserName;
            /**
             * 回复评论id
             */
            public long replayCommentId;
            /**
             * 用户头像
             */
            public String userHeadPic;
        }
    }

    /**
     * 调用获取视频分享详情api返回的response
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
                // Gson maps keys by exact field name, so the reply must use isPrized and
                // prizedEnable. Absent booleans read as false, absent counts as 0, and a missing
                // comments key keeps the empty list.
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On failure data keeps its previous value, null for a new Response, so check it
                // before reading comments.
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
        // Video 9, user "a", page 1 of 20 gives
        // {"shareVideoId":9,"userName":"a","commentPageNo":1,"commentPageSize":20}. Since
        // commentCount is the total, 45 comments at 20 per page make (45 + 19) / 20 = 3 pages.
        return buildCivilApi("civil.square.GetVideoShareDetail", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
