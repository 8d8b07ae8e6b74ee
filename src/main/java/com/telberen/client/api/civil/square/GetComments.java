/*
 * Loads one page of comments for a shared video. shareVideoId, commentId and the page number and
 * size are serialized by Gson and sent as civil.square.GetComments to buildCivilApi. The reply
 * maps to a list of CommentsElement entries plus totalComment, the overall comment count, from
 * which the caller can work out how many pages exist.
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
 * 获取评论列表api
 */
public class GetComments extends CivilApiRequest {
    public GetComments() {
        // commentPageNo counts from 1 but starts at 0, and commentPageSize also starts at 0, so
        // both need setting for a usable page.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 视频id
         */
        public long shareVideoId;
        /**
         * 评论id，0获取全部评论，$commentId获取指定评论
         */
        public long commentId;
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
         * 所有评论
         */
        public List<CommentsElement> comments = new ArrayList<>();
        /**
         * 评论总条数
         */
        public int totalComment;

        /**
         * 所有评论的元素
         */
        public static class CommentsElement {
            /**
             * 评论id
             */
            public long commentId;
            /**
             * 用户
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
             * 回复评论id
             */
            public long replayCommentId;
            /**
             * 回复评论用户名
             */
            public String replayUserName;
            /**
             * 用户头像
             */

            public String userHeadPic;
        }
    }

    /**
     * 调用获取评论列表api返回的response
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
                // A data object without comments keeps the empty list from the field initializer.
                // Each element's replayCommentId is 0 when its key is absent.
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
        // Page 2 of size 10 for video 5 with all comments sends
        // {"shareVideoId":5,"commentId":0,"commentPageNo":2,"commentPageSize":10}. With
        // totalComment 23 and size 10 there are (23 + 10 - 1) / 10 = 3 pages.
        return buildCivilApi("civil.square.GetComments", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
