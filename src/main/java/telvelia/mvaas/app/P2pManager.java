/*
 * Every query goes straight to the IP2PConnectionHelper, keyed by camera id. The only state this
 * class keeps is the active flag. getCameraSession turns the helper's rolling info into a session
 * marked RELAY or P2P. connect opens nothing itself and only asks whether the camera is
 * registered.
 */
package telvelia.mvaas.app;

/**
 * The P2P side of the cloud connections as the single view uses it: per-camera sessions and the
 * local ports of their tunnels, over the app's IP2PConnectionHelper. It is also the streams' proxy,
 * held active while a screen that streams through it is in front.
 */
public class P2pManager {
    private final IP2PConnectionHelper helper;
    /**
     * Set and read only through setActive and isActive; nothing in this class changes its
     * behaviour on it.
     */
    private boolean active;

    P2pManager(IP2PConnectionHelper helper) {
        this.helper = helper;
    }

    /** The camera's session for this sign-in, or null when it has none. */
    public CameraSession getCameraSession(String cameraId, String sessionId) {
        RollingInfo roll = helper.getRollingInfo(cameraId, sessionId);
        if (roll == null)
            return null;
        // A password of RELAY marks a relayed connection, as in MVaaSAdapter.buildStreamUrl.
        return new CameraSession("RELAY".equals(roll.password) ? "RELAY" : "P2P");
    }

    public boolean isConnected(String cameraId) {
        return helper.isOnline(cameraId);
    }

    /** The local port mapped to the camera's port; -1 while the camera is not connected. */
    public int getLocalPort(String cameraId, int port, boolean isHttps) {
        // The https flag is handed to the helper with the camera's port, and the helper decides
        // the local port returned.
        return helper.startSession(cameraId, port, isHttps);
    }

    /** The helper connects every registered camera once signed in; this reports whether it is one. */
    public boolean connect(String cameraId) {
        return helper.isRegistered(cameraId);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
