/*
 * Wraps the fsu.device.GetDeviceListEx call. The caller fills the public data field, build
 * serializes it with Gson into the call's JSON body, and createResponse hands back a Response that
 * turns the reply JSON into a ResponseData tree. That tree holds a page of devices, each with its
 * FSU details and three channel lists. All holders are plain public-field classes, so Gson maps
 * JSON keys to field names exactly, and renaming a field changes the wire format.
 */
package com.telberen.client.api.fsu.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDeviceListEx extends CivilApiRequest {

    /**
     * Request parameters, with paging and filter values sent as strings rather than numbers. Gson
     * leaves out String fields that are still null, so only the parameters that were set reach the
     * body.
     */
    public static class RequestData {

        public String userId;
        public String groupId;
        public String mode;
        public String type;
        public String pageNo;
        public String pageSize;
        /**
         * Both lists start empty, so they serialize as [] instead of being dropped when nothing is
         * added.
         */
        public List<String> deviceType = new ArrayList<>();
        public List<String> filter = new ArrayList<>();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The result of buildCivilApi is returned unchanged, so a false from it tells the caller
        // the request was not built.
        return buildCivilApi("fsu.device.GetDeviceListEx", gson.toJson(data));
    }

    /**
     * Reply shape is a page of devices plus pageCount. Every nested class has a no-argument
     * constructor, so Gson runs the field initializers, and keys missing from the reply leave
     * empty lists and an empty Fsu rather than null.
     */
    public static class ResponseData {

        public static class DevicesElement {

            public static class Fsu {

                public String fsuAssetId;
                public String fsuImsi;
                public String firm;
                public String description;
                public String fsuMac;
                public String fsuRegisterStatus;
                public String fsuVpn;
                public String siteType;
                public String siteSource;
                public String fsuRegisterAddr;

                /**
                 * Primitive fields fall back to 0, 0.0 or false when the reply omits them, and
                 * that cannot be told apart from a real zero.
                 */
                public double fsuLat;
                public double fsuLng;

                public int httpPort;
                public int rtspPort;
            }

            public static class ZbChannelsElement {

                public String zbDeviceId;
                public String zbPlan;
                public String zbStatus;
                public String zbModel;
                public String zbType;

                public boolean channelOnline;
                public String channelName;

                public int channelId;
            }

            public static class VideoOutputChannelsElement {

                public String functions;
                public String channelAbility;
                public String channelName;

                public boolean channelOnline;
                public String channelPicUrl;

                public int channelId;
            }

            public static class VideoInputChannelsElement {

                public boolean isShared;
                public String channelAbility;
                public String functions;
                public String channelName;
                public String channelPicUrl;

                public boolean channelOnline;
                public int channelId;

                public int sdcardState;
                public int alarmStatus;
            }

            public List<VideoOutputChannelsElement> videoOutputChannels = new ArrayList<>();
            public List<VideoInputChannelsElement> videoInputChannels = new ArrayList<>();
            public List<ZbChannelsElement> zbChannels = new ArrayList<>();

            public Fsu fsu = new Fsu();
            public String deviceId;
            public String deviceType;
            public String deviceModel;
            public String ability;
            public String ownerUsername;
            public String deviceOwner;

            public String dms;
            public String protocol;

            public String name;
            public String baseline;
            public String version;
            public String splitCap;

            public String logoUrl;

            public boolean canBeUpgrade;
            public boolean online;
            public boolean beSharedFrom;
            public boolean beSharedTo;
            public boolean beAuthorizeFrom;
            public boolean beAuthorizeTo;

            public int status;
            public int videoInputChannelsCount;
            public int videoOutputChannelsCount;
            public int zbChannelsCount;

        }

        public List<DevicesElement> devices = new ArrayList<>();
        public int pageCount;
    }

    public static class Response extends CivilApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonobj) {
            Gson gson = new Gson();
            try {
                // The reply object is turned back into text and parsed again by Gson; keys with no
                // matching field are ignored.
                data = gson.fromJson(jsonobj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On malformed content the error is only printed and data is not assigned, so
                // readers must check data for null before use.
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        // Supplies the Response subtype whose parseData reads this call's reply into ResponseData.
        return new Response();
    }

}
