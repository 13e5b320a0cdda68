/*
 * Reply of queryAllCamera and the QueryAllDeviceResp part of loginEx, parsed by Gson into a tree.
 * The top level holds Status, a CameraInfo list and a P2PServer list. Each CameraInfo can carry
 * three kinds of registration data. RegWebRTCInfo nests a capability and a network, and network
 * nests an RTSP object with four stream slots. A missing key leaves its field null or zero, so
 * every level needs a null check.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryAllCameraResponse extends BaseResponse {
    @SerializedName("CameraInfo")
    public List<CameraInfo> cameraInfos;

    @SerializedName("P2PServers")
    public List<P2PServer> p2pServers;

    public QueryAllCameraResponse() {
    }

    public class P2PServer {
        @SerializedName("ip")
        public String ip;

        /**
         * Stored as a Java short, whose range is -32768 to 32767.
         */
        @SerializedName("port")
        public short port;
    }

    public class Accessname{
        @SerializedName("accessname")
        public String accessName;
    }

    /**
     * Four fixed slots keyed s0 to s3. Each slot holds an Accessname wrapper, so the name itself
     * is at streamN.accessName.
     */
    public class RTSP{
        @SerializedName("s0")
        public Accessname stream0;
        @SerializedName("s1")
        public Accessname stream1;
        @SerializedName("s2")
        public Accessname stream2;
        @SerializedName("s3")
        public Accessname stream3;
    }

    public class Network{
        @SerializedName("rtsp")
        public RTSP rtsp;
    }

    public class Capability{
        /**
         * Integer read from nmediastream, 0 when absent.
         */
        @SerializedName("nmediastream")
        public int mediaStreamCount;
    }

    public class RegWebRTCInfo{
        @SerializedName("capability")
        public Capability capability;
        @SerializedName("network")
        public Network network;
    }

    public class RegV2Info{
        /**
         * These keys contain spaces, which only an explicit annotation can map. RegV1Info reads
         * the same fw version key, but from a different JSON object.
         */
        @SerializedName("fw version")
        public String fwVersion;
        @SerializedName("extra info")
        public String extraInfo;
    }

    public class RegV1Info{
        @SerializedName("fw version")
        public String fwVersion;

    }

    public class CameraInfo {
        @SerializedName("CameraID")
        public String cameraId;

        @SerializedName("Account")
        public String account;

        @SerializedName("Password")
        public String password;

        @SerializedName("OwnerID")
        public String ownerId;

        @SerializedName("ConfirmToken")
        public String confirmToken;

        @SerializedName("DeviceName")
        public String deviceName;

        /**
         * Read from a JSON array of strings; null when the key is missing.
         */
        @SerializedName("P2P_Protocol")
        public String[] p2pProtocol;

        /**
         * The RegInfo key maps to the RegV1Info type, while the RegV2Info and RegWebRTCInfo keys
         * keep their own names.
         */
        @SerializedName("RegInfo")
        public RegV1Info regInfo;

        @SerializedName("RegV2Info")
        public RegV2Info regV2Info;

        @SerializedName("RegWebRTCInfo")
        public RegWebRTCInfo regWebRtcInfo;

        /**
         * The only field here without an annotation, so its JSON key comes from the field name
         * under the naming policy of the Gson instance in use.
         */
        public String serverRegion;

        @SerializedName("OnlineRegion")
        public String onlineRegion;
    }
}
