/*
 * Drives one WebRTC session to a device. connect opens a signalling WebSocket, and its login reply
 * supplies the ICE servers. startConnection then builds a peer connection with one HTTP data
 * channel and four live-view channels, and creates, applies and sends a local offer through that
 * socket. The remote answer and remote candidates come back through the SignalServerConnection
 * callbacks, and local candidates go out the same way. Once ICE reports CONNECTED, the signalling
 * socket is closed and the stats are read asynchronously to classify the route before the state
 * becomes 2. Every failure path stores a message in errorMessage before calling setState, so the
 * callback receives it with the new state.
 */
package com.telvelia.camkeeper.webrtc;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class PeerConnectionClient implements PeerConnection.Observer, SdpObserver, SignalServerConnection.Callback {
	// 0 idle/failed, 1 joining/disconnected, 2 connected, 4 signal open, 5 logged in;
	// 3 (snapshot) and 6 (connection type) are only reported to the callback
	private int state = 0;
	/**
	 * Text passed along with the next state change. Only connect clears it, so a later state such
	 * as 2 after a DISCONNECTED can still carry the earlier error text.
	 */
	private String errorMessage = "";
	/**
	 * May be null when the manager could not load WebRTC; startConnection then fails with state 0
	 * instead of building a peer connection.
	 */
	private PeerConnectionFactory factory;

	private SignalServerConnection signalConnection = null;
	private PeerConnection peerConnection = null;
	private HTTPDataChannel dataChannel = null;
	/**
	 * Created together with the peer connection and handed out by URL through getLiveDataChannel;
	 * null until login succeeds and again after disconnect.
	 */
	protected List<LiveDataChannel> liveDataChannels = null;

	private String deviceId;
	/**
	 * Holds the offer between onCreateSuccess and onSetSuccess, so it is sent only after
	 * setLocalDescription succeeds; cleared once sent, so the later success of
	 * setRemoteDescription does not resend it.
	 */
	private SessionDescription pendingOffer;

	private String connectionType;
	private Context context;

	private int protocolVersion = 0;
	/**
	 * Millisecond durations keyed by step name, filled here and merged from the signalling socket
	 * on CONNECTED; the manager passes this same map to profiling.
	 */
	private Map<String, Long> timings = new HashMap<>();
	/**
	 * Start of the interval reported as WebRTC_createOffer and WebRTC_connected.
	 */
	private long connectStartTime;

	public interface Callback {
		void onStateChanged(String deviceId, int state, String errMsg);
	}

	protected Callback callback;

	public PeerConnectionClient(PeerConnectionFactory factory, Context context) {
		this.factory = factory;
		this.context = context;
	}

	/**
	 * Converts the login's ICE servers into WebRTC servers, adding username and credential only
	 * when present; a null server list yields an empty list rather than an error. The channels are
	 * created before createOffer so that the offer already includes the data section.
	 */
	private void startConnection(SignalResponse.IceConfig iceConfig) {
		connectStartTime = System.currentTimeMillis();
		List<PeerConnection.IceServer> iceServers = new ArrayList<>();
		List<SignalResponse.IceServer> servers = iceConfig.iceServers;
		if (servers != null) {
			for (SignalResponse.IceServer iceServer: servers) {
				PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(iceServer.urls);
				if (iceServer.username != null) {
					builder.setUsername(iceServer.username);
				}
				if (iceServer.credential != null) {
					builder.setPassword(iceServer.credential);
				}
				iceServers.add(builder.createIceServer());
			}
		}
		// Checked after the server list is built; without a factory no peer connection exists, so
		// the state drops to 0 and no WebRTC callback will ever arrive.
		if (factory == null) {
			errorMessage = "err[WebRTC create failed]";
			setState(0);
			return;
		}
		MediaConstraints mediaConstraints = new MediaConstraints();
		peerConnection = factory.createPeerConnection(iceServers, mediaConstraints, this);

		dataChannel = new HTTPDataChannel(peerConnection.createDataChannel("data", new DataChannel.Init()));
		liveDataChannels = new ArrayList<>();
		// Exactly four channels, labelled liveview-0 to liveview-3, which caps how many live views
		// getLiveDataChannel can bind at once.
		for (int i = 0; i < 4; ++i) {
			liveDataChannels.add(new LiveDataChannel(peerConnection.createDataChannel("liveview-" + i, new DataChannel.Init())));
		}

		// The result arrives in onCreateSuccess, since this object is the SdpObserver.
		peerConnection.createOffer(this, mediaConstraints);
	}

	/**
	 * Picks the active candidate pair from whichever comes first in map order: the pair named by
	 * selectedCandidatePairId on an entry whose dtlsState is connected, or an entry whose own
	 * state is succeeded. It then reads both candidates' candidateType. Relay on either side gives
	 * RELAY, any other known type gives P2P, and no type at all gives unknown. For example, local
	 * host with remote srflx yields P2P, while a local relay yields RELAY.
	 */
	private String resolveConnectionType(Map<String, RTCStats> reportMap) {
		RTCStats candidatePairStats = null;
		for (RTCStats stats : reportMap.values()) {
			Map<String, Object> members = stats.getMembers();
			if ("connected".equals(members.get("dtlsState"))) {
				candidatePairStats = reportMap.get((String) members.get("selectedCandidatePairId"));
				break;
			} else if ("succeeded".equals(members.get("state"))) {
				candidatePairStats = stats;
				break;
			}
		}
		String localType = null;
		String remoteType = null;
		if (candidatePairStats != null) {
			String localCandidateId = (String) candidatePairStats.getMembers().get("localCandidateId");
			String remoteCandidateId = (String) candidatePairStats.getMembers().get("remoteCandidateId");
			RTCStats localCandidateStats = reportMap.get(localCandidateId);
			if (localCandidateStats != null) {
				localType = (String) localCandidateStats.getMembers().get("candidateType");
			}
			RTCStats remoteCandidateStats = reportMap.get(remoteCandidateId);
			if (remoteCandidateStats != null) {
				remoteType = (String) remoteCandidateStats.getMembers().get("candidateType");
			}
		}
		if (localType == null && remoteType == null) {
			return "unknown";
		} else if ((localType != null && localType.contains("relay")) ||
			(remoteType != null && remoteType.contains("relay"))) {
			return "RELAY";
		} else {
			return "P2P";
		}
	}

	/**
	 * Runs from the getStats result requested on CONNECTED. The route is reported as code 6 before
	 * state 2, so it is already set when the manager reads getConnectionType on state 2.
	 */
	private void onStatsReport(RTCStatsReport report) {
		connectionType = resolveConnectionType(report.getStatsMap());
		if (callback != null) {
			callback.onStateChanged(deviceId, 6, connectionType);
		}
		setState(2);
	}

///////////////////////////////////////////////
//  override for SignalServerConnection.Callback
///////////////////////////////////////////////
	@Override
	public void onSnapshot(String snapshot) {
		// The snapshot string travels in the message slot of the callback under code 3; the stored
		// state does not change.
		if (callback != null) {
			callback.onStateChanged(deviceId, 3, snapshot);
		}
	}

	@Override
	public void onTimeout() {
		// Called from a signalling timer thread when no answer arrived in time.
		errorMessage = "err[device offline]";
		setState(0);
	}

	@Override
	public void onRemoteAnswer(SessionDescription sdp, int protocolVersion) {
		// Reset here so that WebRTC_connected measures from the arrival of the answer;
		// WebRTC_createOffer has already been recorded from startConnection.
		connectStartTime = System.currentTimeMillis();
		// The protocol version is stored after the remote description is applied. A null sdp,
		// which occurs when the answer message reports success, is skipped.
		if (sdp != null) {
			peerConnection.setRemoteDescription(this, sdp);
			this.protocolVersion = protocolVersion;
		}
	}

	@Override
	public void onSignalConnectionFailed(Exception exception) {
		errorMessage = "err[Signal connection failed(" + exception + ")]";
		setState(0);
	}

	@Override
	public void onRemoteIceCandidate(IceCandidate iceCandidate) {
		// A null candidate stands for a success acknowledgement from the server rather than a real
		// candidate, so it is dropped.
		if (iceCandidate != null) {
			peerConnection.addIceCandidate(iceCandidate);
		}
	}

	@Override
	public void onLoginFailed() {
		errorMessage = "err[Signal login failed]";
		setState(0);
	}

	@Override
	public void onSignalOpen() {
		setState(4);
	}

	@Override
	public void onLogin(SignalResponse.IceConfig iceConfig) {
		// State 5 is reported before the config is checked, so a rejected login shows 5 and then
		// 0.
		setState(5);
		if (iceConfig != null) {
			startConnection(iceConfig);
		} else {
			errorMessage = "err[Signal login failed]";
			setState(0);
		}
	}

///////////////////////////////////////////////
//  public methods
///////////////////////////////////////////////

	public boolean connect(String deviceId, String serverUri, String authToken) {
		// Tears down the previous (failed) session first; state is set to 0 silently.
		disconnect();
		// Returns true once the socket connect has started, and the outcome arrives later through
		// the callbacks; it returns false only when building the URI or socket throws.
		this.deviceId = deviceId;
		errorMessage = "";
		try {
			URI uri = new URI("wss://" + serverUri + "/require.wss");
			Map<String, String> headers = new HashMap<>();
			headers.put("Host", serverUri);
			// A token that already contains connect.sid is sent as the whole Cookie value, while a
			// bare token is prefixed, so abc becomes connect.sid=abc.
			if (authToken.indexOf("connect.sid") == -1)
				headers.put("Cookie", "connect.sid=" + authToken);
			else
				headers.put("Cookie", authToken);
			signalConnection = new SignalServerConnection(uri, headers, deviceId, this);
			// Set before connect, while the socket is not open, so the login is sent from onOpen
			// rather than from here.
			signalConnection.setAuthToken(authToken);

			signalConnection.connect();
			setState(1);
			return true;
		} catch (Throwable e) {
			Log.e("WebRTC", e.toString());
			return false;
		}
	}

	/**
	 * Closes the signalling socket, the data channels and the peer connection. It runs from
	 * connect rather than from the failure callbacks, as a peer connection cannot be disposed from
	 * within its own observer's callback.
	 */
	private void disconnect() {
		state = 0;
		if (signalConnection != null) {
			signalConnection.close();
			signalConnection = null;
		}
		if (dataChannel != null) {
			dataChannel.release();
			dataChannel = null;
		}
		if (liveDataChannels != null) {
			for (LiveDataChannel channel : liveDataChannels) {
				channel.close();
			}
			liveDataChannels = null;
		}
		if (peerConnection != null) {
			peerConnection.dispose();
			peerConnection = null;
		}
	}

	/**
	 * Null before login succeeds and after disconnect; the manager hands it out only while the
	 * state is 2.
	 */
	public HTTPDataChannel getDataChannel() {
		return dataChannel;
	}

	/**
	 * Asynchronous; the report continues in onStatsReport.
	 */
	protected void requestStats() {
		peerConnection.getStats(report -> onStatsReport(report));
	}

	/**
	 * Returns the channel already bound to id. Otherwise it binds id to the first channel whose
	 * isTeardown is true, and it returns null when none is free or no session exists. For example,
	 * with liveview-0 bound to a and the other three torn down, asking for b binds liveview-1. id
	 * must not be null, since id.equals is called on it.
	 */
	public LiveDataChannel getLiveDataChannel(String id) {
		if (liveDataChannels != null) {
			LiveDataChannel idLess = null;
			for (LiveDataChannel channel : liveDataChannels) {
				if (id.equals(channel.getUrl())) {
					return  channel;
				} else if (idLess == null && channel.isTeardown()) {
					idLess = channel;
				}
			}
			if (idLess != null) {
				idLess.setUrl(id);
				return idLess;
			}
		}
		return null;
	}

///////////////////////////////////////////////
//  override for PeerConnection.Observer
///////////////////////////////////////////////

	@Override
	public void onSignalingChange(PeerConnection.SignalingState signalingState) {}

	@Override
	public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
		// Timings are merged and stats requested before the signalling socket is closed and
		// dropped; state 2 follows only when the stats report comes back.
		if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
			timings.put("WebRTC_connected",
					System.currentTimeMillis() - connectStartTime);
			// Only the first CONNECTED still holds the socket; a reconnect after DISCONNECTED
			// finds it null and merges nothing more.
			if (signalConnection != null) {
				timings.putAll(signalConnection.getTimings());
			}
			requestStats();
			if (signalConnection != null) {
				signalConnection.close();
				signalConnection = null;
			}
		} else if (iceConnectionState == PeerConnection.IceConnectionState.COMPLETED) {
		} else if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
			errorMessage = "err[ICE connection failed]";
			setState(0);
		} else if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
			// Reported as 1 rather than 0 because ICE may still recover; a later CONNECTED runs
			// the stats path again and returns the state to 2.
			errorMessage = "err[ICE connection disconnected]";
			setState(1);
		}
	}

	@Override
	public void onIceConnectionReceivingChange(boolean b) {}

	@Override
	public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {}

	@Override
	public void onIceCandidate(IceCandidate iceCandidate) {
		// Local candidates gathered after the socket is closed on CONNECTED are not sent.
		if (signalConnection != null) {
			signalConnection.sendIceCandidate(iceCandidate);
		}
	}

	@Override
	public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {}

	@Override
	public void onAddStream(MediaStream mediaStream) {}

	@Override
	public void onRemoveStream(MediaStream mediaStream) {}

	@Override
	public void onDataChannel(DataChannel dataChannel) {}

	@Override
	public void onRenegotiationNeeded() {}

	@Override
	public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {}

	@Override
	public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {}

	@Override
	public void onConnectionChange(PeerConnection.PeerConnectionState newState) {}

	@Override
	public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {}

