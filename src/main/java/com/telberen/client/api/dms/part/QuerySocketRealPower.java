/*
 * Builds a GET request for a ZB socket's real-time power on device devId and reads ZBDeviceID and
 * RealPower from the reply. The request fields become a method-and-path string and a JSON body
 * passed to buildNewDmsApi. createResponse supplies the Response whose parse maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.dms.part;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsNewApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class QuerySocketRealPower extends DmsApiRequest {


    /**
     * 请求参数
     */
    public static class RequestData {
        public final String CMD = "ihg-cmd/getZBDeviceRealPower";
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
             * Gson still serializes this, so the GET request is built with the body {"_nouse":0}.
             */
            public int _nouse;
        }

        public Body body = new Body();


        public final String METHOD = "GET";
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {

        // For devId "gw1" and optional "a" this yields "GET
        // /device/ihg-cmd/getZBDeviceRealPower/gw1/a".
        String url = String.valueOf(data.METHOD) + " " + "/device/" + data.CMD + "/" + data.devId;
        if (data.optional != null && !data.optional.isEmpty()) {
            url = String.valueOf(url) + "/" + data.optional;
        }
        Gson gson = new Gson();
        String jsonStr = gson.toJson(data.body);
        return buildNewDmsApi(url, jsonStr);
    }


    public static class ResponseData {
        public String ZBDeviceID;
        /**
         * Stays 0 when the reply has no RealPower key.
         */
        public int RealPower;
    }

    /**
     * 查询实时功率响应
     */
    public static class Response extends DmsNewApiResponse {
        public ResponseData data;

        @Override
        public void parse(JSONObject jo) {
            try {
                Gson gson = new Gson();
                // On malformed reply JSON the trace is printed and data is left unassigned.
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
