/*
 * Reads a Civil JSON reply. The code goes into the inherited API return code before any data
 * object reaches parseData. Any JSONException, such as a non-JSON body or a missing or non-numeric
 * code, sets the code to -1 and logs an error.
 */
package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Civil接口应答. 应答体为 {"code":1000, "desc":"...", "data":{...}}:
 * code为接口返回码(0或1000为成功), desc为说明, data交给子类的parseData. 无data时不调用parseData.
 */
public abstract class CivilApiResponse extends TelberenResponse {

	private BaseLogger logger = TelberenClientEnvironment.getLogger();

	@Override
	public void parse() {
		try {
			JSONObject result = new JSONObject(getBody());
			setApiRetCode(result.getInt("code"));
			JSONObject data = result.optJSONObject("data");
			if (data != null) {
				parseData(data);
			}
		} catch (JSONException e) {
			// 无法解析的应答按失败处理
			setApiRetCode(-1);
			logger.e("CivilApiResponse parse fail.");
		}
	}

	public abstract void parseData(JSONObject data);

	@Override
	public String getDateHeader() {
		return "x-hs-date";
	}
}
