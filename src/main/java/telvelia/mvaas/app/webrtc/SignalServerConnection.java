/*
 * Connects to a WebRTC signalling server over a TLS WebSocket and carries the login, offer and ICE
 * exchange for one device. Once the socket opens, onOpen starts a twenty-second answer timer and
 * sends a login if a token was set beforehand. Each incoming text is parsed by Gson into a
 * SignalResponse, and handleResponse routes it to the Callback. A successful login stores the
 * caller id and ICE config, which sendOffer and sendIceCandidate then put into their requests, so
 * those should follow onLogin. The timings map records elapsed milliseconds for the connection,
 * the login and the remote answer.
 */
package telvelia.mvaas.app.webrtc;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class SignalServerConnection extends WebSocketClient {

    private static final String TAG = "SignalServerConnection";

    private static final String REQ_WEBRTC_LOGIN = "webrtc login";
    private static final String REQ_WEBRTC_SNAPSHOT = "webrtc snapshot";
    private static final String REQ_WEBRTC_MESSAGE = "webrtc message";

    private Callback callback;
    private String authToken = null;
    private String deviceId;
    private String callerId;
    private Gson gson = new Gson();
    private SignalResponse.IceConfig iceConfig = null;

    /**
     * Keys are "WebSocket_connected", "WebRTC_login" and "WebRTC_remoteAnswer"; each value is
     * milliseconds since lastRequestTime at the moment the event was handled.
     */
    private final Map<String, Long> timings = new HashMap<>();
    /**
     * Set only when an answer message arrives; both timeout tasks read it, so a late answer still
     * suppresses onTimeout.
     */
    private Boolean remoteAnswerReceived = false;
    private Boolean deviceOffline = false;
    private TimerTask timeoutTask = null;
    /**
     * Starts at construction time, so "WebSocket_connected" measures from construction unless
     * sendLogin or sendOffer has reset it first.
     */
    private long lastRequestTime = System.currentTimeMillis();

    public SignalServerConnection(URI serverUri,
                                  Map<String, String> httpHeaders,
                                  String deviceId,
                                  Callback callback)
            throws NoSuchAlgorithmException, KeyException, IOException {
        // The last argument is the connect timeout in milliseconds used by the WebSocket library.
        super(serverUri, new Draft_6455(), httpHeaders, 10000);

        // Default trust managers: the server certificate is verified
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null for key managers, trust managers and random source makes the context use
        // the platform defaults for each.
        sslContext.init(
                null,
                null,
                null
        );

        // The socket is created unconnected; the WebSocket library connects it to serverUri when
        // connect is called.
        setSocket(sslContext.getSocketFactory().createSocket());
        this.deviceId = deviceId;
        this.callback = callback;
    }


    /**
     * onTimeout is called from a Timer thread, while the other methods run on the WebSocket
     * client's own callback thread.
     */
    public interface Callback {

        void onSnapshot(String dataUrl);

        /**
         * @param iceCandidate The parsed IceCandidate, or null.
         */
        void onRemoteIce(IceCandidate iceCandidate);

        /**
         *
         * @param answer The parsed answer, or null.
         * @param version the parsed version
         */
        void onRemoteAnswer(SessionDescription answer, int version);

        void onLogin(SignalResponse.IceConfig iceConfig);

        /**
         * Permission denied
         */
        void onPermissionDenied();

        void onError(Exception ex);

        void onTimeout();
    }

    private void handleResponse(SignalResponse response) {
        Log.i(TAG, "<<<" + gson.toJson(response));
        Log.i(TAG, "response.request:" + response.request);
        Log.i(TAG, "response.type:" + response.type);
        // The "request" field is checked first; the "response" field is only examined for "device
        // offline" and "permission denied" when the request matches none of the three names.
        if (REQ_WEBRTC_LOGIN.equals(response.request)) {
            timings.put("WebRTC_login", System.currentTimeMillis() - lastRequestTime);
            // A failed login clears callerId and iceConfig, so onLogin receives null and later
            // requests carry no caller id.
            if (response.isSuccess()) {
                callerId = response.callerID;
                iceConfig = response.iceConfig;
            } else {
                callerId = null;
                iceConfig = null;
            }
            if (callback != null)
                callback.onLogin(iceConfig);
        } else if (REQ_WEBRTC_SNAPSHOT.equals(response.request)) {
            if (callback != null)
                callback.onSnapshot(response.snapshot);
        } else if (REQ_WEBRTC_MESSAGE.equals(response.request)) {
            if ("ice".equals(response.type)) {
                if (callback != null)
                    callback.onRemoteIce(response.isSuccess() ? null : response.parseRemoteIce());
            } else if ("answer".equals(response.type)) {
                timings.put("WebRTC_remoteAnswer", System.currentTimeMillis() - lastRequestTime);
                remoteAnswerReceived = true;
                if (callback != null) {
                    callback.onRemoteAnswer(
                            response.isSuccess() ? null : response.parseRemoteSdp(),
                            response.parseVersion());
                }
            }
        }else if ("device offline".equals(response.response)) {
            // The flag makes only the first "device offline" response reschedule the timer;
            // repeats are ignored.
            if(callback != null && !deviceOffline){
                deviceOffline = true;
                // Drops the twenty-second answer timer armed in onOpen and replaces it with a
                // ten-second one, which an answer arriving meanwhile silences.
                timeoutTask.cancel();

                final Timer timer = new Timer(true);
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (!remoteAnswerReceived)
                            callback.onTimeout();
                    }
                };
                // Timer(true) runs on a daemon thread, so a pending timeout does not keep the
                // process alive.
                timer.schedule(timeoutTask,10000);
            }
        }else if("permission denied".equals(response.response)) {
            if (callback != null) {
                callback.onPermissionDenied();
            }
        }
    }

    /**
     * Resetting lastRequestTime here makes the "WebRTC_login" timing measure the server's round
     * trip for this request.
     */
    private void sendLogin() {
        lastRequestTime = System.currentTimeMillis();
        JSONObject request = new JSONObject();
        try {
            request.put("request", REQ_WEBRTC_LOGIN);
            request.put("agent_ver", "Android VIVOCloud");
            request.put("webrtc_ver", "v3");
            request.put("auth_deviceid", deviceId);
            send(request.toString());
        } catch (JSONException ex) {
            Log.e(TAG, "login error: " + ex.getMessage());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parsing
    ///////////////////////////////////////////////////////////////////////////
    protected SignalResponse parseResponse(String text) {
        // Gson maps the JSON fields onto SignalResponse; text that is not valid JSON throws
        // JsonSyntaxException out of onMessage.
        return gson.fromJson(text, SignalResponse.class);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Override WebSocketClient
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        timings.put("WebSocket_connected", System.currentTimeMillis() - lastRequestTime);

        Log.i(TAG, "onOpen");
        // give up if no remote answer arrives in time
        final Timer timer = new Timer(true);
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                if (!remoteAnswerReceived) {
                    if (callback != null) {
                        callback.onTimeout();
                        Log.i("Demon", "WebSocket Get remote answer time out");
                    }
                }
            }
        };
        // The timer starts at connection, so it covers login, offer and answer together: if no
        // answer arrives within 20000 ms, onTimeout fires.
        timer.schedule(timeoutTask, 20000);
        // Without a token set before the socket opens, no login is sent, and callerId and
        // iceConfig stay null.
        if (authToken != null)
            sendLogin();
    }

    @Override
    public void onMessage(String message) {
        SignalResponse response = parseResponse(message);
        handleResponse(response);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
        if (callback != null)
            callback.onError(ex);
    }
    ///////////////////////////////////////////////////////////////////////////

    public Map<String, Long> getTimings(){
        // Returns the live map, so callers see entries added later.
        return timings;
    }

    public void sendIceCandidate(IceCandidate iceCandidate) {
        JSONObject sdp = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            sdp.put("candidate", iceCandidate.sdp);
            sdp.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            sdp.put("sdpMid", iceCandidate.sdpMid);
            request.put("type", "ice");
            request.put("sdp", sdp);
            request.put("request", REQ_WEBRTC_MESSAGE);
            request.put("device_id", deviceId);
            // Before a successful login callerId is null, and org.json's put with a null value
            // removes the key, so "caller_id" is then absent.
            request.put("caller_id", callerId);
            send(request.toString());
        } catch (JSONException ex) {
            Log.e(TAG, "send iceCandidate error: " + ex.getMessage());
        }
    }

    public void sendOffer(SessionDescription offer) {
        // Resetting the clock here makes "WebRTC_remoteAnswer" measure the time from this offer to
        // the answer.
        lastRequestTime = System.currentTimeMillis();
        JSONObject sdp = new JSONObject();
        JSONObject request = new JSONObject();
        // Gson turns a null iceConfig into the text "null", which new JSONObject rejects with a
        // JSONException; the offer is then only logged, not sent.
        String iceConfJson = new Gson().toJson(iceConfig);
        try {
            sdp.put("type", "offer");
            sdp.put("sdp", offer.description);
            request.put("webrtc_ver", "v3");
            request.put("agent_ver", "Android VIVOCloud");
            request.put("auth_token", this.authToken);
            request.put("ice_config", new JSONObject(iceConfJson));
            request.put("type", "offer");
            request.put("sdp", sdp);
            request.put("request", REQ_WEBRTC_MESSAGE);
            request.put("device_id", deviceId);
            request.put("caller_id", callerId);
            send(request.toString());
        } catch (JSONException ex) {
            Log.e(TAG, "offer error: " + ex.getMessage());
        }
    }

    /**
     * Must be called before the socket opens for onOpen to send the login.
     */
    public void setAuthToken (String token) {
        authToken = token;
    }

}
