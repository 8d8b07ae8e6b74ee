/*
 * Builds a POST request that opens a ZB device discovery subscription on device devId. The body
 * names the subscription and how long it lasts. build turns method, command and devId into a path
 * string and the body into JSON for buildNewDmsApi. The reply carries nothing the client reads;
 * parse only maps it onto a placeholder class.
 */
package com.telberen.client.api.dms.part;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsNewApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SubscribeZBDeviceDiscovery extends DmsApiRequest {


    /**
     * 请求参数
     */
    public static class RequestData {
        public final String CMD = "ihg-cmd/subscribeZBDeviceDiscovery";
        /**
         * 可选路径参数,非空时追加到URL末尾
         */
        public String optional;
        /**
         * 目标设备ID
         */
        public String devId;

        /**
         * Gson writes both fields: SubscribeID "s1" with TimeoutPeriod 60 gives
         * {"SubscribeID":"s1","TimeoutPeriod":60}. An unset SubscribeID is left out, but
         * TimeoutPeriod 0 is still sent.
         */
        public static class Body {

            /**
             * 订阅ID
             */
            public String SubscribeID;

            /**
             * 订阅有效时间
             */
            public int TimeoutPeriod;
        }

        public Body body = new Body();


        public final String METHOD = "POST";
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {

        // With devId "gw1" this gives "POST /device/ihg-cmd/subscribeZBDeviceDiscovery/gw1".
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
         * No reply field is read; any reply key other than _nouse is ignored.
         */
        public int _nouse;
    }

    /**
     * 订阅设备发现响应
     */
    public static class Response extends DmsNewApiResponse {
        public ResponseData data;

        @Override
        public void parse(JSONObject jo) {
            try {
                Gson gson = new Gson();
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Errors are printed and swallowed, so a bad reply leaves data unset.
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
