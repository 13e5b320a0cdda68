/*
 * Keeps one process-wide set of portal and P2P objects and builds connection URLs from them.
 * getInstance creates the instance on its first call, and later calls ignore their context. The
 * constructor wires the parts in order: user info needs the portal, the P2P helper gets the user
 * info, the peer-connection manager gets the portal and then the user info, P2pManager wraps the
 * helper, and the service receives the adapter itself. The URL builders look up the RollingInfo
 * that the P2P helper holds for a camera or uid and a session.
 */
package telvelia.mvaas.app;

import android.content.Context;

import com.telvelia.app.LayoutInfo;

import telvelia.mvaas.app.webrtc.PeerConnectionManager;

public class MVaaSAdapter {
    private static MVaaSAdapter instance = null;
    private IPortalWrapper portal;
    private UserInfoCollection userInfo;
    private IP2PConnectionHelper p2pHelper;
    private PeerConnectionManager peerManager;
    private P2pManager p2pManager;
    private MvaasService service;

    private MVaaSAdapter(Context context) {
        this.portal = MVaaSFactory.getInstance().getPortalWrapper(context);
        this.userInfo = new UserInfoCollection(context, this.portal);
        this.p2pHelper = MVaaSFactory.getInstance().getP2PConnectionHelper(context);
        this.p2pHelper.setUserInfo(this.userInfo);
        this.peerManager = PeerConnectionManager.getInstance(context, this.portal);
        this.peerManager.setProfiling(this.userInfo);
        this.p2pManager = new P2pManager(this.p2pHelper);
        this.service = new MvaasService(context, this);
    }

    public static MVaaSAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new MVaaSAdapter(context);
        }
        return instance;
    }

    /**
     * Returns null when the helper has no RollingInfo for this camera and session, or when the
     * camera has no RTSP names.
     */
    public String buildStreamUrl(LayoutInfo info, int streamIndex, String location, String sessionId) {
        String streamUrl = null;
        RollingInfo roll = p2pHelper.getRollingInfo(info.CameraID, sessionId);
        if( roll != null && info.RtspName != null ) {
            // A relayed connection is marked by the password "RELAY", and only relayed URLs get
            // the session ID appended.
            boolean bRelay = "RELAY".equals(roll.password);

            if (location != null && location.length() > 0) {
                // Takes the text after "camera=C_" in the first RTSP name, up to its first "&".
                // For example, a name ending "camera=C_12&x=1" with location "&t=5" gives
                // "/Media/Database/Normal?LOCATION=Loc12&t=5", and streamIndex is ignored here.
                String locationName = info.RtspName[0].split("camera=C_")[1];
                streamUrl =
                        "/Media/" +
                                "Database" +
                                "/Normal?" +
                                "LOCATION=Loc" + locationName.split("&")[0] + location;

                if (bRelay) {
                    streamUrl = streamUrl + "&sessionID=" + sessionId;
                }
            } else {
                // Without a location, the chosen stream's RTSP name is used as is, and the session
                // ID is joined with & if the name already has a query, otherwise with ?.
                streamUrl = info.RtspName[streamIndex];
                if (bRelay) {
                    if (streamUrl.contains("?")) {
                        streamUrl = streamUrl + "&sessionID=" + sessionId;
                    } else {
                        streamUrl = streamUrl + "?sessionID=" + sessionId;
                    }
                }
            }
        }

        return streamUrl;
    }

    public String buildWebUrl(String uid, String sessionId, String baseUri, boolean attached) {
        RollingInfo roll = p2pHelper.getRollingInfo(uid, sessionId);
        // Stays "" when there is no RollingInfo for this uid and session.
        String url = "";

        if (roll != null) {
            url = "https://" + roll.username + ":" + roll.sslPort + baseUri;
            if (roll.path != null) {
                // attached means baseUri already carries a query, so the path is joined with &
                // instead of ?.
                url = url + (attached ? "&" : "?") + roll.path;
            }
        }

        return url;
    }

    public PeerConnectionManager getPeerManager() {
        return peerManager;
    }

    public IP2PConnectionHelper getP2pHelper() {
        return p2pHelper;
    }

    public int resolveConnection(String uid, int streamIndex, boolean isBackground) {
        // The helper's startSession result is returned unchanged.
        return this.p2pHelper.startSession(uid, streamIndex, isBackground);
    }

    public IPortalWrapper getPortal() {
        return this.portal;
    }

    public String getDeviceToken(String userName, int sessionId) {
        return this.p2pHelper.getDeviceToken(userName);
    }

    public UserInfoCollection getUserInfo() {
        return this.userInfo;
    }

    public MvaasService getService() {
        return service;
    }

    public P2pManager getP2pManager() {
        return p2pManager;
    }

    /** The streams' proxy: the P2P side, which a streaming screen holds active while in front. */
    public P2pManager getProxy() {
        return p2pManager;
    }

    /** "RELAY" for a relayed camera; WebRTC cameras (protocol 2) answer from their peer connection. */
    public String getConnectionType(String uid, int protocol) {
        if (protocol == 2)
            return peerManager.getConnectionType(uid);
        return p2pHelper.getDeviceToken(uid);
    }
}
