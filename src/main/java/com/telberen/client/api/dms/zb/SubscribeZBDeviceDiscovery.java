/*
 * Starts a discovery subscription on a device through a POST subscribeZBDeviceDiscovery command.
 * The caller sets data.devId, the optional path suffix and the body's SubscribeID and
 * TimeoutPeriod. build() forms the request line and an XML body from these and hands both to
 * buildDmsApi. createResponse() returns a Response whose parse() maps the reply onto ResponseData,
 * which has only _nouse.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class SubscribeZBDeviceDiscovery extends DmsApiRequest {

    public static class RequestData {
        
        public final String CMD = "ihg-cmd/subscribeZBDeviceDiscovery";
        public final String METHOD = "POST";
        
        public static class Body {
            public String SubscribeID;
            /**
             * This is an int, so if it is left unset it holds 0 when build() serializes the body.
             */
            public int TimeoutPeriod;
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
        overallReq += String.valueOf(data.CMD);
        if ((data.optional != null) && !data.optional.isEmpty()) {
            overallReq += ("/" + data.optional);
        }
        
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        
        HSxml xmlParser = new HSxml();
        // HSxml renders the fields of body, and the result is wrapped in <body> and prefixed by
        // the XML declaration.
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
            // data is assigned only when the reply contains a <body> section.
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
