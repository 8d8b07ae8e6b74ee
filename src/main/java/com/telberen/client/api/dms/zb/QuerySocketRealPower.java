/*
 * Reads the current RealPower value of a device with a GET getZBDeviceRealPower command. Callers
 * set data.devId and, if needed, data.optional before calling build(). build() turns them into a
 * request line, serializes data.body (only _nouse) as XML inside <body> tags and passes both to
 * buildDmsApi. createResponse() supplies the Response that parses the reply into ZBDeviceID and
 * RealPower.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class QuerySocketRealPower extends DmsApiRequest {

    public static class RequestData {
        
        public final String CMD = "ihg-cmd/getZBDeviceRealPower";
        public final String METHOD = "GET";
        
        public static class Body {
            public int _nouse;
        }
        
        // To be set, appended to the request path
        public String devId;
        
        // nullable, appended to the request path when set
        public String optional;
        
        // Serialized as the request body
        public Body body = new Body();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        // METHOD is a non-null constant, so String.valueOf just yields "GET" here.
        String overallReq = String.valueOf(data.METHOD);
        overallReq += (" /device/" + data.devId + "/");
        overallReq += String.valueOf(data.CMD);
        // optional is appended only when it is non-null and non-empty, so "x" gives
        // ".../getZBDeviceRealPower/x".
        if ((data.optional != null) && !data.optional.isEmpty()) {
            overallReq += ("/" + data.optional);
        }
        
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        
        HSxml xmlParser = new HSxml();
        String content = xmlParser.toXml(data.body);
        String body = xml + "<body>" + content + "</body>";
        
        return buildDmsApi(overallReq, body);
    }
    
    public static class ResponseData {
        public String ZBDeviceID;
        public int RealPower;
    }
    
    public static class Response extends DmsApiResponse {
        
        public ResponseData data;
        
        @Override
        public void parse() {
            HSxml xmlParser = new HSxml();
            String content = getBody();
            
            String body = Utils.getSubString(content, "<body>", "</body>");
            if (body != null) {
                // Without a <body> section, data remains null rather than holding a zero
                // RealPower.
                this.data = xmlParser.fromXml(content, ResponseData.class);
            }
        }
        
    }

    @Override
    public TelberenResponse createResponse() {
        return (new Response());
    }
    
    
}
