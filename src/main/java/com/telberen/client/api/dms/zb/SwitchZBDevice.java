/*
 * Sends a POST setZBDeviceManualSwitch command to one device, with a ZBDeviceID and an Operation
 * string in the body. build() reads data at call time. The request line is METHOD, then /device/
 * plus devId, then CMD and an optional suffix. The body is the HSxml output of data.body inside
 * <body> tags after an XML declaration. createResponse() provides a Response whose parse() fills
 * ResponseData, which holds only _nouse.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class SwitchZBDevice extends DmsApiRequest {

    public static class RequestData {
        
        public final String CMD = "ihg-cmd/setZBDeviceManualSwitch";
        public final String METHOD = "POST";
        
        public static class Body {
            public String ZBDeviceID;
            /**
             * This value is sent as given, and no check is made on it here.
             */
            public String Operation;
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
        // For devId "d2" without optional the line is "POST
        // /device/d2/ihg-cmd/setZBDeviceManualSwitch".
        overallReq += String.valueOf(data.CMD);
        if ((data.optional != null) && !data.optional.isEmpty()) {
            overallReq += ("/" + data.optional);
        }
        
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        
        HSxml xmlParser = new HSxml();
        String content = xmlParser.toXml(data.body);
        String body = xml + "<body>" + content + "</body>";
        
        // The boolean from buildDmsApi is returned as is.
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
            // If getSubString finds no <body> section, data remains null.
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
