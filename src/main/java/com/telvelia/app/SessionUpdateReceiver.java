/*
 * Restarts the live stream on screen when a session update says its camera is online.
 */
package com.telvelia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cloud session changes ("session.update.notification", deviceID and status): when the camera on
 * screen comes online (status 2), its live stream is started again.
 */
class SessionUpdateReceiver extends BroadcastReceiver {
    private final SingleViewActivity activity;

    SessionUpdateReceiver(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LayoutInfo info = activity.getLayoutInfo();
        // Ignored during playback, for a status other than 2 (a missing status reads as 0), or for
        // another device.
        if (info == null || activity.isPlaybackMode || intent.getIntExtra("status", 0) != 2
                || !info.CameraID.equals(intent.getStringExtra("deviceID")))
            return;
        activity.stopStream();
        if (activity.setStreamingView(info))
            activity.startStreaming(info, true);
    }
}
