/*
 * Times peer connection sessions and stream start-up, and sends the results to the portal as usage
 * reports. Sessions are keyed by "targetId:manager" and streams by targetId and stream joined with
 * no separator. A session start records the time, and its end reports the connection result once
 * per start. A stream is timed from connecting to playing, or to an error. With profiling on,
 * playing starts a second timer that is reported on stop. Every callback first checks
 * isReportingEnabled, which needs the enabled flag and the user's data-collection setting.
 */
package telvelia.mvaas.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvelia.app.Config;
import com.telvelia.camkeeper.StreamingController;
import com.telvelia.util.TelveliaUtil;

import java.util.HashMap;
import java.util.Map;

import telvelia.mvaas.app.webrtc.PeerConnectionManager;

/**
 * A helper class that collects connection and streaming timings and reports them through the portal.
 *
 */

public class UserInfoCollection implements PeerConnectionManager.Profiling, StreamingController.UserInfoCallback {
    private final boolean enabled;
    private boolean profiling = false;
    /**
     * One entry per target and manager, reused across sessions, so the last successful connection
     * type outlives later failures.
     */
    protected HashMap<String, ConnectionInfo> connections = new HashMap<>();
    /**
     * Streams waiting for their first image, keyed by targetId and stream.
     */
    protected HashMap<String, ConnectionInfo> pendingStreams = new HashMap<>();
    /**
     * Streams being timed from playing to stopped while profiling is on.
     */
    protected HashMap<String, ConnectionInfo> pendingFailedStreams = new HashMap<>();
    private IPortalWrapper portal;
    private Context context;



    /**
     * Create a user info helper.
     *
     * @param aContext the context used for settings.
     * @param aPortal the portal the reports are sent through.
     */
    public UserInfoCollection(Context aContext, IPortalWrapper aPortal) {
        context = aContext;
        portal = aPortal;
        Config.userInfoCollectionEnabled.booleanValue();
        // The flag is fixed to false here, so isReportingEnabled returns false and every gated
        // callback returns early.
        enabled = false;        // reporting is disabled
    }

    public class ConnectionInfo {
        public long startTime;
        public boolean reported;
        public String connectionType;
        public String reportedType;
    }

    /**
     * LAN, PUBLIC and P2P all map to "P2P" and RELAY to "Relay". Any other value, including
     * "Failed" or null, is returned unchanged.
     */
    private String normalizeConnectionType(String type) {
        if ("LAN".equals(type) || "PUBLIC".equals(type) || "P2P".equals(type)) {
            return "P2P";
        } else if ("RELAY".equals(type)) {
            return "Relay";
        }
        return type;
    }

    private String streamTypeName(StreamingController.StreamType type) {
        return (type == StreamingController.StreamType.LIVE) ? "Live" : "Playback";
    }

    /**
     * Uses the latest session's type, failures included; a target with no session yields "Failed".
     */
    private String getReportedConnectionType(String key) {
        ConnectionInfo infoP2P = connections.get(key);
        if (infoP2P != null) {
            return normalizeConnectionType(infoP2P.reportedType);
        }
        return "Failed";
    }

    /**
     * Uses the last non-failed type, so streaming time is reported under the connection that
     * actually worked.
     */
    private String getConnectionType(String key) {
        ConnectionInfo infoP2P = connections.get(key);
        if (infoP2P != null) {
            return normalizeConnectionType(infoP2P.connectionType);
        }
        return "Failed";
    }

    @Override
    public void onSessionStart(String targetId, String manager) {
        if (!isReportingEnabled()) return;
        String key = targetId + ":" + manager;
        ConnectionInfo connectInfo = connections.get(key);
        // An existing entry is reused, so connectionType from earlier sessions survives a new
        // start.
        if (connectInfo == null) {
            connectInfo = new ConnectionInfo();
        }
        connectInfo.startTime = System.currentTimeMillis();
        // Resetting the flag allows exactly one report for this new session.
        connectInfo.reported = false;
        connections.put(key, connectInfo);
    }

    @Override
    public void onSessionEnd(String targetId, String manager, String connectionType, String code, Map<String, Long> profileMap) {
        if (!isReportingEnabled()) return;
        String key = targetId + ":" + manager;
        ConnectionInfo connectInfo = connections.get(key);
        if (connectInfo != null) {
            if (!"Failed".equals(connectionType)) {
                // don't update the connectionType if the latest session is failed
                connectInfo.connectionType = connectionType;
            }
            connectInfo.reportedType = connectionType;
            // report and mark reported if not already done
            if (!connectInfo.reported) {
                // For a start at 1000 ms and an end at 1750 ms, 750 ms is reported along with both
                // timestamps.
                long now = System.currentTimeMillis();
                long duration = now - connectInfo.startTime;
                String reportedType = normalizeConnectionType(connectionType);
                reportConnectResult(targetId, duration, connectInfo.startTime, now, reportedType, manager, code, profileMap);
                connectInfo.reported = true;
            }
        }
    }

    @Override
    public void onConnecting(String targetId, String manager, StreamingController.StreamType streamType, String stream) {
        if (!isReportingEnabled()) return;
        String key = targetId + ":" + manager;
        ConnectionInfo connectInfo = connections.get(key);
        // A stream is timed only when a session for this target and manager was started; otherwise
        // its result is never reported.
        if (connectInfo != null) {
            ConnectionInfo streamInfo = new ConnectionInfo();
            streamInfo.startTime = System.currentTimeMillis();
            pendingStreams.put(targetId + stream, streamInfo);
        }
    }

