/*
 * Runs an RTSP client over a WebRTC data channel and passes the media frames it receives to the
 * inherited callback. start sends DESCRIBE, and onMessage then drives a state machine. It reads
 * track numbers from the DESCRIBE reply, sends SETUP for the video track and then for the audio
 * track if there is one, and sends PLAY with the session id; after that each message is handled as
 * interleaved media, with frames split over several messages gathered in a 1 MiB buffer before
 * delivery. pause, resume, setSpeed and stop send PAUSE, PLAY or TEARDOWN in the current session,
 * each request taking the next CSeq, and the time between steps is kept in a map that getStats
 * returns.
 */
package com.telvelia.camkeeper.webrtc;

import android.util.Log;

import com.telvelia.mvaas.LiveChannel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.webrtc.DataChannel;

public class LiveDataChannel extends LiveChannel implements DataChannel.Observer {
    /**
     * Protocol step whose reply onMessage expects next; TEARDOWN means no session, and STREAMDATA
     * means messages are media packets.
     */
    enum RTSPState {
        TEARDOWN,
        DESCRIBE,
        SETUPVIDEO,
        SETUPAUDIO,
        PLAY,
        STREAMDATA
    }

    private final DataChannel channel;
    private RTSPState state = RTSPState.TEARDOWN;
    private String url = "";
    /**
     * Never reset by start, so sequence numbers keep rising across restarts.
     */
    private int cseq = 1;
    private String session = "";
    /**
     * Interleaved channel ids parsed from the DESCRIBE reply; -1 means the stream has no such
     * track.
     */
    private byte videoTrack = -1;
    private byte audioTrack = -1;
    private double speed = 1.0;
    /**
     * Set by stop so that the next reply is read as the TEARDOWN answer rather than as media or a
     * setup step.
     */
    private boolean teardownPending = false;
    private boolean paused = false;
    /**
     * Bytes gathered so far for the current packet, and the payload length from its interleave
     * header.
     */
    private int frameLength = 0, payloadLength = 0;
    /**
     * 4 when the length field has 2 bytes, 8 when the 4-byte form is used.
     */
    private int headerLength = 4;
    private ByteBuffer frameBuffer;
    /**
     * Time of the previous timing entry; each value in timings is the milliseconds since it.
     */
    private long lastTime;
    /**
     * Counts the first three video frames, whose arrival gaps are recorded as VideoFrame_1 to
     * VideoFrame_3.
     */
    private int frameCount = 1;
    private Map<String, Long> timings = new HashMap<>();

    @Override
    public Map<String, Long> getStats() {
        // Returns the live map, so timings added later show up in it too.
        return timings;
    }

    public LiveDataChannel(DataChannel channel) {
        super();
        this.channel = channel;
        this.channel.registerObserver(this);
    }

    @Override
    public void pause() {
        // Besides sending PAUSE, this flag stops delivery of frames that arrive whole in a single
        // message.
        paused = true;
        String reqMsg = "PAUSE ";
        reqMsg += url + " RTSP/1.0\r\n";
        reqMsg += "CSeq: " + (cseq++) + "\r\n";
        reqMsg += "Session:" + session + "\r\n\r\n";
        sendRequest(reqMsg);
    }

    @Override
    public void resume() {
        paused = false;
        String reqMsg = "PLAY ";
        reqMsg += url + " RTSP/1.0\r\n";
        reqMsg += "CSeq: " + (cseq++) + "\r\n";
        reqMsg += "Speed:" + speed + "\r\n";
        reqMsg += "Session:" + session + "\r\n\r\n";
        sendRequest(reqMsg);
    }

    @Override
    public void setSpeed(double value) {
        // Takes effect at once only while streaming and not paused, by sending a new PLAY;
        // otherwise the next PLAY carries it.
        this.speed = value;

        if (state == RTSPState.STREAMDATA && !paused) {
            resume();
        }
    }

