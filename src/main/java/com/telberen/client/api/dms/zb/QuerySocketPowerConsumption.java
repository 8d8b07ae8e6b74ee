/*
 * Requests power consumption figures for a device through a POST getZBDevicePowerConsumption
 * command and parses them. build() composes the request line from METHOD, devId, CMD and the
 * optional suffix. It wraps the HSxml form of data.body in an XML document and forwards both to
 * buildDmsApi. The Response created by createResponse() maps the reply into ResponseData, which
 * holds a device ID, Daily and Total integers and a Month string.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class QuerySocketPowerConsumption extends DmsApiRequest {

    public static class RequestData {
        
        public final String CMD = "ihg-cmd/getZBDevicePowerConsumption";
        public final String METHOD = "POST";
        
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
        String overallReq = String.valueOf(data.METHOD);
        overallReq += (" /device/" + data.devId + "/");
        // With devId "d7" and optional "x" the result is "POST
        // /device/d7/ihg-cmd/getZBDevicePowerConsumption/x".
        overallReq += String.valueOf(data.CMD);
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
        public int Daily;
        public int Total;
        public String Month;
    }
    
    public static class Response extends DmsApiResponse {
        
        public ResponseData data;
        
        @Override
        public void parse() {
            HSxml xmlParser = new HSxml();
            String content = getBody();
            
            String body = Utils.getSubString(content, "<body>", "</body>");
            if (body != null) {
                // When no <body> section is present, data is left null, so Daily and Total are not
                // available at all rather than zero.
                this.data = xmlParser.fromXml(content, ResponseData.class);
            }
        }
        
    }

    @Override
    public TelberenResponse createResponse() {
        // Each call returns a new Response, so parsed data is not shared between replies.
        return (new Response());
    }
    
    
}
