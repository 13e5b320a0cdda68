/*
 * Plays PCM audio pushed from native code through one static AudioTrack. init resets the settings
 * and registers callback with the native library. Each callback rebuilds the track whenever the
 * rate, the channel mode or the stream type changes, then writes the samples. A ReentrantLock
 * stops stop() and rebuilds from releasing the track while a write is using it. After stop, every
 * callback drops its data until init runs again.
 */
package com.telvelia.camkeeper;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioPlayer {

    private static int sampleRate = 8000;
    private static int channelMode = 1;
    private static int streamType = AudioManager.STREAM_MUSIC;

    private static boolean resetNeeded;
    private static AudioTrack audioTrack;
    private static Lock lock = new ReentrantLock();
    private static boolean stopped = false;
    private static boolean enabled = true;

    public static void enable() {
        enabled = true;
    }

    public static void setVoiceCallMode(boolean enabled) {
        streamType = enabled ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
        resetNeeded = true;
    }

    public static void init() {
        sampleRate = 8000;
        channelMode = 1;
        streamType = AudioManager.STREAM_MUSIC;
        resetNeeded = false;
        enabled = true;
        lock.lock();
        stopped = false;
        releaseTrack();
        lock.unlock();
        TelveliaJNILib.setAudioCallback(AudioPlayer.class.getName().replace(".", "/"), "callback");
    }

    public static void callback(int rate, int mode, short[] data) {
        // For example, a call with rate 16000 and mode 2 after 8000 Hz mono releases the track, so
        // the block below recreates it as 16000 Hz stereo. setVoiceCallMode forces the same
        // rebuild so that its stream type takes effect.
        if (resetNeeded || sampleRate != rate || channelMode != mode) {
            sampleRate = rate;
            channelMode = mode;
            lock.lock();
            try {
                releaseTrack();
            } finally {
                lock.unlock();
            }
            resetNeeded = false;
        }

        if (!enabled) {
            return;
        }

        lock.lock();
        if (stopped) {
            lock.unlock();
            return;
        }

        try {
            if (audioTrack == null) {
                // SPEAKER_LEFT  SPEAKER_RIGHT     CHANNEL_OUT_STEREO
                // 0x4                          0x8                         0xc
                int config = channelMode == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                int bufferSize = AudioTrack.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT);
                audioTrack = new AudioTrack(streamType, sampleRate, config, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                audioTrack.play();
            }

            audioTrack.write(data, 0, data.length);
        } finally {
            lock.unlock();
        }
    }

    public static void stop() {
        lock.lock();
        releaseTrack();
        stopped = true;
        lock.unlock();
    }

    /**
     * Callers hold the lock. A failing stop is only logged, and release still runs in the finally
     * block.
     */
    private static void releaseTrack() {
        if(audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException e) {
                Log.d("scott","stop audio track fail...");
            } finally {
                audioTrack.release();
            }
            audioTrack = null;
        }
    }
}
