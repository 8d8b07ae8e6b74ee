/*
 * Reads configuration key/value pairs through civil.user.GetConfiguration. The caller adds strings
 * to data.params and build serializes them. parseData maps the reply's props array into
 * PropsElement pairs.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * getConfiguration（获取配置）
 *
 */
public class GetConfiguration extends CivilApiRequest {

    public RequestData data;

    public GetConfiguration() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With nothing added to params the JSON is {"params":[]}, not an empty object.
        return buildCivilApi("civil.user.GetConfiguration", gson.toJson(this.data));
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
                // A mapping failure prints the trace and leaves data null.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<PropsElement> props;

        {
            // Present before Gson reads the reply, so a reply without props leaves an empty list.
            this.props = new ArrayList<PropsElement>();
        }

        /**
         * Both key and value are Strings, so numeric or boolean settings arrive as text and the
         * caller must convert them.
         */
        public static class PropsElement {
            /**
             * 配置项
             */
            public String key;
            /**
             * 值
             */
            public String value;
        }
    }

    public static class RequestData {
        public List<String> params;

        {
            this.params = new ArrayList<String>();
        }
    }
}
