/*
 * Parses a JSON response body and passes the object to the subclass's parse(JSONObject). A null or
 * empty body is skipped, and malformed JSON is logged instead of thrown.
 */
package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DmsNewApiResponse extends TelberenResponse {

    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    @Override
    public void parse() {
        try {
            if (getBody() != null && getBody().length() > 0) {
                JSONObject result = new JSONObject(getBody());
                if (result != null) {
                    parse(result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logger.e("DMSApiResponse parse fail.");
        }
    }

    public abstract void parse(JSONObject result);

    /**
     * Names x-hs-date as the date header, matching the header the request signers send.
     */
    @Override
    public String getDateHeader() {
        return "x-hs-date";
    }
}
