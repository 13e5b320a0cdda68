/*
 * Encodes captured 16-bit audio samples into one byte each through a lookup table and streams them
 * over a WebRTC data channel. The capturer calls sendAudio with each frame; the samples are
 * encoded into a shared buffer under a lock, and a background thread started on the first call
 * repeatedly takes whatever has accumulated and sends it as one binary message. connect resets the
 * buffer and thread state before a session, and release stops the thread.
 */
package telvelia.mvaas.app.webrtc;

import android.os.Message;
import android.util.Log;

import com.telvelia.camkeeper.AudioCapturer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.webrtc.DataChannel;

public class TalkDataChannel implements DataChannel.Observer, AudioCapturer.AudioUploadProtocol {

    /**
     * Indexed by a 13-bit value, so it has 8192 entries; shared by all instances and filled once
     * in the static block.
     */
    private static byte[] encodeTable = new byte[8192];
    /**
     * Static, so one lock guards the buffers of every instance.
     */
    private static Lock bufferLock = new ReentrantLock();
    private final DataChannel dataChannel;
    /**
     * Holds up to 6400 encoded bytes, one per sample, between sends.
     */
    private byte[] audioBuffer = new byte[6400];
    private volatile int bufferedLength = 0;
    private Thread uploadThread = null;
    private volatile boolean stopped = false;

    // Lookup table mapping 13-bit samples to 8-bit companded codes
    static {
        // Segment widths double from 1 to 128, and each segment gives 16 consecutive codes, each
        // repeated seg times; e.g. seg=1 fills positions 0–15 with one code each, seg=2 starts at
        // 16 and fills two positions per code. Every positive entry is mirrored from the top end,
        // at 8191-pos, with 128 added to its code.
        for (int seg=1, base=0; seg<=128; seg<<=1, base+=16) {
            int pos = (seg << 4) - 16;
            for (int j=0; j<16; j++) {
                int code = (j + base) ^ 0x7f;
                byte positive = (byte) code;
                byte negative = (byte) (code + 128);
                int end = pos + seg;
                for (; pos<end; pos++) {
                    encodeTable[pos] = positive;
                    encodeTable[8191-pos] = negative;
                }
            }
        }
    }

    public TalkDataChannel(DataChannel dataChannel) {
        this.dataChannel = dataChannel;
        this.dataChannel.registerObserver(this);
    }

    public void close() {
        dataChannel.close();
        dataChannel.dispose();
    }

    @Override
    public void onBufferedAmountChange(long l) {

    }

    @Override
    public void onStateChange() {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {

    }

    @Override
    public boolean connect() {
        // Clearing uploadThread lets the next sendAudio start a fresh sender thread after a
        // previous release.
        bufferedLength = 0;
        uploadThread = null;
        stopped = false;
        Message msgTalkVolAlarm = new Message();
        msgTalkVolAlarm.what = 5060;
        AudioCapturer.handler.sendMessage(msgTalkVolAlarm);
        return true;
    }

    @Override
    public int getFrameSize() {
        // 640 samples times 2 bytes per 16-bit sample gives 1280.
        return 2*640;
    }

    @Override
    public int sendAudio(short[] audioBuf, int size, int encode) {
        bufferLock.lock();
        try {
            // Checks the incoming sample count against free space; if the frame does not fit, it
            // is dropped and bufferedLength is unchanged.
            if (bufferedLength + size <= audioBuffer.length) {
                final int encodeSize = encode(audioBuf, size, audioBuffer, bufferedLength);
                bufferedLength += encodeSize;
            }
        } finally {
            bufferLock.unlock();
        }

        Log.i("Demon","uploadAudioDat 1 "+bufferedLength);

        // The sender thread is created lazily on the first frame after connect, not in connect
        // itself.
        if (uploadThread == null) {
            uploadThread = new Thread() {
                @Override
                public void run() {
                    try {
                        while (!stopped) {
                            // Loops without waiting while nothing is buffered, checking stopped on
                            // every pass.
                            if (bufferedLength == 0)
                                continue;
                            bufferLock.lock();
                            // Copies the buffered bytes, then sends them after
                            // releasing the lock.
                            ByteBuffer byteBuffer = ByteBuffer.wrap(Arrays.copyOf(audioBuffer, bufferedLength));
                            Log.i("Demon","uploadAudioDat 2 "+bufferedLength);
                            // Resetting the length under the lock lets sendAudio refill from
                            // offset zero while the copy is being sent.
                            bufferedLength = 0;
                            bufferLock.unlock();
                            DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, true);
                            dataChannel.send(buffer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            uploadThread.start();
        }
        // Returns the requested size even when the frame was dropped for lack of space.
        return size;
    }

    @Override
    public void release() {
        // The sender thread sees this volatile flag on its next pass and leaves its loop; anything
        // still buffered is not sent.
        stopped = true;
    }

    public int encode(short[] src, int size, byte[] dst, int dstOffset) {
        for (int i=0; i<size; i++)
            dst[dstOffset++] = encodeTable[(src[i] >> 4) & 0x1fff];
        return size;
    }

}
