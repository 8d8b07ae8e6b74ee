/*
 * Builds a GET request for the battery power of a ZB device reached through device devId, and
 * reads BatteryPower from the reply. build turns the request data into a method-and-path string
 * plus a JSON body for buildNewDmsApi. createResponse supplies the Response whose parse fills
 * ResponseData.
 */
package com.telberen.client.api.dms.part;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsNewApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class QueryBatteryPower extends DmsApiRequest {


    /**
     * 请求参数
     */
    public static class RequestData {
        public final String CMD = "ihg-cmd/getZBDeviceBatteryPower";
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
             * Placeholder only; Gson still writes it, so this GET request carries the body
             * {"_nouse":0} rather than an empty one.
             */
            public int _nouse;
        }

        public Body body = new Body();


        public final String METHOD = "GET";
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {

        // For devId "gw1" and optional "x" this yields "GET
        // /device/ihg-cmd/getZBDeviceBatteryPower/gw1/x".
        String url = String.valueOf(data.METHOD) + " " + "/device/" + data.CMD + "/" + data.devId;
        if (data.optional != null && !data.optional.isEmpty()) {
            url = String.valueOf(url) + "/" + data.optional;
        }
        Gson gson = new Gson();
        String jsonStr = gson.toJson(data.body);
        return buildNewDmsApi(url, jsonStr);
    }


    public static class ResponseData {
        /**
         * Read from the reply key of the same name; if the key is missing it stays 0, the same as
         * a reported zero.
         */
        public int BatteryPower;
    }

    /**
     * 查询电池电量响应
     */
    public static class Response extends DmsNewApiResponse {
        public ResponseData data;

        @Override
        public void parse(JSONObject jo) {
            try {
                Gson gson = new Gson();
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The exception is printed, not rethrown, so callers see data left unset.
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
