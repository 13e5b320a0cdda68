package com.telvelia.camkeeper;

/**
 * What a StreamingController reports to the screen that holds it (the screen is its Context):
 * snapshot results, the stream's digital outputs, and the local port of a tunnelled stream.
 */
public interface StreamingListener {
    /** The local end of a P2P tunnel to the camera's port, or 0 when there is none. */
    int getLocalPort(int port);

    void onStatusChanged(String status);

    void onRegionEvent(String key, String rectStr, String status);

    void onStreamStopped(Object player);

    /** doState is a bit mask: bit i set means output i is on. */
    void onDoStateChanged(Object player, int doState);

    void onSnapshotSaved(Object player);

    /** No picture to save: the stream shows none yet. */
    void onSnapshotUnavailable(Object player);

    void onSnapshotFailed(Object player);
}