    @Override
    public void start() {
        // Resets per-stream state and starts the timing clock before DESCRIBE goes out; the 1 MiB
        // frame buffer is allocated once and reused.
        lastTime = System.currentTimeMillis();

        if (frameBuffer == null) {
            frameBuffer = ByteBuffer.allocate(1024 * 1024);
        } else {
            ((Buffer) frameBuffer).clear();
        }

        frameLength = 0;
        payloadLength = 0;
        frameCount = 1;
        teardownPending = false;
        paused = false;
        session = "";
        videoTrack = -1;
        audioTrack = -1;
        state = RTSPState.DESCRIBE;
        String reqMsg = "DESCRIBE ";
        reqMsg += url + " RTSP/1.0\r\n";
        reqMsg += "CSeq: " + (cseq++) + "\r\n\r\n";
        sendRequest(reqMsg);
    }

    @Override
    public void stop() {
        // The state changes to TEARDOWN only when the server's reply reaches onMessage, not here.
        if (state == RTSPState.TEARDOWN) {
            return;
        }

        teardownPending = true;
        String reqMsg = "TEARDOWN ";
        reqMsg += url + " RTSP/1.0\r\n";
        reqMsg += "CSeq: " + (cseq++) + "\r\n";
        reqMsg += "Session:" + session + "\r\n\r\n";
        sendRequest(reqMsg);
    }

    public void close() {
        this.channel.close();
        this.channel.dispose();
    }