///////////////////////////////////////////////
//  override for SdpObserver
///////////////////////////////////////////////

	@Override
	public void onCreateSuccess(SessionDescription sessionDescription) {
		// Only offers are handled, since this client never creates an answer.
		if (sessionDescription.type == SessionDescription.Type.OFFER) {
			peerConnection.setLocalDescription(this, sessionDescription);
			pendingOffer = sessionDescription;
		}
	}

	@Override
	public void onSetSuccess() {
		// onSetSuccess fires for both the local and the remote description; only the first one,
		// with an offer pending, sends it.
		if (pendingOffer != null && signalConnection != null) {
			timings.put("WebRTC_createOffer", System.currentTimeMillis() - connectStartTime);
			signalConnection.sendOffer(pendingOffer);
			pendingOffer = null;
		}
	}

	@Override
	public void onCreateFailure(String s) {
		errorMessage = "err[WebRTC create failed]";
		setState(0);
	}

	@Override
	public void onSetFailure(String s) {
		errorMessage = "err[WebRTC set failed]";
		setState(0);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, Long> getTimings() {
		return timings;
	}

	public int getState() {
		return state;
	}
	public String getConnectionType() {
		return connectionType;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Repeated states are dropped, so the callback hears each change once; codes 3 and 6 bypass
	 * this and go straight to the callback.
	 */
	protected void setState(int state) {
		if (this.state != state) {
			this.state = state;
			if (callback != null) {
				callback.onStateChanged(deviceId, state, errorMessage);
			}
		}
	}
}
