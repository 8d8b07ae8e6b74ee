/*
 * Posts a comment on a shared video. sharedVideoId, content and replayCommentId go out as JSON
 * under civil.square.AddComment via buildCivilApi. The new comment's commentId comes back in
 * ResponseData. The caller fills data, builds, then reads Response.data.commentId after parseData.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 增加评论的api请求
 */
public class AddComment extends CivilApiRequest {
    public AddComment() {
        // replayCommentId stays 0 when not set, and Gson always writes primitive fields, so such a
        // request carries replayCommentId 0.
        this.data = new RequestData();
    }

    /**
     * 调用该api所需要的请求参数
     */
    public static class RequestData {
        /**
         * 视频id
         */
        public long sharedVideoId;
        /**
         * 内容
         */
        public String content;
        /**
         * 被评论id
         */
        public long replayCommentId;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * 评论id
         */
        public long commentId;
    }

    /**
     * 调用增加评论api返回的response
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
                // If the data object lacks commentId the parsed value is 0, which cannot be told
                // apart from a sent 0.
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
        return buildCivilApi("civil.square.AddComment", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
