/*
 * Runs later, for example posted to a handler, and only acts if the same screen is still current
 * and not paused. It checks that the layout still points at the same camera, then restarts
 * playback or the live stream.
 */
package com.telvelia.app;

/**
 * Reconnects a dropped stream, or retries playback that could not start, if the screen is still
 * open on the same camera.
 */
class RetryStreamingTask implements Runnable {
    private final SingleViewActivity activity;
    private final LayoutInfo info;

    RetryStreamingTask(SingleViewActivity activity, LayoutInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // Stops if another screen instance has replaced this one, or if this one is paused.
        if (SingleViewActivity.instance != activity || activity.isPaused)
            return;
        LayoutInfo current = activity.getLayoutInfo();
        // Both the ID and the IP must match, so a layout that changed camera or address is not
        // retried.
        if (current == null || !current.CameraID.equals(info.CameraID) || !current.CameraIP.equals(info.CameraIP))
            return;
        // retryCount is raised before each attempt, so it counts the attempts made.
        activity.retryCount++;
        if (activity.isPlaybackMode) {
            activity.restartPlayback(false);
        } else {
            activity.stopStream();
            if (activity.setStreamingView(current))
                activity.startStreaming(current, false);
        }
    }
}
