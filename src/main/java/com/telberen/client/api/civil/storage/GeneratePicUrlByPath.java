/*
 * Asks the civil.storage.GeneratePicUrlByPath method for a picture download URL, given a relative
 * record path. The caller sets data.recordPath on the instance the constructor creates. build
 * serializes data with Gson and passes it with the method name to buildCivilApi. createResponse
 * then hands back a Response whose parseData fills ResponseData.url.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * generatePicUrlByPath（通过相对路径生成图片下载路径）
 *
 */
public class GeneratePicUrlByPath extends CivilApiRequest {

    public RequestData data;

    public GeneratePicUrlByPath() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The JSON string is made at this call, so Gson's defaults drop a null recordPath and the
        // request JSON becomes {}.
        return buildCivilApi("civil.storage.GeneratePicUrlByPath", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject resData) {
            Gson gson = new Gson();
            try {
                // If the text does not fit ResponseData, the exception is printed and data stays
                // null for a new Response.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * 图片下载路径
         */
        public String url;
    }

    public static class RequestData {
        /**
         * 图片相对路径 例如： b.jpg
         * 截图：http://{domain}/device/schedule/{deviceId}/photo/b.jpg
         * 告警图片：http://{domain}/device/alarm/{deviceId}/photo /0/b.jpg
         */
        public String recordPath;
    }
}
