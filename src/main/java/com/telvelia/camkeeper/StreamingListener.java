package com.telvelia.camkeeper;

/**
 * What a StreamingController reports to the screen that holds it (the screen is its Context):
 * snapshot results, the stream's digital outputs, the local port of a tunnelled stream, and (to a
 * screen that has no StreamingCallback) a lost stream. A screen overrides the events it uses.
 */
public interface StreamingListener {
    /** The local end of a P2P tunnel to the camera's port, or 0 when there is none. */
    default int getLocalPort(int port) { return 0; }

    default void onStatusChanged(String status) {}

    default void onRegionEvent(String key, String rectStr, String status) {}

    default void onStreamStopped(Object player) {}

    /** doState is a bit mask: bit i set means output i is on. */
    default void onDoStateChanged(Object player, int doState) {}

    default void onSnapshotSaved(Object player) {}

    /** No picture to save: the stream shows none yet. */
    default void onSnapshotUnavailable(Object player) {}

    default void onSnapshotFailed(Object player) {}

    default void onConnected(Object player) {}

    default void onTimeUpdate(Object player, long time) {}

    default void onStreamStarted(Object player) {}

    default void onPaused(Object player) {}

    default void onResumed(Object player) {}

    default void onDisconnected(Object player, StreamingController.DisconnectType type) {}

    default void onError(Object player, int error) {}

    default void onVideoSizeChanged(Object player, int width, int height) {}

    default void onStatusChanged(Object player, int status) {}
}
