package com.telvelia.mvaas;

import java.util.Map;

/**
 * A live or recorded stream carried over a connection to a cloud camera (a WebRTC data channel):
 * the player starts, pauses, resumes, speeds up and stops it, and gets its packets and status
 * through the Callback.
 */
public abstract class LiveChannel {

    public interface Callback {
        void onProgress(int status, long rtp, long rtcp);

        void onData(byte[] data);
    }

    protected Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The channel's statistics, as its getStats gives them.
     */
    public Map<String, Long> getStatistics() {
        return getStats();
    }

    public abstract Map<String, Long> getStats();

    public abstract void pause();

    public abstract void resume();

    public abstract void setSpeed(double speed);

    public abstract void start();

    public abstract void stop();
}
