/*
 * Posted to run after the session time. When it runs while still armed, it marks the session as
 * timed out and stops the stream.
 */
package com.telvelia.app;

import com.telvelia.camkeeper.StreamingController;

/** Ends a relayed stream when its session time is up; cancel() disarms it. */
class SessionTimeoutTask implements Runnable {
    private SingleViewActivity activity;

    SessionTimeoutTask(SingleViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Clearing the activity makes a run that was already posted do nothing.
     */
    void cancel() {
        activity = null;
    }

    @Override
    public void run() {
        if (activity == null)
            return;
        // The flag is set before the stream stops, so whatever reacts to the stop can see that a
        // timeout caused it.
        StreamingController.sessionTimedOut = true;
        activity.stopStream();
    }
}
