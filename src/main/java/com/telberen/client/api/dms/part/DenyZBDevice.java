/*
 * Builds a POST request that asks the device named by devId to deny a ZB device, and reads the
 * reply. Callers fill data.devId, data.optional and data.body, then call build, which joins the
 * method and command path into one string, serializes the body to JSON and hands both to
 * buildNewDmsApi. createResponse supplies the Response whose parse maps reply JSON onto
 * ResponseData.
 */
package com.telberen.client.api.dms.part;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsNewApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class DenyZBDevice extends DmsApiRequest {


    /**
     * 请求参数
     */
    public static class RequestData {
        public final String CMD = "ihg-cmd/denyZBDevice";
        /**
         * 可选路径参数,非空时追加到URL末尾
         */
        public String optional;
        /**
         * 目标设备ID
         */
        public String devId;

        public static class Body {

            /**
             * 被拒绝的ZB设备标识
             */
            public String ZBDeviceID;
        }

        public Body body = new Body();


        public final String METHOD = "POST";
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {

        // With devId "gw1" this gives "POST /device/ihg-cmd/denyZBDevice/gw1"; a null devId is
        // appended as the text "null".
        String url = String.valueOf(data.METHOD) + " " + "/device/" + data.CMD + "/" + data.devId;
        // Null and "" both leave the path as is, so no trailing slash is added.
        if (data.optional != null && !data.optional.isEmpty()) {
            url = String.valueOf(url) + "/" + data.optional;
        }
        Gson gson = new Gson();
        // Gson leaves out null fields, so an unset ZBDeviceID serializes as {}.
        String jsonStr = gson.toJson(data.body);
        return buildNewDmsApi(url, jsonStr);
    }


    public static class ResponseData {
        public int _nouse;
    }

    /**
     * 拒绝ZB设备响应
     */
    public static class Response extends DmsNewApiResponse {
        public ResponseData data;

        @Override
        public void parse(JSONObject jo) {
            try {
                Gson gson = new Gson();
                // On a JsonParseException the trace is printed and data keeps its prior value,
                // null on a new Response.
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
