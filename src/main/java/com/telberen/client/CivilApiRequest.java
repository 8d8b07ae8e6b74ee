/*
 * Prepares civil API requests and signs them with x-hs headers. buildCivilApi wraps the call
 * parameters in a JSON envelope carrying client details from TelberenClientEnvironment, then sets
 * method, URI, body and content type on the base request. The sign overloads hash that same body
 * and attach date, version, MD5 and signature headers to the outgoing HttpRequestBase. The body
 * must be built before signing, because the MD5 header is computed from getBody().
 */
package com.telberen.client;

import com.telberen.signature.HttpHsSignature;
import com.telberen.utils.Utils;

import java.util.Date;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

// Civil目录下的请求
public abstract class CivilApiRequest extends TelberenRequest
{
    // 生成请求
    public boolean buildCivilApi(String apiName, JSONObject param)
    {
        // A null parameter object is sent as an empty data object.
        if (param == null)
        {
            param = new JSONObject();
        }

        return buildCivilApi(apiName, param.toString());
    }

    public boolean buildCivilApi(String apiName, String param)
    {
        JSONObject body = new JSONObject();
        try
        {
            body.put("clientType", TelberenClientEnvironment.getClientType());
            body.put("clientMac", TelberenClientEnvironment.getClientMac());
            body.put("clientPushId", TelberenClientEnvironment.getClientPushId());
            body.put("project", TelberenClientEnvironment.getProject());
            body.put("method", apiName);
            // The string is parsed back into a JSONObject so that data is nested as an object
            // rather than a quoted string. If the string cannot be parsed, the method returns
            // false before any request field is set.
            body.put("data", new JSONObject(param));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }

        setMethod(Method.POST);
        // The API name serves as both the method field and the URI, so login posts to
        // /civil/api/login.
        setUri("/civil/api/" + apiName);
        setBody(body.toString());
        setContentType("application/json");

        return true;
    }

    @Override
    public boolean sign(HttpRequestBase req, String username, String userToken, String dateStr)
    {
        HttpHsSignature hhs = new HttpHsSignature();
        hhs.setMethod(req.getMethod());
        hhs.setUriPath(req.getURI().getRawPath());
        hhs.setUriQuery(req.getURI().getRawQuery());
        hhs.setVersion("1.0");
        hhs.setContentMd5(Utils.md5hex(getBody()));
        hhs.setUsername(username);

        // Without a supplied date, the current time is used, and its formatted string becomes the
        // x-hs-date header so the header matches the date given to the signer.
        if (dateStr == null)
        {
            hhs.setDate(new Date());
            dateStr = hhs.getDateString();
        }
        else
        {
            hhs.setDateString(dateStr);
        }

        try
        {
            String signature = hhs.sign(userToken);
            req.setHeader("x-hs-date", dateStr);
            req.setHeader("x-hs-apiver", hhs.getVersion());
            req.setHeader("x-hs-username", hhs.getUsername());
            req.setHeader("x-hs-contentmd5", hhs.getContentMd5());
            req.setHeader("x-hs-signature", signature);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * This key-based variant first derives an auth value from macCode, apikey and the date, then
     * signs that auth value with secretKey and keycode.
     */
    @Override
    public boolean sign(HttpRequestBase req, String macCode, String apikey, String secretKey, String keycode, String dateStr)
    {
        HttpHsSignature hhs = new HttpHsSignature();
        hhs.setMethod(req.getMethod());
        hhs.setUriPath(req.getURI().getRawPath());
        hhs.setUriQuery(req.getURI().getRawQuery());
        hhs.setVersion("1.0");
        hhs.setContentMd5(Utils.md5hex(getBody()));

        if (dateStr == null)
        {
            hhs.setDate(new Date());
            dateStr = hhs.getDateString();
        }
        else
        {
            hhs.setDateString(dateStr);
        }

        try
        {
            String auth = hhs.auth(macCode, apikey, dateStr);
            String sign = hhs.sign(secretKey, keycode, auth);
            req.setHeader("x-hs-date", dateStr);
            req.setHeader("x-hs-apiver", hhs.getVersion());
            req.setHeader("x-hs-auth", hhs.getAuth());
            req.setHeader("x-hs-contentmd5", hhs.getContentMd5());
            req.setHeader("x-hs-appkey", sign);
            // setHeader replaces the earlier x-hs-auth header, so the value returned by auth() is
            // the one sent.
            req.setHeader("x-hs-auth", auth);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
