/*
 * Wraps a WebRTC data channel that switches a remote audio detection mode on and off and passes
 * incoming messages to a registered callback. startDetection and stopDetection each send a
 * single-byte binary message, 1 or 0. Whatever the channel delivers is copied into a byte array
 * and handed to the detection callback, if one is set.
 */
package telvelia.mvaas.app.webrtc;

import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IAudioDetectionCallback;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.webrtc.DataChannel;

public class VolAlarmDataChannel implements DataChannel.Observer {

    private final DataChannel dataChannel;
    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    private Map<String, HttpReturn> pendingReturns = new HashMap<>();
    private IAudioDetectionCallback detectionCallback = null;

    public VolAlarmDataChannel(DataChannel dataChannel) {
        this.dataChannel = dataChannel;
        this.dataChannel.registerObserver(this);
    }

    public void close() {
        dataChannel.close();
        dataChannel.dispose();
    }

    private void sendBuffer(DataChannel.Buffer buffer) {
        dataChannel.send(buffer);
    }

    @Override
    public void onBufferedAmountChange(long l) {

    }

    @Override
    public void onStateChange() {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        // Uses the buffer's capacity as the message length and copies every byte out before the
        // callback runs.
        int size = buffer.data.capacity();
        byte[] bytes = new byte[size];
        buffer.data.get(bytes);
        // Reading the field once means a null check and the call use the same callback, even if
        // setDetectionCallback runs in between.
        IAudioDetectionCallback callback = detectionCallback;
        if(callback != null){
            callback.callback(bytes,size);
        }
    }

    public void setDetectionCallback(IAudioDetectionCallback callback){
        this.detectionCallback = callback;
    }

    /**
     * Sends one byte with value 1 as a binary message; stopDetection sends 0 the same way.
     */
    public void startDetection() {
        byte[] mode = new byte[1];
        mode[0] = 1;
        ByteBuffer byteBuffer = ByteBuffer.wrap(mode);
        DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, true);
        sendBuffer(buffer);
    }

    public void stopDetection() {
        byte[] mode = new byte[1];
        mode[0] = 0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(mode);
        DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, true);
        sendBuffer(buffer);
    }
}
