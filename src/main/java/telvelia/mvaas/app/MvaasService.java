/*
 * Wraps the shared MVaaSAdapter for one screen: setHandler sends the portal's replies to the
 * caller's handler, and requestConnections asks the adapter's peer manager to connect each listed
 * camera under the signed-in user.
 */
package telvelia.mvaas.app;

import android.content.Context;
import android.os.Handler;

import telvelia.mvaas.app.webrtc.PeerConnectionManager;

/**
 * The cloud session as the single view uses it: the portal's answers go to the screen's handler,
 * and WebRTC connections are asked for by camera.
 */
public class MvaasService {
    private final Context context;
    private final MVaaSAdapter adapter;

    MvaasService(Context context, MVaaSAdapter adapter) {
        // Only the application context is kept, so the service never holds on to the activity that
        // created it.
        this.context = context.getApplicationContext();
        this.adapter = adapter;
    }

    public void setHandler(Handler handler) {
        adapter.getPortal().setHandler(handler);
    }

    public void requestConnections(java.util.List<String> cameraIds) {
        PeerConnectionManager peers = adapter.getPeerManager();
        // The user id is read from LoginActivity on every pass, and an empty list makes no calls.
        for (String id : cameraIds)
            peers.connect(id, false, LoginActivity.getUserId(context), null);
    }
}
