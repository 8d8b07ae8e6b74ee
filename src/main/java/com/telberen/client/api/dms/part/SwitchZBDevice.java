/*
 * Builds a POST request that sets the manual switch of a ZB device on device devId. The body names
 * the sub-device and the operation. build joins method, command path and devId into one string and
 * serializes the body to JSON for buildNewDmsApi. createResponse supplies a Response whose parse
 * maps the reply onto a placeholder class.
 */
package com.telberen.client.api.dms.part;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsNewApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SwitchZBDevice extends DmsApiRequest {


    /**
     * 请求参数
     */
    public static class RequestData {
        public final String CMD = "ihg-cmd/setZBDeviceManualSwitch";
        /**
         * 可选路径参数,非空时追加到URL末尾
         */
        public String optional;
        /**
         * 目标设备ID
         */
        public String devId;

        /**
         * Operation is sent as a plain string; nothing here limits its values, so any text reaches
         * the request unchanged.
         */
        public static class Body {

            /**
             * 子设备标识
             */
            public String ZBDeviceID;
            /**
             * 开关操作
             */
            public String Operation;
        }

        public Body body = new Body();


        public final String METHOD = "POST";
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {

        // For devId "gw1" and optional "x" this yields "POST
        // /device/ihg-cmd/setZBDeviceManualSwitch/gw1/x".
        String url = String.valueOf(data.METHOD) + " " + "/device/" + data.CMD + "/" + data.devId;
        if (data.optional != null && !data.optional.isEmpty()) {
            url = String.valueOf(url) + "/" + data.optional;
        }
        Gson gson = new Gson();
        // Null fields are dropped by Gson: with only ZBDeviceID "z1" set the body is
        // {"ZBDeviceID":"z1"}.
        String jsonStr = gson.toJson(data.body);
        return buildNewDmsApi(url, jsonStr);
    }


    public static class ResponseData {
        public int _nouse;
    }

    /**
     * 设置ZB设备手动开关响应
     */
    public static class Response extends DmsNewApiResponse {
        public ResponseData data;

        @Override
        public void parse(JSONObject jo) {
            try {
                Gson gson = new Gson();
                // A parse failure is printed and leaves data unassigned.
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
