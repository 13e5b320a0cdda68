package com.telvelia.camkeeper;

/**
 * Talk to a camera: AudioCapturer records the microphone and AudioUploadSIP sends it to the
 * camera's SIP target. One session at a time, as AudioCapturer is one.
 */
public class TwoWayAudio implements AudioCapturer.AudioUploadCallback {
    private static TwoWayAudio instance;

    private SipTarget target;
    private TalkListener listener;

    public static TwoWayAudio getInstance() {
        if (instance == null)
            instance = new TwoWayAudio();
        return instance;
    }

    public void setTarget(SipTarget target) {
        this.target = target;
    }

    public void setListener(TalkListener listener) {
        this.listener = listener;
    }

    /** Call from a looper thread: the session's states are handled on it. */
    public void start() {
        AudioCapturer capturer = AudioCapturer.getInstance();
        capturer.setUploadCallback(this);
        capturer.setUploadProtocol(new AudioUploadSIP(target.ip, target.port, target.user, target.password, target.deviceId));
        listener.onTalkConnecting();
        capturer.start();
    }

    public void stop() {
        AudioCapturer.getInstance().stop();
    }

    @Override
    public void onBegin() {
        listener.onTalkReady();
    }

    @Override
    public int getPacketSize(int rtpSize) {
        return rtpSize;
    }

    /** Unreachable or refused: the session ends as a disconnect after its failure. */
    @Override
    public void onConnectFailed() {
        listener.onTalkFailed();
        listener.onTalkDisconnected();
    }

    @Override
    public void onDisconnected() {
        listener.onTalkDisconnected();
    }

    @Override
    public void onAborted() {
        listener.onTalkTimeout();
        listener.onTalkDisconnected();
    }

    @Override
    public void onError() {
        listener.onTalkFailed();
        listener.onTalkDisconnected();
    }

    @Override
    public void onStopped() {
        listener.onTalkClosed();
    }
}
