/*
 * Queries recordings stored on the device itself through civil.storage.QueryLocalRecords. A caller
 * fills the time window, count, device id and recordNum on data, and build serializes them for
 * buildCivilApi. parseData maps the reply's records into RecordsElement items holding long times,
 * local time strings, length and path.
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
 * queryLocalRecords（查询本地录像）
 *
 */
public class QueryLocalRecords extends CivilApiRequest {

    /**
     * Every RequestData field except deviceId is primitive, so beginTime, count, endTime and
     * recordNum are always sent, as 0 when unset; only a null deviceId is left out.
     */
    public RequestData data;

    public QueryLocalRecords() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.QueryLocalRecords", gson.toJson(this.data));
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
                // A failed parse prints the trace and leaves data null.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<RecordsElement> records;

        {
            // Because Gson uses the no-argument constructor here, this list exists even when the
            // reply has no records key.
            this.records = new ArrayList<RecordsElement>();
        }

        /**
         * Only path and timing fields come back per record, with no device or channel id, so
         * callers must keep track of which device they asked about.
         */
        public static class RecordsElement {
            /**
             * 开始时间
             */
            public long beginTime;
            /**
             * 开始时间
             * 不带毫秒
             */
            public String beginTimeLocal;
            /**
             * 结束时间
             */
            public long endTime;
            /**
             * 结束时间
             * 不带毫秒
             */
            public String endTimeLocal;
            /**
             * 录像长度
             */
            public long recordLength;
            /**
             * 录像向量路径
             */
            public String recordPath;
        }
    }

    /**
     * 请求参数
     *
     */
    public static class RequestData {
        /**
         * 开始时间 long 1501128300932
         */
        public long beginTime;
        /**
         * 数据条数
         */
        public int count;
        /**
         * 设备ID
         * 必填
         */
        public String deviceId;
        /**
         * 结束时间 long 1502104460364
         */
        public long endTime;
        /**
         * 录像编号
         * 传100返回100个
         */
        public int recordNum;
    }
}
