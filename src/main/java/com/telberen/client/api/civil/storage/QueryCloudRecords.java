/*
 * Lists cloud recordings for a device through civil.storage.QueryCloudRecords, optionally narrowed
 * by channel and time span. build writes data to JSON for buildCivilApi. parseData maps the
 * reply's records array into RecordsElement objects. Each carries times in numeric and local
 * string forms, plus ids, length, path, thumbnail and alarm times. All mapping goes by field name
 * through Gson.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * queryCloudRecords（查询云端录像）
 *
 */
public class QueryCloudRecords extends CivilApiRequest {

    public RequestData data;

    public QueryCloudRecords() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.QueryCloudRecords", gson.toJson(this.data));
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
                // A reply that does not fit these types is printed and dropped, leaving data null.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<RecordsElement> records;

        {
            // Set before Gson fills the object, so a reply lacking records still gives an empty
            // list.
            this.records = new ArrayList<RecordsElement>();
        }

        public static class RecordsElement {
            /**
             * 开始时间
             */
            public int beginTime;
            /**
             * 开始时间
             * 不带毫秒
             */
            public String beginTimeLocal;
            /**
             * 通道ID
             */
            public String channelId;
            /**
             * 设备ID
             */
            public String deviceId;
            /**
             * 结束时间
             */
            public int endTime;
            /**
             * 结束时间
             * 不带毫秒
             */
            public String endTimeLocal;
            /**
             * 录像唯一标识 long 0
             */
            public long recordId;
            /**
             * 录像长度
             */
            public long recordLength;
            /**
             * 录像向量路径
             */
            public String recordPath;
            /**
             * 缩略图
             */
            public String thumbUrl;
            public List<String> alarmTimes;

            {
                // Each element gets its own list, so a record whose JSON has no alarmTimes reads
                // as an empty list, not null.
                this.alarmTimes = new ArrayList<String>();
            }
        }
    }

    /**
     * The int times are always sent, 0 if unset, while channelId, deviceId and need are omitted
     * when null; build sends whatever is set without checking the required deviceId.
     */
    public static class RequestData {
        /**
         * 开始时间
         */
        public int beginTime;
        /**
         * 通道ID
         */
        public String channelId;
        /**
         * 设备ID
         * 必填
         */
        public String deviceId;
        /**
         * 结束时间
         */
        public int endTime;
        /**
         * 详情标识：1 true：含详情 false：不含详情
         */
        public String need;
    }
}
