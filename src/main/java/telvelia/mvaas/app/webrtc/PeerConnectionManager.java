/*
 * Keeps one PeerConnectionClient per device id in a process-wide singleton and creates the native
 * WebRTC factory lazily on first use. Each client's status change is rebroadcast as a local
 * session.update.notification intent and, at the end states 2 and 0, passed to the optional
 * Profiling hook together with the client's timings. The accessors for HTTP, talk, live view and
 * audio detection hand out a client's channels only while it is online (state 2).
 */
package telvelia.mvaas.app.webrtc;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvelia.camkeeper.AudioCapturer;
import com.telvelia.camkeeper.StreamingController;
import com.telvelia.util.http.IAudioDetectionCallback;
import com.telvelia.util.http.IHttpConnection;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.PeerConnectionFactory;

import telvelia.mvaas.app.IPortalWrapper;
import telvelia.mvaas.app.PortalWrapper;
import telvelia.mvaas.app.retrofit.response.GrantTokenResponse;

public class PeerConnectionManager implements PeerConnectionClient.Callback, PortalWrapper.GrantTokenCallback {
    private Context context;
    private IPortalWrapper portalWrapper;

    private PeerConnectionFactory peerConnectionFactory = null;
    private Map<String, PeerConnectionClient> clients = new HashMap<>();
    private static PeerConnectionManager instance;
    private Profiling profiling = null;

    private PeerConnectionManager(Context context, IPortalWrapper portalWrapper)
    {
        this.context = context;
        this.portalWrapper = portalWrapper;
        if(portalWrapper instanceof PortalWrapper) {
            ((PortalWrapper) portalWrapper).setGrantTokenCallback(this);
        }
    }

    /**
     * Later calls return the existing instance and ignore their arguments.
     */
    public static PeerConnectionManager getInstance(Context context, IPortalWrapper portalWrapper)
    {
        if(instance == null)
            instance = new PeerConnectionManager(context, portalWrapper);
        return instance;
    }

    @Override
    public void onStatusChanged(String id, int state, String error)
    {
        // Receivers read deviceID, status (0 idle, 1 connecting, 2 online) and error from the
        // intent.
        Intent intent = new Intent("session.update.notification");
        intent.putExtra("deviceID", id);
        intent.putExtra("status", state);
        intent.putExtra("error", error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // for profiling usage
        if(profiling != null && (state == 2 || state == 0))
        {
            PeerConnectionClient client = clients.get(id);
            if(client != null)
            {
                Map<String, Long> stats = client.getStats();
                String connectionType = state == 2 ? client.getConnectionType() : "Failed";
                profiling.onSessionEnd(id, "webrtc", connectionType, error, stats);
            }
        }
    }


    //===---------------------------------------- session control ----------------------------------------===//
    public boolean connect(String deviceId, boolean isProxy, String accountId, StreamingController streamingController)
    {
        PeerConnectionClient client = clients.get(deviceId);
        if(client == null)
        {
            // The factory is initialized once and shared by all clients; if the native library
            // fails to load it stays null and each new client fails later.
            if(peerConnectionFactory == null)
            {
                try {
                    PeerConnectionFactory.InitializationOptions options = PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions();
                    PeerConnectionFactory.initialize(options);
                    peerConnectionFactory = PeerConnectionFactory.builder().createPeerConnectionFactory();
                } catch (UnsatisfiedLinkError e) {
                    // Without WebRTC's native part (as on the JVM) the signalling still runs and
                    // the client fails when it would build the peer connection.
                    android.util.Log.e("WebRTC", e.toString());
                }
            }
            // Clients are never removed from the map, so a device keeps the same client across
            // reconnects.
            client = new PeerConnectionClient(peerConnectionFactory, context);
            client.setCallback(this);
            clients.put(deviceId, client);
        }

        // Only an idle client is reconnected; a connecting or online one returns true without
        // doing anything.
        if(client.getState() == 0)
        {
            if(profiling != null)
                profiling.onSessionStart(deviceId, "webrtc");

            // The caller's accountId becomes the client's host parameter and the portal account id
            // becomes its auth token.
            if(streamingController != null)
                return client.connect(deviceId, accountId, portalWrapper.getAccountId(), streamingController);

            return client.connect(deviceId, accountId, portalWrapper.getAccountId());
        }
        return true;
    }

    public AudioCapturer.AudioUploadProtocol getAudioUploadProtocol(String deviceId)
    {
        PeerConnectionClient client = clients.get(deviceId);
        if(client != null && client.getState() == 2)
            return client.getTalkDataChannel();
        return null;
    }

    /** Reports a camera as entering a state (e.g. connecting) before its connection is asked for. */
    public void register(String deviceId, int state)
    {
        // Uses the same broadcast and profiling path as a real status change, so reporting 0 or 2
        // for a device that has a client also ends a profiling session.
        onStatusChanged(deviceId, state, "");
    }

    public int getState(String deviceId)
    {
        PeerConnectionClient client = clients.get(deviceId);
        if(client != null)
            return client.getState();
        return 0;
    }

    public IHttpConnection getHttpConnection(String deviceId)
    {
        PeerConnectionClient client = clients.get(deviceId);
        if(client != null && client.getState() == 2)
            return client.getHttpConnection();
        return null;
    }

    public String getConnectionType(String deviceId)
    {
        PeerConnectionClient client = clients.get(deviceId);
        if(client != null && client.getState() == 2)
            return client.getConnectionType();
        // Any device that is not online, including an unknown one, reports Failed.
        return "Failed";
    }

    public void setProfiling(Profiling profiling)
    {
        this.profiling = profiling;
    }

    @Override
    public void onResult(GrantTokenResponse response) {

    }

    //===-------------------------------------------LiveView------------------------------------------------===//
    public boolean startLiveView(StreamingController streamingController, String deviceId, Object... params)
    {
        PeerConnectionClient client = clients.get(deviceId);
        if(client != null && client.getState() == 2)
            return client.startLiveView(streamingController, params);
        return false;
    }


    //===-------------------------------------------Detection------------------------------------------------===//

    public boolean startAudioDetection(String deviceId, IAudioDetectionCallback callback)
    {
        PeerConnectionClient client = clients.get(deviceId);
        if(client != null && client.getState() == 2) {
            // The callback is set before detection starts, so the first detection result already
            // has a receiver.
            client.getVolAlarmDataChannel().setDetectionCallback(callback);
            client.getVolAlarmDataChannel().startDetection();
            return true;
        }
        return false;
    }

    public boolean stopAudioDetection(String deviceId)
    {
        PeerConnectionClient client = clients.get(deviceId);
        if(client != null && client.getState() == 2) {
            client.getVolAlarmDataChannel().stopDetection();
            return true;
        }
        return false;
    }

    public interface Profiling
    {
        void onSessionStart(String id, String type);
        void onSessionEnd(String id, String type, String connectionType, String eventType, Map<String, Long> stats);
    }
}