    public boolean isTeardown() {
        return state == RTSPState.TEARDOWN;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Sets the state but sends nothing; start must still be called to send DESCRIBE.
     */
    public void setUrl(String url) {
        this.url = url;
        this.state = RTSPState.DESCRIBE;
    }

    protected void sendRequest(String request) {
        byte[] data = request.getBytes();
        ByteBuffer buf = ByteBuffer.wrap(data);
        DataChannel.Buffer buffer = new DataChannel.Buffer(buf, true);
        this.channel.send(buffer);
    }

    @Override
    public void onBufferedAmountChange(long l) {
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        ByteBuffer data = buffer.data;

        if (state == RTSPState.STREAMDATA) {
            // The first 12 bytes are the start of the status line, such as "RTSP/1.0 200", and
            // only a 200 ends the session.
            if (teardownPending) {
                byte[] statusCode = new byte[12];
                data.get(statusCode, 0, 12);
                String str = new String(statusCode, Charset.forName("UTF-8"));

                if (RTSPCommandParser.getStatusCode(str) == 200) {
                    state = RTSPState.TEARDOWN;
                }

                return;
            }

            // An empty frame buffer means this message must begin a new packet; a message with
            // another first byte or an unknown channel is dropped.
            if (frameBuffer.position() == 0) {
                // Interleaved packet: '$', channel id, then a 2-byte length or 0xFFFF followed by a 4-byte length
                if (data.get(0) == '$' && (data.get(1) == videoTrack || data.get(1) == audioTrack)) {
                    if (frameCount < 4 && data.get(1) == videoTrack) {
                        timings.put("VideoFrame_" + frameCount++, System.currentTimeMillis() - lastTime);
                        lastTime = System.currentTimeMillis();
                    }

                    // Size of this message, taken as the buffer's capacity.
                    frameLength = data.capacity();

                    // Example: length bytes 0x01 0x2C give payload 300 and header 4, so 304 bytes
                    // make a packet. In the 4-byte form the top byte is not masked, so a value
                    // with its high bit set comes out negative and fails the check below.
                    if (data.get(2) == -1 && data.get(3) == -1) {
                        payloadLength = (data.get(4) << 24) |
                                ((data.get(5) & 0xFF) << 16) |
                                ((data.get(6) & 0xFF) << 8) |
                                (data.get(7) & 0xFF);
                        headerLength = 8;
                    } else {
                        payloadLength = (0) |
                                ((data.get(2) & 0xFF) << 8) |
                                (data.get(3) & 0xFF);
                        headerLength = 4;
                    }

                    // Lengths that cannot fit the frame buffer, 1048576 bytes minus the header,
                    // drop the packet.
                    if (payloadLength < 0 || payloadLength > frameBuffer.capacity() - headerLength) {
                        Log.w("WebRTC", "invalid payload length " + payloadLength);
                        frameLength = 0;
                        payloadLength = 0;
                        return;
                    }

                    // The whole packet is in this message, so the payload is copied from just
                    // after the header.
                    if (frameLength >= (payloadLength + headerLength)) {
                        byte[] videoFrameData = new byte[payloadLength];
                        ((Buffer) data).position(headerLength);
                        data.get(videoFrameData, 0, payloadLength);

                        if (this.callback != null && !this.paused) {
                            this.callback.onData(videoFrameData);
                        }

                        if (frameLength > payloadLength + headerLength) {
                            Log.w("WebRTC", "out of bounds!");
                        }

                        frameLength = 0;
                    } else {
                        // Stores the message with its header, because the absolute get calls above
                        // left data's position at 0; later messages then go to the reassembly
                        // branch.
                        frameBuffer.put(data);
                    }
                }
            } else {
                // A message that would overflow the buffer discards the partial packet, and the
                // next message is read as a new packet.
                if (data.remaining() > frameBuffer.remaining()) {
                    Log.w("WebRTC", "frame exceeds buffer size");
                    ((Buffer) frameBuffer).clear();
                    frameLength = 0;
                    payloadLength = 0;
                    return;
                }

                frameBuffer.put(data);
                frameLength += data.capacity();

                // flip limits reads to the bytes stored, and positioning at headerLength skips the
                // interleave header, e.g. 4 bytes before a 300-byte payload; clearing afterwards
                // makes the next message start a new packet.
                if (frameLength >= (payloadLength + headerLength)) {
                    byte[] videoFrameData = new byte[payloadLength];
                    ((Buffer) frameBuffer).flip();
                    ((Buffer) frameBuffer).position(headerLength);
                    frameBuffer.get(videoFrameData, 0, payloadLength);

                    if (this.callback != null) {
                        this.callback.onData(videoFrameData);
                    }

                    if (frameLength > payloadLength + headerLength) {
                        Log.w("WebRTC", "out of bounds!");
                    }

                    ((Buffer) frameBuffer).clear();
                }
            }

            return;
        }

        // Outside streaming, any reply to a pending TEARDOWN ends the session whatever its status.
        if (teardownPending) {
            state = RTSPState.TEARDOWN;
            return;
        }

        byte[] array = new byte[data.capacity()];
        data.get(array);
        String str = new String(array, Charset.forName("UTF-8"));
        int statusCode = RTSPCommandParser.getStatusCode(str);

        // Messages in which the parser finds no status code are ignored.
        if (statusCode == -1) {
            return;
        }

        switch (state) {
            case DESCRIBE:
                if (RTSPCommandParser.getStatusCode(str) == 200) {
                    timings.put("RTSP_DESCRIBE", System.currentTimeMillis() - lastTime);
                    lastTime = System.currentTimeMillis();
                    state = RTSPState.SETUPVIDEO;
                    // Control strings take the form "trackID=1", and substring(8) skips "trackID="
                    // to leave the channel number.
                    String videoTrackStr = RTSPCommandParser.getControlUrl(str, "m=video");
                    String audioTrackStr = RTSPCommandParser.getControlUrl(str, "m=audio");

                    if (audioTrackStr != null) {
                        audioTrack = Byte.parseByte(audioTrackStr.substring(8));
                    }

                    if (videoTrackStr != null) {
                        videoTrack = Byte.parseByte(videoTrackStr.substring(8));
                        String reqMsg = "SETUP ";
                        reqMsg += url + "/" + videoTrackStr + " RTSP/1.0\r\n";
                        reqMsg += "CSeq: " + (cseq++) + "\r\n";
                        reqMsg += "Transport: TCP/WS;unicast;interleave=1\r\n\r\n";
                        sendRequest(reqMsg);
                        return;
                    }
                } else {
                    // A failed DESCRIBE sends TEARDOWN; both this case and a 200 reply with no
                    // video track fall through to reset the state and report via onProgress, the
                    // first call carrying the DESCRIBE status.
                    String reqMsg = "TEARDOWN ";
                    reqMsg += url + " RTSP/1.0\r\n";
                    reqMsg += "CSeq: " + (cseq++) + "\r\n";
                    reqMsg += "Session:" + session + "\r\n\r\n";
                    sendRequest(reqMsg);
                }

                state = RTSPState.TEARDOWN;

                if (this.callback != null) {
                    this.callback.onProgress(10, -2147090425L, RTSPCommandParser.getStatusCode(str));
                    this.callback.onProgress(11, 7, 77);
                }

                break;

            case SETUPVIDEO:
                if (RTSPCommandParser.getStatusCode(str) == 200) {
                    timings.put("RTSP_SETUPVIDEO", System.currentTimeMillis() - lastTime);
                    lastTime = System.currentTimeMillis();

                    // With an audio track the session id is read later from the audio SETUP reply;
                    // without one it comes from this reply.
                    if (audioTrack != -1) {
                        state = RTSPState.SETUPAUDIO;
                        String reqMsg = "SETUP ";
                        reqMsg += url + "/trackID=" + audioTrack + " RTSP/1.0\r\n";
                        reqMsg += "CSeq: " + (cseq++) + "\r\n";
                        reqMsg += "Transport: TCP/WS;unicast;interleave=1\r\n\r\n";
                        sendRequest(reqMsg);
                        return;
                    } else {
                        state = RTSPState.PLAY;
                        session = RTSPCommandParser.getSessionId(str);

                        if (session != null) {
                            String reqMsg = "PLAY ";
                            reqMsg += url + " RTSP/1.0\r\n";
                            reqMsg += "CSeq: " + (cseq++) + "\r\n";
                            reqMsg += "Speed:" + speed + "\r\n";
                            reqMsg += "Session:" + session + "\r\n\r\n";
                            sendRequest(reqMsg);
                            return;
                        }
                    }
                }

                // A failed SETUP, or a reply with no session id, ends setup here.
                state = RTSPState.TEARDOWN;

                if (this.callback != null) {
                    this.callback.onProgress(11, 7, 77);
                }

                break;

            case SETUPAUDIO:
                if (RTSPCommandParser.getStatusCode(str) == 200) {
                    timings.put("RTSP_SETUPAUDIO", System.currentTimeMillis() - lastTime);
                    lastTime = System.currentTimeMillis();
                    state = RTSPState.PLAY;
                    session = RTSPCommandParser.getSessionId(str);

                    if (session != null) {
                        String reqMsg = "PLAY ";
                        reqMsg += url + " RTSP/1.0\r\n";
                        reqMsg += "CSeq: " + (cseq++) + "\r\n";
                        reqMsg += "Speed:" + speed + "\r\n";
                        reqMsg += "Session:" + session + "\r\n\r\n";
                        sendRequest(reqMsg);
                        return;
                    }
                }

                state = RTSPState.TEARDOWN;

                if (this.callback != null) {
                    this.callback.onProgress(11, 7, 77);
                }

                break;

            case PLAY:
                // Reported for every PLAY reply, before its status is checked.
                if (this.callback != null) {
                    this.callback.onProgress(1, 0, 0);
                }

                if (RTSPCommandParser.getStatusCode(str) == 200) {
                    timings.put("RTSP_PLAY", System.currentTimeMillis() - lastTime);
                    lastTime = System.currentTimeMillis();
                    // From here on onMessage treats messages as media until a teardown.
                    state = RTSPState.STREAMDATA;
                    return;
                }

                state = RTSPState.TEARDOWN;

                if (this.callback != null) {
                    this.callback.onProgress(11, 7, 77);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onStateChange() {
    }
}
