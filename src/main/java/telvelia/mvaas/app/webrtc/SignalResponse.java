/*
 * Gson model for a signalling server message. One class covers login results with ICE config,
 * remote answers, trickled ICE candidates, snapshots and the server's WebRTC version, and helpers
 * turn the raw fields into WebRTC objects.
 */
package telvelia.mvaas.app.webrtc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class SignalResponse
{
    class IceServer
    {
        @SerializedName("credential")
        public String credential;
        @SerializedName("urls")
        public String urls;
        @SerializedName("username")
        public String username;
    }

    public class IceConfig
    {
        @SerializedName("iceServers")
        public List<IceServer> iceServers;
    }

    public class SDP
    {
        @SerializedName("candidate")
        public String candidate;
        @SerializedName("sdp")
        public String sdp;
        @SerializedName("sdpMLineIndex")
        public int lineIndex;
        @SerializedName("sdpMid")
        public String mid;
    }

    @SerializedName("request")
    public String request;
    @SerializedName("response")
    public String response;
    public boolean isSuccess()
    {
        return "success".equals(response);
    }

    @SerializedName("device_id")
    public String deviceID;
    @SerializedName("caller_id")
    public String callerID;
    @SerializedName("type")
    public String type;
    @SerializedName("snapshot")
    public String snapshot;

    @SerializedName("sdp")
    public SDP sdp;

    @SerializedName("webrtc_ver")
    public String version;
    @SerializedName("ice_config")
    public IceConfig iceConfig;

    public IceCandidate parseRemoteIce()
    {
        // Needs sdp to be present; a candidate message puts its candidate, mid and line index in
        // the same nested sdp object.
        return new IceCandidate(sdp.mid, sdp.lineIndex, sdp.candidate);
    }

    public SessionDescription parseRemoteSdp()
    {
        // Always builds an ANSWER, because this client only ever sends offers.
        return new SessionDescription(SessionDescription.Type.ANSWER, sdp.sdp);
    }

    public int parseVersion()
    {
        // Reads only the single digit after the leading v, so v2 and v23 both give 2. Text without
        // a leading v, or with no version, gives 0, and a non-digit after v throws
        // NumberFormatException.
        if(version != null && version.indexOf("v") == 0)
            return Integer.valueOf(version.substring(1, 2));
        return 0;
    }
}
