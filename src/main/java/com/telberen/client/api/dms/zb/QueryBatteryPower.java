/*
 * Asks one device for a battery power value with a GET getZBDeviceBatteryPower command and parses
 * the number from the reply. build() reads data.devId and data.optional to form the request line.
 * It also serializes data.body, which holds only _nouse, into an XML document wrapped in <body>
 * tags and passes both to buildDmsApi. The Response from createResponse() fills
 * ResponseData.BatteryPower in parse().
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class QueryBatteryPower extends DmsApiRequest {

    public static class RequestData {
        
        public final String CMD = "ihg-cmd/getZBDeviceBatteryPower";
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
        String overallReq = String.valueOf(data.METHOD);
        overallReq += (" /device/" + data.devId + "/");
        overallReq += String.valueOf(data.CMD);
        if ((data.optional != null) && !data.optional.isEmpty()) {
            overallReq += ("/" + data.optional);
        }
        
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        
        HSxml xmlParser = new HSxml();
        String content = xmlParser.toXml(data.body);
        // The XML declaration comes before the wrapper, so the body reads <?xml
        // ...?><body>…</body> with HSxml's output in between.
        String body = xml + "<body>" + content + "</body>";
        
        // build() returns whatever buildDmsApi reports, unchanged.
        return buildDmsApi(overallReq, body);
    }
    
    public static class ResponseData {
        public int BatteryPower;
    }
    
    public static class Response extends DmsApiResponse {
        
        public ResponseData data;
        
        @Override
        public void parse() {
            HSxml xmlParser = new HSxml();
            String content = getBody();
            
            String body = Utils.getSubString(content, "<body>", "</body>");
            // Without a <body> section data stays null, so callers must check it before reading
            // BatteryPower.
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
