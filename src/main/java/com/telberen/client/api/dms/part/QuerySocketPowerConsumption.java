/*
 * Sends a POST request asking device devId for a ZB socket's power use and maps the reply onto
 * ZBDeviceID, Month, Daily and Total. build joins method, command path and devId into one string
 * and serializes the placeholder body. It returns whatever buildNewDmsApi returns. parse fills
 * data from the reply JSON.
 */
package com.telberen.client.api.dms.part;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsNewApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class QuerySocketPowerConsumption extends DmsApiRequest {


    /**
     * 请求参数
     */
    public static class RequestData {
        public final String CMD = "ihg-cmd/getZBDevicePowerConsumption";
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
             * Sole body field, so every request carries {"_nouse":0}; the path carries devId and
             * optional, and the body names no socket.
             */
            public int _nouse;
        }

        public Body body = new Body();


        public final String METHOD = "POST";
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {

        // For devId "gw1" this gives "POST /device/ihg-cmd/getZBDevicePowerConsumption/gw1".
        String url = String.valueOf(data.METHOD) + " " + "/device/" + data.CMD + "/" + data.devId;
        if (data.optional != null && !data.optional.isEmpty()) {
            url = String.valueOf(url) + "/" + data.optional;
        }
        Gson gson = new Gson();
        String jsonStr = gson.toJson(data.body);
        return buildNewDmsApi(url, jsonStr);
    }


    /**
     * Gson matches reply keys to these names case-sensitively; absent keys leave the strings null
     * and the ints 0, and extra keys are ignored.
     */
    public static class ResponseData {
        public String ZBDeviceID;
        public String Month;
        public int Daily;
        public int Total;
    }

    /**
     * 查询用电量响应
     */
    public static class Response extends DmsNewApiResponse {
        public ResponseData data;

        @Override
        public void parse(JSONObject jo) {
            try {
                Gson gson = new Gson();
                // A reply that does not fit these types throws JsonParseException, which is
                // printed, and data is not assigned.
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
