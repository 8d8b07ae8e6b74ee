/*
 * Replaces the cover image of a shared video. shareVideoId, pictureType and the base64 picture
 * data are serialized by Gson and sent as civil.square.UpdateShareCover through buildCivilApi. The
 * new cover's picUrl is read back into ResponseData.
 */
package com.telberen.client.api.civil.square;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 广场更新视频封面
 */
public class UpdateShareCover extends CivilApiRequest {
    public UpdateShareCover() {
        // pictureType and pictureData start null and are omitted from the JSON until set.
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
         * 图片类型
         */
        public String pictureType;
        /**
         * 图片base64字符串
         */
        public String pictureData;
    }

    /**
     * 调用该api成功时响应参数中的data参数
     */
    public static class ResponseData {
        /**
         * 封面地址url
         */
        public String picUrl;
    }

    /**
     * 调用广场更新视频封面api返回的response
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
                // picUrl is null when the data object has no such key.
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
        return buildCivilApi("civil.square.UpdateShareCover", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
