/*
 * Builds the denyZBDevice command as a POST request to one device and reads back its reply. A
 * caller fills data, including devId, the optional path suffix and body.ZBDeviceID, and then calls
 * build(), which reads those fields at that moment to form the request line and an XML body.
 * createResponse() hands out a Response whose parse() maps the reply onto ResponseData, whose only
 * field is _nouse.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class DenyZBDevice extends DmsApiRequest {

    public static class RequestData {
        
        public final String CMD = "ihg-cmd/denyZBDevice";
        public final String METHOD = "POST";
        
        public static class Body {
            public String ZBDeviceID;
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
        String overallReq = String.valueOf(data.METHOD);
        // devId is joined as is, so with devId "d1" and no optional suffix the line becomes "POST
        // /device/d1/ihg-cmd/denyZBDevice".
        overallReq += (" /device/" + data.devId + "/");
        overallReq += String.valueOf(data.CMD);
        // A null or empty optional leaves the path unchanged, while "x" would append "/x".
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
        public int _nouse;
    }
    
    public static class Response extends DmsApiResponse {
        
        public ResponseData data;
        
        @Override
        public void parse() {
            HSxml xmlParser = new HSxml();
            String content = getBody();
            
            String body = Utils.getSubString(content, "<body>", "</body>");
            // data is set only when a <body>…</body> section is found, and otherwise it stays
            // null.
            if (body != null) {
                this.data = xmlParser.fromXml(content, ResponseData.class);
            }
        }
        
    }

    @Override
    public TelberenResponse createResponse() {
        return (new Response());
    }
    
    
}
