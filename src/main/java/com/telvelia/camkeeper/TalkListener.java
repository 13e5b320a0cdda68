package com.telvelia.camkeeper;

/** The states of a TwoWayAudio session, reported on the thread that started it. */
public interface TalkListener {
    void onTalkConnecting();

    void onTalkReady();

    void onTalkFailed();

    void onTalkTimeout();

    void onTalkDisconnected();

    void onTalkClosed();
}
