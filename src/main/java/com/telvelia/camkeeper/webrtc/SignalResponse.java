/*
 * Gson model of one signalling server message, with helpers that turn its sdp block into a WebRTC
 * answer or ICE candidate and that read the protocol version. The same sdp object carries either
 * an answer body or a candidate, depending on type.
 */
package com.telvelia.camkeeper.webrtc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class SignalResponse {
	@SerializedName("request")
	public String request;
	@SerializedName("response")
	public String response;
	@SerializedName("webrtc_ver")
	public String webrtcVersion;
	@SerializedName("ice_config")
	public IceConfig iceConfig;
	@SerializedName("caller_id")
	public String callerId;
	@SerializedName("type")
	public String type;
	@SerializedName("snapshot")
	public String snapshot;

	@SerializedName("sdp")
	public SDP sdp;

	class IceServer {
		@SerializedName("urls")
		public String urls;
		@SerializedName("username")
		public String username;
		@SerializedName("credential")
		public String credential;
	}

	public boolean isSuccess() {
		return "success".equals(response);
	}

	public class IceConfig {
		@SerializedName("iceServers")
		public List<IceServer> iceServers;
	}

	public class SDP {
		@SerializedName("sdp")
		public String sdp;
		@SerializedName("candidate")
		public String candidate;
		@SerializedName("sdpMLineIndex")
		public int sdpMLineIndex;
		@SerializedName("sdpMid")
		public String sdpMid;
	}

	/**
	 * Meaningful only for ice messages; sdp must be present.
	 */
	public IceCandidate toIceCandidate() {
		return new IceCandidate(sdp.sdpMid, sdp.sdpMLineIndex, sdp.candidate);
	}

	/**
	 * Always builds an ANSWER, since the server replies to this side's offer.
	 */
	public SessionDescription toSessionDescription() {
		return new SessionDescription(SessionDescription.Type.ANSWER, sdp.sdp);
	}

	/**
	 * Reads the single digit after a leading v, so v3 gives 3 and v12 gives 1; a missing value or
	 * one without the v prefix gives 0.
	 */
	public int getProtocolVersion() {
		if (webrtcVersion != null && webrtcVersion.indexOf("v") == 0) {
			return  Integer.valueOf(webrtcVersion.substring(1, 2));
		} else {
			return 0;
		}
	}
}