    @Override
    public void onPlaying(String targetId, String manager, StreamingController.StreamType streamType, String stream, Map<String, Long> profileMap) {
        if (!isReportingEnabled()) return;
        String key = targetId + stream;
        // The entry is removed, so a stream's first image is reported at most once.
        ConnectionInfo streamInfo = pendingStreams.remove(key);
        if (streamInfo != null) {
            long now = System.currentTimeMillis();
            long duration = now - streamInfo.startTime;
            String connectKey = targetId + ":" + manager;
            String reportedType = streamTypeName(streamType);
            String connectionType = getReportedConnectionType(connectKey);
            reportStreamSuccess(targetId, reportedType, duration, streamInfo.startTime, now, "Success", connectionType, manager, "", profileMap);
        }

        if (profiling) {
            ConnectionInfo streamInfo2 = new ConnectionInfo();
            streamInfo2.startTime = System.currentTimeMillis();
            pendingFailedStreams.put(targetId + stream, streamInfo2);
        }
    }

    @Override
    public void onError(String targetId, String manager, String errorCode, StreamingController.StreamType streamType, String stream) {
        if (!isReportingEnabled()) return;
        String key = targetId + stream;
        ConnectionInfo streamInfo = pendingStreams.remove(key);
        String connectKey = targetId + ":" + manager;
        String connectionType = getReportedConnectionType(connectKey);
        // Errors are reported only when the latest session did not fail or was never recorded;
        // both give "Failed" and are skipped.
        if (streamInfo != null && !"Failed".equals(connectionType)) {
            long now = System.currentTimeMillis();
            long duration = now - streamInfo.startTime;
            String streamTypeStr = streamTypeName(streamType);
            reportStreamSuccess(targetId, streamTypeStr, duration, streamInfo.startTime, now, "Failed", connectionType, manager, errorCode, null);
        }
    }

    @Override
    public void onStopped(String targetId, String manager, StreamingController.StreamType streamType, String stream) {
        if (!isReportingEnabled()) return;

        if (profiling) {
            String key = targetId + stream;
            ConnectionInfo streamInfo = pendingFailedStreams.remove(key);
            if (streamInfo != null) {
                long now = System.currentTimeMillis();
                long duration = now - streamInfo.startTime;
                String connectKey = targetId + ":" + manager;
                String reportedType = streamTypeName(streamType);
                String connectionType = getConnectionType(connectKey);
                reportStreamFailure(targetId, reportedType, duration, streamInfo.startTime, now, connectionType);
            }
        }
    }

    public void reportConnectResult(String targetId, long duration, long startTime, long endTime, String reportedType, String manager, String code, Map<String, Long> profileMap) {
        ((PortalWrapper) portal).reportHolePunchTime(targetId, duration, startTime, endTime, reportedType, manager, code, profileMap);
    }

    public void reportCameraCount(String targetId, int totalNum, int activeNum) {
        ((PortalWrapper) portal).reportNvrChannelNum(targetId, totalNum, activeNum);
    }

    public void reportNotice(String targetId, String contentId) {
        ((PortalWrapper) portal).reportNotifyInfo(targetId, contentId);
    }

    public void reportStreamSuccess(String targetId, String reportedType, long duration, long startTime, long endTime, String result, String connectionType, String manager, String errorCode, Map<String, Long> profileMap) {
        ((PortalWrapper) portal).reportViewFirstImgTime(targetId, reportedType, duration, startTime, endTime, result, connectionType, manager, errorCode, profileMap);
    }

    public void reportStreamFailure(String targetId, String reportedType, long duration, long startTime, long endTime, String connectionType) {
        ((PortalWrapper) portal).reportViewStreamingTime(targetId, reportedType, duration, startTime, endTime, connectionType);
    }

    /**
     * Check whether the reporting should be enabled.
     *
     * @return true if reports should be sent.
     */
    protected boolean isReportingEnabled() {
        return enabled && TelveliaUtil.isDataCollectionEnabled(context);
    }

    /**
     * Reports without a profile map, through onSessionEnd, so nothing is sent unless a session
     * start was recorded for this key.
     */
    public void reportConnectResultNoMap(String targetId, String manager, String type, String code) {
        onSessionEnd(targetId, manager, type, code, null);
    }

    public void updateCameraCount(String targetId, String response) {
        // The one-pass do/while lets each check leave with break.
        do {
            if (response == null) {
                break;
            }
            if (!isReportingEnabled()) break;

            String nvideoin = TelveliaUtil.extractValueAfter(response, "capability_nvideoin=");
            // An empty value counts as 0 cameras; a non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            int totalNum = !nvideoin.isEmpty() ? Integer.valueOf(nvideoin) : 0;
            if (totalNum < 0) break;
            int activeNum = 0;
            for (int i = 0; i < totalNum; ++i) {
                String status = TelveliaUtil.extractValueAfter(response, "videoin_c" + i + "_status=");
                // Any status other than CAM_EMPTY counts as active. With nvideoin=4 and only
                // camera 2 empty, the value stored is "3:4".
                if (!"CAM_EMPTY".equals(status)) {
                    activeNum++;
                }
            }
            String cameras = String.format("%d:%d", activeNum, totalNum);
            SharedPreferences sp = context.getSharedPreferences(
                    Config.channelCamerasKey, Context.MODE_PRIVATE);
            // The last "active:total" value per target is kept in preferences, and a report is
            // sent only when it changes.
            if (!cameras.equals(sp.getString(targetId, ""))) {
                sp.edit().putString(targetId, cameras).apply();
                reportCameraCount(targetId, totalNum, activeNum);
            }
        } while (false);
    }

    public void reportNotifyCenter(String targetId) {
        if (!isReportingEnabled()) return;
        reportNotice(targetId, "NotifyCenter");
    }

    /**
     * Only affects streams that reach playing after this call; timers already started still finish
     * through onStopped.
     */
    public void setProfiling(boolean enabled) {
        this.profiling = enabled;
    }

}
