/*
 * Retrieves the list of cloud storage strategies on offer via
 * civil.storage.GetStorageStrategyList. The request carries no real input: build only serializes
 * the placeholder RequestData. parseData turns the reply into ResponseData, whose strategies list
 * holds one StrategiesElement per entry. Gson maps each element's fields by name, so renaming a
 * field here breaks its mapping.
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
 * getStorageStrategyList （获取云存储策略列表）
 *
 */
public class GetStorageStrategyList extends CivilApiRequest {

    public RequestData data;

    public GetStorageStrategyList() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.GetStorageStrategyList", gson.toJson(this.data));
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
                // On a parse error data stays null and only the trace is printed.
                this.data = gson.fromJson(resData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<StrategiesElement> strategies;

        {
            // Gson builds ResponseData with its no-argument constructor, which runs this
            // initializer, so a reply with no strategies key leaves an empty list rather than
            // null.
            this.strategies = new ArrayList<StrategiesElement>();
        }

        /**
         * streamInterval arrives as a plain String, so its JSON map of alarm types to intervals
         * needs a separate parse by the caller.
         */
        public static class StrategiesElement {
            /**
             * 告警云录像存储时长（告警截图天数和告警录像时长一致）
             */
            public int alarmStorageTimeLimit;
            /**
             * 策略描叙
             */
            public String descriptionInfo;
            /**
             * 策略费用
             */
            public int fee;
            /**
             * 是否热销
             * 0-否 1-是
             */
            public int isHot;
            /**
             * 策略名称（英文标识）
             */
            public String name;
            /**
             * 常录云存储时长
             */
            public int recordStorageTimeLimit;
            /**
             * 批量绑定策略时支持升级能升级到的策略
             */
            public String referentialStrategy;
            /**
             * 告警截图间隔时长
             */
            public int snapInterval;
            /**
             * 云存储策略id
             */
            public long strategyId;
            /**
             * 告警截图间隔时长（字符串拼接）
             * 格式：JSON格式，key：告警类型（all表示所有级别告警），value：告警间隔
             * 例子：{"all":3,"moveDetectAlarm":1}
             */
            public String streamInterval;
            /**
             * 每次新增策略时长
             */
            public int timeLimit;
        }
    }

    /**
     * _nouse is a primitive int, so the request JSON is always {"_nouse":0} unless a caller
     * changes it.
     */
    public static class RequestData {
        /**
         * 预留字段
         */
        public int _nouse;
    }
}
