/*
 * WebSocket client for the signalling server, opened over a TLS socket. Once open, it reports
 * onSignalOpen, arms a 20-second answer timeout and sends a login. The login reply supplies the
 * caller id and ICE config, which are then echoed in the offer and in every outgoing candidate.
 * Incoming messages are parsed with Gson and routed by request and type to the Callback as
 * answers, candidates, snapshots, offline or permission replies. Durations of the socket, login
 * and answer steps are collected in timings.
 */
package com.telvelia.camkeeper.webrtc;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class SignalServerConnection extends WebSocketClient {
	/**
	 * Set by the first answer message; both timeout tasks check it, so a timer that fires after an
	 * answer does nothing.
	 */
	private Boolean answerReceived = false;
	/**
	 * Makes the offline reply arm the shorter timer only once per connection.
	 */
	private Boolean offlineTimerStarted = false;
	/**
	 * The 20-second task from onOpen until an offline reply cancels it and replaces it.
	 */
	private TimerTask timeoutTask = null;
	private String deviceId;
	private String authToken = null;
	private SignalResponse.IceConfig iceConfig = null;
	private String callerId;
	private Map<String, Long> timings = new HashMap<>();
	/**
	 * Start point shared by several timings: construction for WebSocket_connected, sendLogin for
	 * WebRTC_login, and sendOffer for WebRTC_remoteAnswer.
	 */
	private long loginStartTime = System.currentTimeMillis();

	public interface Callback {
		void onSnapshot(String snapshot);

		void onTimeout();

		void onRemoteAnswer(SessionDescription sessionDescription, int protocolVersion);

		void onSignalConnectionFailed(Exception exception);
		void onRemoteIceCandidate(IceCandidate iceCandidate);
		void onLoginFailed();
		void onSignalOpen();
		void onLogin(SignalResponse.IceConfig ice_config);
	}

	private Gson gson = new Gson();
	private Callback callback;

	public SignalServerConnection(URI serverURI, Map<String, String> headers, String deviceId, Callback listener) throws NoSuchAlgorithmException, KeyException, IOException {
		// 10000 is the connect timeout in milliseconds passed to the WebSocket library.
		super(serverURI, new Draft_6455(), headers, 10000);
        SSLContext context = SSLContext.getInstance ( "TLS" );
        // platform default trust managers verify the server certificate
        context.init ( null, null, null );

        SocketFactory socketFactory = context.getSocketFactory ();
        // The library connects this unconnected TLS socket itself instead of opening a plain one.
        Socket socket = socketFactory.createSocket();
        setSocket( socket );
		this.deviceId = deviceId;
		callback = listener;
	}

	protected SignalResponse parseResponse(String payload) {
		return gson.fromJson(payload, SignalResponse.class);
	}

	public Map<String, Long> getTimings() {
		return  timings;
	}

	private void sendLogin() {
		Log.d("WebRTC", "SignalServerConnection: sendLogin");

		loginStartTime = System.currentTimeMillis();

        JSONObject jobject = new JSONObject();
		try {
            jobject.put("request", "webrtc login");
            jobject.put("agent_ver", "Android VIVOCloud");
            jobject.put("webrtc_ver", "v3");
            jobject.put("auth_token", authToken);
            jobject.put("auth_deviceid", deviceId);
			send(jobject.toString());
		} catch (JSONException e) {
			Log.e("WebRTC", "login error: " + e.getMessage());
		}
	}

	/**
	 * Sends the login at once if the socket is already open; otherwise onOpen sends it.
	 */
	public void setAuthToken(String token) {
		authToken = token;
		if (isOpen()) {
			sendLogin();
		}
	}

	/**
	 * A login reply always calls onLogin, with a null config on failure, which the client treats
	 * as a failed login. Answer and ice messages flagged success are acknowledgements and are
	 * passed on as null.
	 */
	private void handleResponse(SignalResponse response) {
		Log.d("WebRTC", "SignalServerConnection: " + response.request);
		if ("webrtc login".equals(response.request)) {
			timings.put("WebRTC_login", System.currentTimeMillis() - loginStartTime);
			if (response.isSuccess()) {
				callerId = response.callerId;
				iceConfig = response.iceConfig;
			} else {
				callerId = null;
				iceConfig = null;
			}
			if (callback != null) {
				callback.onLogin(iceConfig);
			}
		} else if ("webrtc snapshot".equals(response.request)) {
			if (callback != null) {
				callback.onSnapshot(response.snapshot);
			}
		} else if ("webrtc message".equals(response.request)) {
			Log.d("WebRTC", "SignalServerConnection: " + response.type);
			if ("ice".equals(response.type)) {
				if (callback != null) {
					callback.onRemoteIceCandidate(response.isSuccess()? null : response.toIceCandidate());
				}
			} else if ("answer".equals(response.type)) {
				timings.put("WebRTC_remoteAnswer", System.currentTimeMillis() - loginStartTime);
				answerReceived = true;
				if (callback != null) {
					callback.onRemoteAnswer(response.isSuccess() ? null : response.toSessionDescription(), response.getProtocolVersion());
				}
			}
		} else if ("device offline".equals(response.response)) {
			if (callback != null) {
				// The first offline reply swaps the 20-second task for one that fires 10 seconds
				// from now, calling onTimeout unless an answer has arrived by then.
				if (!offlineTimerStarted) {
					offlineTimerStarted = true;
					timeoutTask.cancel();
					new Timer(true).schedule(timeoutTask = new TimerTask() {
						@Override
						public void run() {
							if (!answerReceived) {
								callback.onTimeout();
							}
						}
					}, 10000);
				}
			}
		} else if ("permission denied".equals(response.response)) {
			// Reached only when the request matched none of the branches above; a denied login
			// reply goes through the login branch instead.
			if (callback != null) {
				callback.onLoginFailed();
			}
		}
	}

	/**
	 * caller_id comes from the login reply, so candidates are addressed to the session that the
	 * login established.
	 */
	public void sendIceCandidate(IceCandidate iceCandidate) {
		Log.d("WebRTC", "SignalServerConnection: sendIceCandidate");
        JSONObject jobject = new JSONObject();
        JSONObject jobject_sdp = new JSONObject();

		try {
            jobject_sdp.put("candidate", iceCandidate.sdp);
            jobject_sdp.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            jobject_sdp.put("sdpMid", iceCandidate.sdpMid);
            jobject.put("type", "ice");
            jobject.put("sdp", jobject_sdp);
            jobject.put("request", "webrtc message");
            jobject.put("device_id", deviceId);
            jobject.put("caller_id", callerId);

			send(jobject.toString());
		} catch (JSONException e) {
			Log.e("WebRTC", "send iceCandidate error: " + e.getMessage());
		}
	}

	/**
	 * Resets loginStartTime so that WebRTC_remoteAnswer measures offer to answer. The ICE config
	 * from login is echoed back by serialising it with Gson and reparsing it into a JSONObject.
	 */
	public void sendOffer(SessionDescription sdp) {
		Log.d("WebRTC", "SignalServerConnection: sendSessionDescription");

		loginStartTime = System.currentTimeMillis();

        JSONObject jobject = new JSONObject();
        JSONObject jobject_sdp = new JSONObject();
		Gson gson = new Gson();
		String ice_config = gson.toJson(iceConfig);
		try {

            jobject_sdp.put("type", "offer");
            jobject_sdp.put("sdp", sdp.description);

            jobject.put("webrtc_ver", "v3");
            jobject.put("agent_ver", "Android VIVOCloud");
            jobject.put("auth_token", authToken);
            jobject.put("ice_config", new JSONObject(ice_config));
            jobject.put("type", "offer");
            jobject.put("sdp", jobject_sdp);
            jobject.put("request", "webrtc message");
            jobject.put("device_id", deviceId);
            jobject.put("caller_id", callerId);

			send(jobject.toString());
		} catch (JSONException e) {
			Log.e("WebRTC", "offer error: " + e.getMessage());
		}
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		Log.d("WebRTC", "SignalServerConnection: onClose");
	}

	@Override
	public void onMessage(String text) {
		// Messages arrive on the library's socket thread, so every callback triggered from here
		// runs there.
		handleResponse(parseResponse(text));
	}

	@Override
	public void onError(Exception ex) {
		// Errors reach the client as a failed signal connection, which moves it to state 0.
		if (callback != null) {
			callback.onSignalConnectionFailed(ex);
		}
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
		Log.d("WebRTC", "SignalServerConnection: onOpen");
		if (callback != null) {
			callback.onSignalOpen();
		}
		// Measured from construction, since loginStartTime has not been reset yet.
		timings.put("WebSocket_connected", System.currentTimeMillis() - loginStartTime);
		// A daemon timer, so it does not keep the process alive; it fires onTimeout 20 seconds
		// after the socket opens unless an answer has come.
		new Timer(true).schedule(timeoutTask = new TimerTask() {
			@Override
			public void run() {
				if (!answerReceived && callback != null) {
					callback.onTimeout();
					Log.i("Kestrel", "WebSocket Get remote answer time out");
				}
			}
		}, 20000);
		// The token is normally set before connect, so the login goes out here.
		if (authToken != null) {
			sendLogin();
		}
	}
}
