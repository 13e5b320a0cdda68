/*
 * Connects to one camera over WebRTC, using a secure WebSocket signalling server only until the
 * peer link is up. connect opens the signalling socket and sets state 1. onLogin builds the peer
 * connection and its data channels and creates an offer. The offer is set locally and then sent.
 * The remote answer and ICE candidates are applied as they arrive. On ICE CONNECTED the signalling
 * socket is closed and a stats query sets the relay or P2P type and then state 2. Every failure
 * path records an error text and drops the state to 0, which reaches the Callback.
 */
package telvelia.mvaas.app.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.telvelia.camkeeper.StreamingController;
import com.telvelia.util.http.IHttpConnection;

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
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class PeerConnectionClient implements PeerConnection.Observer, SdpObserver, SignalServerConnection.Callback
{
    public interface Callback
    {
        void onStatusChanged(String id, int state, String error);
    }

    protected Callback callback;
    private String deviceId; // for callback usage
    private int state = 0; // 0/1/2: idle/connecting/online
    private String errorMessage = ""; // on error only
    private PeerConnectionFactory peerConnectionFactory;
    private SignalServerConnection signalConnection = null;
    private PeerConnection peerConnection = null;
    private HTTPDataChannel httpDataChannel = null;
    private VolAlarmDataChannel volAlarmDataChannel = null;
    private TalkDataChannel talkDataChannel = null;
    protected List<LiveDataChannel> liveDataChannels = null;
    private Context context;
    /**
     * Set when setupConnection starts and reset when the answer arrives, so WebRTC_createOffer
     * counts from setup while WebRTC_connected counts only from the answer.
     */
    private long connectStartTime;
    /**
     * Holds the offer between onCreateSuccess and the onSetSuccess that confirms it as the local
     * description.
     */
    private SessionDescription pendingOffer;
    private int streamType = 0;
    /**
     * Elapsed times in milliseconds keyed by step name, merged with the signalling timings once
     * ICE connects.
     */
    private Map<String, Long> statsMap = new HashMap<>();
    /**
     * Left unchanged by a connect call that passes only two parameters, so an earlier controller
     * stays in use.
     */
    private StreamingController streamingController = null;
    private String connectionType;

    public PeerConnectionClient(PeerConnectionFactory peerConnectionFactory, Context context)
    {
        this.peerConnectionFactory = peerConnectionFactory;
        this.context = context;
    }

    /**
     * ICE servers map one to one from the login config, and username or credential are set only
     * when present. The factory check comes after this loop, so a missing native factory still
     * fails through the same error state as other WebRTC errors.
     */
    private void setupConnection(SignalResponse.IceConfig iceConfig)
    {
        connectStartTime = System.currentTimeMillis();
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        for(SignalResponse.IceServer iceServer : iceConfig.iceServers)
        {
            PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(iceServer.urls);
            if(iceServer.username != null)
                builder.setUsername(iceServer.username);
            if(iceServer.credential != null)
                builder.setPassword(iceServer.credential);
            iceServers.add(builder.createIceServer());
        }
        if(peerConnectionFactory == null)
        {
            errorMessage = "err[WebRTC create failed]";
            setState(0);
            return;
        }
        MediaConstraints constraints = new MediaConstraints();
        peerConnection = peerConnectionFactory.createPeerConnection(iceServers, constraints, this);

        // All data channels are created before createOffer, so the offer carries the data channel
        // section and no renegotiation is needed.
        httpDataChannel = new HTTPDataChannel(peerConnection.createDataChannel("data", new DataChannel.Init()), this);

        liveDataChannels = new ArrayList<>();
        // Four live view slots, named liveview-0 to liveview-3, all share the HTTP channel;
        // findLiveDataChannel hands them out.
        for(int i=0; i<4; i++)
        {
            LiveDataChannel liveDataChannel = new LiveDataChannel(peerConnection.createDataChannel("liveview-" + i, new DataChannel.Init()), httpDataChannel);
            liveDataChannels.add(liveDataChannel);
        }

        volAlarmDataChannel = new VolAlarmDataChannel(peerConnection.createDataChannel("volalarm", new DataChannel.Init()));
        talkDataChannel = new TalkDataChannel(peerConnection.createDataChannel("talk", new DataChannel.Init()));

        // The result arrives in onCreateSuccess, or in onCreateFailure, which sets state 0.
        peerConnection.createOffer(this, constraints);
    }

    /**
     * Takes the first stats entry found, in map order, that either has dtlsState connected (it
     * then looks up its selectedCandidatePairId) or has state succeeded (it is taken as the pair
     * itself). Example: the local candidate is host and the remote is relay, which gives RELAY;
     * host and srflx give P2P; if neither candidate type is found the result is unknown.
     */
    private String computeConnectionType(Map<String, RTCStats> statsReport)
    {
        RTCStats pair = null;
        for(RTCStats stat : statsReport.values())
        {
            if("connected".equals(stat.getMembers().get("dtlsState"))) // if EVER connected
            {
                pair = statsReport.get((String) stat.getMembers().get("selectedCandidatePairId"));
                break;
            }
            else if("succeeded".equals(stat.getMembers().get("state"))) // if RTC is established
            {
                pair = stat;
                break;
            }
        }

        String localType = null;
        String remoteType = null;
        if(pair != null)
        {
            String localId = (String) pair.getMembers().get("localCandidateId");
            String remoteId = (String) pair.getMembers().get("remoteCandidateId");
            RTCStats localCandidate = statsReport.get(localId);
            RTCStats remoteCandidate = statsReport.get(remoteId);
            if(localCandidate != null)
                localType = (String) localCandidate.getMembers().get("candidateType");
            if(remoteCandidate != null)
                remoteType = (String) remoteCandidate.getMembers().get("candidateType");
        }

        if(localType != null || remoteType != null)
        {
            return (localType != null && localType.contains("relay")) || (remoteType != null && remoteType.contains("relay")) ? "RELAY" : "P2P";
        }
        return "unknown";
    }

    /**
     * Returns the slot already bound to this url; if there is none, it rebinds the first stopped
     * slot. It returns null when all four are busy or before setupConnection has run.
     */
    private LiveDataChannel findLiveDataChannel(String url)
    {
        if(liveDataChannels != null)
        {
            LiveDataChannel freeChannel = null;
            for(LiveDataChannel channel : liveDataChannels)
            {
                if(url.equals(channel.getUrl()))
                    return channel;
                if(freeChannel == null && channel.isStopped())
                    freeChannel = channel;
            }

            if(freeChannel != null)
            {
                freeChannel.setUrl(url);
                return freeChannel;
            }
        }
        return null;
    }
    
    /**
     * State 2 is reached only here, after the stats callback, so getConnectionType is filled by
     * the time the callback reports online.
     */
    private void updateConnectionType(RTCStatsReport report)
    {
        connectionType = computeConnectionType(report.getStatsMap());
        setState(2);
    }

    //===---------------------------------------- SignalServerConnection.Callback ----------------------------------------===//
    @Override
    public void onError(Exception e)
    {
        errorMessage = "err[Signal connection failed(" + e + ")]";
        setState(0);
    }

    @Override
    public void onTimeout()
    {
        errorMessage = "err[device offline]";
        setState(0);
    }

    @Override
    public void onPermissionDenied()
    {
        errorMessage = "err[Signal login failed]";
        setState(0);
    }

    @Override
    public void onLogin(SignalResponse.IceConfig iceConfig)
    {
        if(iceConfig == null)
        {
            setState(0);
        }
        else
        {
            setupConnection(iceConfig);
        }
    }

    @Override
    public void onRemoteAnswer(SessionDescription sdp, int currentStreamType)
    {
        // A null answer is ignored and leaves the connection waiting until ICE fails or disconnect
        // is called.
        connectStartTime = System.currentTimeMillis();
        if (sdp != null) {
            peerConnection.setRemoteDescription(this, sdp);
            streamType = currentStreamType;
        }
    }

    @Override
    public void onRemoteIce(IceCandidate remoteIce)
    {
        if(remoteIce != null)
            peerConnection.addIceCandidate(remoteIce);
    }

    @Override
    public void onSnapshot(String b64)
    {
        // Snapshots that arrive with no controller are dropped without being decoded.
        if(streamingController == null)
            return;

        byte[] data = Base64.decode(b64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        Object[] objects = new Object[] {deviceId, bitmap};
        Message msg = new Message();
        // The controller's handler gets message 8 with an array of device id and bitmap; the
        // bitmap is null if the bytes are not a decodable image.
        msg.what = 8;
        msg.obj = objects;
        streamingController.messageHandler.sendMessage(msg);
    }

    //===---------------------------------------- SdpObserver ----------------------------------------===//
    @Override
    public void onCreateSuccess(SessionDescription sdp)
    {
        // Only offers are handled, since this side never creates an answer.
        if(sdp.type == SessionDescription.Type.OFFER)
        {
            peerConnection.setLocalDescription(this, sdp);
            pendingOffer = sdp;
        }
    }

    @Override
    public void onCreateFailure(String error)
    {
        errorMessage = "err[WebRTC create failed]";
        setState(0);
    }

    @Override
    public void onSetSuccess()
    {
        // onSetSuccess fires for both the local and the remote description. Clearing pendingOffer
        // means only the first call, for the local offer, sends it to the signalling server.
        if(pendingOffer != null)
        {
            statsMap.put("WebRTC_createOffer", System.currentTimeMillis() - connectStartTime);
            signalConnection.sendOffer(pendingOffer);
            pendingOffer = null;
        }
    }

    @Override
    public void onSetFailure(String error)
    {
        errorMessage = "err[WebRTC set failed]";
        setState(0);
    }

    //===---------------------------------------- PeerConnection.Observer ----------------------------------------===//
    @Override
    public void onDataChannel(DataChannel dataChannel)
    {
        
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {

    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState)
    {
        if(newState == PeerConnection.IceConnectionState.CONNECTED)
        {
            // collect elapsed times for profiling
            statsMap.put("WebRTC_connected", System.currentTimeMillis() - connectStartTime);
            // The signalling timings are taken before the connection is closed below, because the
            // field is nulled afterwards.
            if(signalConnection != null)
                statsMap.putAll(signalConnection.getTimings());

            requestStats();

            // Once media can flow, signalling is no longer needed; candidates gathered after this
            // point are dropped by onIceCandidate.
            if(signalConnection != null)
            {
                signalConnection.close(); // close signaling server connection
                signalConnection = null;
            }
        }
        else if(newState == PeerConnection.IceConnectionState.COMPLETED)
        {
            // nothing to do
        }
        else if(newState == PeerConnection.IceConnectionState.FAILED || newState == PeerConnection.IceConnectionState.DISCONNECTED)
        {
            // Both failed and disconnected end the session with state 0; nothing here tries to
            // restart ICE.
            errorMessage = newState == PeerConnection.IceConnectionState.FAILED ? "err[ICE connection failed]" : "err[ICE connection disconnected]";
            setState(0);
        }
    }

    @Override
    public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {

    }

    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {

    }

    @Override
    public void onIceConnectionReceivingChange(boolean b)
    {

    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState)
    {

    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate)
    {
        // Local candidates are trickled through signalling only while that socket is open.
        if(signalConnection != null)
            signalConnection.sendIceCandidate(iceCandidate);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates)
    {

    }

    @Override
    public void onAddStream(MediaStream mediaStream)
    {

    }

    @Override
    public void onRemoveStream(MediaStream mediaStream)
    {

    }

    @Override
    public void onRenegotiationNeeded()
    {

    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams)
    {
    }

    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event)
    {
    }

    @Override
    public void onTrack(RtpTransceiver transceiver)
    {
        PeerConnection.Observer.super.onTrack(transceiver);
    }


    //===---------------------------------------- interface for PeerConnectionManager ----------------------------------------===//
    public boolean connect(String deviceId, Object... params)
    {
        // params needs at least two strings, first the host and then the auth token, plus an
        // optional StreamingController third.
        if(params == null)
            throw new IllegalArgumentException("invalid arguments");

        String cookie = (String)params[0];
        String authToken = (String)params[1];
        if(params.length == 3)
            streamingController = (StreamingController)params[2];

        // Tears down any earlier session first; disconnect sets state 0 directly, so no callback
        // fires for that reset.
        disconnect();

        this.deviceId = deviceId;
        errorMessage = "";

        try
        {
            // The first parameter serves both as the WebSocket host and as the Host header, and
            // the second becomes the Cookie header.
            URI uri = new URI("wss://" + cookie + "/require.wss");
            Map<String, String> headers = new HashMap<>();
            headers.put("Host", cookie);
            headers.put("Cookie", authToken);
            signalConnection = new SignalServerConnection(uri, headers, deviceId, this);
            // Set before the socket opens, so onOpen sends the login.
            sendCookie(authToken);
            signalConnection.connect();
            // The state is set after connect returns, so a signalling error raised synchronously
            // inside connect is caught below without reporting state 1.
            setState(1);
            return true;
        }
        catch (Throwable e)
        {
            Log.e("WebRTC", e.toString());
        }
        // Any failure while building or opening the socket is only logged; the caller sees false
        // and the state stays 0.
        return false;
    }

    public void disconnect()
    {
        // Assigned directly instead of through setState, so disconnecting never notifies the
        // callback.
        state = 0;

        if(signalConnection != null)
        {
            signalConnection.close();
            signalConnection = null;
        }

        if(httpDataChannel != null)
        {
            httpDataChannel.release();
            httpDataChannel = null;
        }

        if(volAlarmDataChannel != null)
        {
            volAlarmDataChannel.close();
            volAlarmDataChannel = null;
        }

        if(talkDataChannel != null)
        {
            talkDataChannel.close();
            talkDataChannel = null;
        }

        if(liveDataChannels != null)
        {
            for(LiveDataChannel channel : liveDataChannels)
                channel.close();
            liveDataChannels.clear();
            liveDataChannels = null;
        }

        // Channels are released before the peer connection is disposed, since they were created
        // from it.
        if(peerConnection != null)
        {
            peerConnection.dispose();
            peerConnection = null;
        }
    }

    public IHttpConnection getHttpConnection()
    {
        return httpDataChannel;
    }

    protected void requestStats()
    {
        // Runs asynchronously; the result comes back through updateConnectionType.
        peerConnection.getStats(statsReport -> { updateConnectionType(statsReport); });
    }

    public Map<String, Long> getStats()
    {
        // Returns the live map, not a copy, so later timings show up in it.
        return statsMap;
    }

    public int getState()
    {
        return state;
    }

    public TalkDataChannel getTalkDataChannel()
    {
        if(talkDataChannel != null)
            return talkDataChannel;
        return null;
    }

    public String getConnectionType()
    {
        return connectionType;
    }

    public VolAlarmDataChannel getVolAlarmDataChannel()
    {
        if(volAlarmDataChannel != null)
            return volAlarmDataChannel;
        return null;
    }

    public void setCallback(Callback cb)
    {
        callback = cb;
    }

    protected void setState(int s)
    {
        // The callback fires only on a real change, so repeated errors while already at 0 are not
        // reported again.
        if(state != s)
        {
            state = s;
            if(callback != null)
                callback.onStatusChanged(deviceId, state, errorMessage);
        }
    }

    public boolean startLiveView(StreamingController streamingController, Object... params)
    {
        if((params == null) || (params.length != 1))
            throw new IllegalArgumentException("invalid arguments");

        String params1 = (String)params[0];
        LiveDataChannel liveDataChannel = findLiveDataChannel(params1);
        if(liveDataChannel != null)
        {
            // The stream type from the remote answer is passed along, so live view needs the
            // answer to have arrived first.
            streamingController.configureWebRtc(deviceId, params1, liveDataChannel, streamType); // params1 is liveview url
            return true;
        }

        return false;
    }

    public void sendCookie(String auth_token)
    {
        // Needs signalConnection to exist; connect calls it right after construction so the token
        // is in place before the socket opens.
        signalConnection.setAuthToken(auth_token);
    }
}
