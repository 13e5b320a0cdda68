/*
 * Turns a layout and a chosen time into a playback setup on the shared StreamingController, and
 * copies the time and speed into the view model the screen binds. currentTime and speed belong to
 * each instance. The camera clock values are static, so every instance reads and clears the same
 * ones, and stop with forget resets them for all instances.
 */
package com.telvelia.app;

import android.content.Context;

import com.telvelia.camkeeper.StreamingController;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Plays a camera's or station's recordings in the single view from a chosen time. The statics hold
 * what RecordInfoTask (QueryONVIFDateAndTime) read from the camera's clock: its time zone id
 * (recordName, null until read), its daylight-saving shift in minutes (recordType) with the range
 * it applies in (recordStartTime..recordEndTime, UTC), and the camera time at a local moment
 * (position at positionStartMillis). The record searches take them as given.
 */
public class PlaybackManager {
    public static String recordName = null;
    public static int recordType = 0;
    public static long recordStartTime = 0, recordEndTime = 0;
    public static long position = 0, positionStartMillis = 0;

    public final PlaybackViewModel state = new PlaybackViewModel();
    private final StreamingController streamingController;
    private long currentTime = 0;
    private int speed = 1;

    public PlaybackManager(Context context, StreamingController streamingController) {
        this.streamingController = streamingController;
    }

    /** The camera's time now (its clock as last read, run on by the local one); the local time before any read. */
    public long getRecordSource() {
        // positionStartMillis is the local moment at which the camera time was read, and zero
        // means no read has happened yet. Example: camera time 1000 read at local 500, now local
        // 800, gives 1000 + 800 - 500 = 1300.
        if (positionStartMillis == 0)
            return System.currentTimeMillis();
        return position + System.currentTimeMillis() - positionStartMillis;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Only stores and shows the time; the stream does not move to it until start is called again.
     */
    public void setTime(long time) {
        currentTime = time;
        state.setTime(time);
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        state.setSpeed(speed);
        // Unlike the reset in start, a speed set here also reaches the controller straight away.
        streamingController.applyPlaybackSpeed(speed);
    }

    /**
     * Points the controller at the recording of info from the current time: the layout's stream
     * with "starttime=yyyyMMdd_HHmmss" (UTC) added, as camera playback through the camera or
     * P2P session, or as server playback through the station. The caller starts the stream.
     * False when the layout has no stream to play; init also returns to normal speed.
     */
    public boolean start(LayoutInfo info, boolean init) {
        if (info == null || info.RtspName == null || info.RtspName.length == 0 || info.RtspName[0] == null)
            return false;
        if (init) {
            // This reset changes only the field and the bound label; the controller's speed is not
            // sent here.
            speed = 1;
            state.setSpeed(speed);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // A UserSetStream at or past the end of RtspName falls back to stream 0.
        String stream = info.RtspName[info.UserSetStream < info.RtspName.length ? info.UserSetStream : 0];
        // Joins with "&" when the stream URL already has a query, and with "?" otherwise. Example:
        // currentTime 0 gives starttime=19700101_000000, formatted in GMT.
        String url = stream + (stream.contains("?") ? "&" : "?") + "starttime=" + format.format(currentTime);
        if (info.LayoutType == Config.LAYOUT_STATION) {
            streamingController.configureServer(info.ServerIP, info.ServerUserName, info.ServerUserPassword,
                    info.ServerPort, url, info.bUseHTTPS);
            streamingController.setStreamType(StreamingController.StreamType.SERVER_PLAYBACK);
        } else {
            // Any layout that is neither a station nor a camera is set up by camera ID through
            // configureMvaasCamera.
            if (info.LayoutType == Config.LAYOUT_CAMERA)
                streamingController.configureCamera(info.CameraIP, info.CameraUserName, info.CameraUserPassword,
                        info.CameraPort, info.CameraRTSPPort, url, info.UserSetStream);
            else
                streamingController.configureMvaasCamera(info.CameraID, info.CameraUserName, info.CameraUserPassword, url);
            streamingController.setStreamType(StreamingController.StreamType.CAMERA_PLAYBACK);
        }
        return true;
    }

    /**
     * stopStream ends the running stream now; forget also drops the camera clock and time zone
     * read for this layout, so the next layout's are read again.
     */
    public void stop(boolean stopStream, boolean forget) {
        if (stopStream)
            streamingController.stop();
        if (forget) {
            recordName = null;
            recordType = 0;
            // The chained assignment sets all four longs to zero, so getRecordSource goes back to
            // the local clock.
            recordStartTime = recordEndTime = position = positionStartMillis = 0;
        }
    }
}
