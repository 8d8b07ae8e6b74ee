/*
 * Builds DMS requests in two forms and signs them. The older form sends XML; the newer form sends
 * JSON and records protocol 1.00.00. Both take a string such as "GET /path" or "POST /path" and
 * set method, URI, body and content type on the base request. Signing with a username and password
 * adds WSSE headers, while signing with a mac code and keys adds x-hs headers whose content MD5
 * depends on the HTTP method, plus X-HSPV when a protocol was recorded.
 */
package com.telberen.client;

import com.telberen.signature.HttpHsSignature;
import com.telberen.utils.Base64;
import com.telberen.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.client.methods.HttpRequestBase;

// DMS目录下的请求
public abstract class DmsApiRequest extends TelberenRequest
{
    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    // 生成请求
    private boolean buildDmsApi(Method method, String uri, String body)
    {
        // A null URI is logged and rejected before any request field is set.
        if (uri == null)
        {
            logger.e("DmsApiRequest build uri null");
            return false;
        }

        setMethod(method);
        setUri(uri);
        setBody(body);
        setContentType("application/xml");

        return true;
    }

    // 生成请求
    private boolean buildNewDmsApi(Method method, String uri, String body)
    {
        if (uri == null)
        {
            logger.e("DmsApiRequest build uri null");
            return false;
        }

        setMethod(method);
        setUri(uri);
        setBody(body);
        setContentType("application/json");
        // The protocol recorded here is what makes sign add the X-HSPV header; the XML form in
        // this class does not set it.
        setProtocol("1.00.00");

        return true;
    }

    // 生成请求
    public boolean buildDmsApi(String methodAndUri, String body)
    {
        boolean b = false;

        // The prefix includes the space: "GET /devices" yields /devices via substring(4), and
        // "POST /devices" yields /devices via substring(5). Lowercase or other methods are logged
        // and return false.
        if (methodAndUri.startsWith("GET "))
        {
            b = buildDmsApiGet(methodAndUri.substring(4));
        }
        else if (methodAndUri.startsWith("POST "))
        {
            b = buildDmsApiPost(methodAndUri.substring(5), body);
        }
        else
        {
            logger.e("DmsApiRequest build methodAndUri malformat");
            b = false;
        }

        return b;
    }

    // 生成请求
    public boolean buildNewDmsApi(String methodAndUri, String body)
    {
        boolean b = false;

        if (methodAndUri.startsWith("GET "))
        {
            b = buildNewDmsApiGet(methodAndUri.substring(4));
        }
        else if (methodAndUri.startsWith("POST "))
        {
            b = buildNewDmsApiPost(methodAndUri.substring(5), body);
        }
        else
        {
            logger.e("DmsApiRequest build methodAndUri malformat");
            b = false;
        }

        return b;
    }

    // 生成get请求
    public boolean buildNewDmsApiGet(String uri)
    {
        // GET requests carry a null body.
        return buildNewDmsApi(Method.GET, uri, null);
    }

    // 生成post请求
    public boolean buildNewDmsApiPost(String uri, String body)
    {
        return buildNewDmsApi(Method.POST, uri, body);
    }

    // 生成get请求
    public boolean buildDmsApiGet(String uri)
    {
        return buildDmsApi(Method.GET, uri, null);
    }

    // 生成post请求
    public boolean buildDmsApiPost(String uri, String body)
    {
        return buildDmsApi(Method.POST, uri, body);
    }

    @Override
    public boolean sign(HttpRequestBase req, String username, String password, String dateStr)
    {
        // An empty username skips the WSSE headers entirely, and the method still returns true.
        if (!username.isEmpty())
        {
            if (dateStr == null)
            {
                // Unless a date string is supplied, the Created value is the current time in GMT,
                // formatted as yyyy-MM-dd'T'HH:mm:ss'Z'.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                dateStr = sdf.format(new Date());
            }
            String nonce = Utils.randomString(32);
            // The digest is Base64(SHA-1(nonce + created + password)) over a fresh 32-character
            // nonce, so repeated calls give different digests.
            String passwordDigest = base64sha1(nonce + dateStr + password);
            req.setHeader("Authorization", "WSSE profile=\"UsernameToken\"");
            req.setHeader("X-WSSE", "UsernameToken Username=\"" + username
                    + "\", PasswordDigest=\"" + passwordDigest
                    + "\", Nonce=\"" + nonce
                    + "\", Created=\"" + dateStr + "\"");
        }
        return true;
    }

    @Override
    public boolean sign(HttpRequestBase req, String macCode, String apikey, String secretKey, String keycode, String dateStr)
    {
        HttpHsSignature hhs = new HttpHsSignature();
        hhs.setMethod(req.getMethod());
        hhs.setUriPath(req.getURI().getRawPath());
        hhs.setUriQuery(req.getURI().getRawQuery());
        hhs.setVersion("1.0");

        // GET is hashed as an empty body and POST uses the stored body; any other method leaves
        // the content MD5 unset.
        if (req.getMethod().equals("GET"))
        {
            hhs.setContentMd5(Utils.md5hex(""));
        }
        else if (req.getMethod().equals("POST"))
        {
            hhs.setContentMd5(Utils.md5hex(getBody()));
        }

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

            // X-HSPV is sent only when a protocol was recorded, as the JSON build path does.
            if (getProtocol() != null)
            {
                req.setHeader("X-HSPV", getProtocol());
            }

            req.setHeader("x-hs-contentmd5", hhs.getContentMd5());
            req.setHeader("x-hs-appkey", sign);
            // setHeader replaces the earlier x-hs-auth header, so the auth value computed above is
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

    /**
     * 计算sha1后再使用base64编码
     *
     * @param source
     *            待加密串
     * @return
     */
    private String base64sha1(String source)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] result = md.digest(source.getBytes());
            // 必须使用BASE64,不能使用bytesToHexString            
            return Base64.encode(result);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        // Returns null only when the runtime has no SHA-1 digest.
        return null;
    }
}
