/*
 * Plays an RTSP session carried over a WebRTC data channel and hands interleaved media payloads to
 * the LiveChannel callback. start sends DESCRIBE, and onMessage then steps through DESCRIBE,
 * SETUPVIDEO, an optional SETUPAUDIO and PLAY, sending the next request each time a 200 reply
 * arrives, until STREAMDATA is reached. In STREAMDATA each message is read as an interleaved frame
 * ('$', channel, length, payload), and frames spread over several messages are gathered in
 * mStreamBuffer. Payloads go straight to callback.onData, or are queued in pendingStream while
 * paused and flushed on the next frame after resume. For playback URLs of one fixed form, start
 * first asks the HTTPDataChannel for a recording token and rewrites mUrl before DESCRIBE.
 */
package telvelia.mvaas.app.webrtc;

import android.util.Log;

import com.telvelia.mvaas.LiveChannel;
import com.telvelia.util.http.HttpReturn;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;

import org.webrtc.DataChannel;

public class LiveDataChannel extends LiveChannel implements DataChannel.Observer{

    private final DataChannel mChannel;
    /**
     * Current step of the RTSP exchange; onMessage reads it to decide whether a message is a text
     * reply or a media frame.
     */
    private RTSPState mState = RTSPState.TEARDOWN;
    private String mUrl = "";
    /**
     * Grows by one with every request sent and is not reset by start, so CSeq values keep rising
     * across sessions.
     */
    private int mCSeq = 1;
    private String mSession = "";
    /**
     * Interleave channel numbers taken from the SDP control URLs; -1 means no such track, and
     * frames whose channel byte matches neither are dropped.
     */
    private byte mVideoChannel = -1;
    private byte mAudioChannel = -1;
    /**
     * While true, decoded payloads are queued in pendingStream instead of being passed to the
     * callback.
     */
    private boolean mPause = false;
    /**
     * Set by stop so the next reply is treated as the TEARDOWN answer.
     */
    private boolean mStop = false;
    /**
     * Bytes of the current frame received so far, counted from the buffer capacity of each
     * message.
     */
    private int mBufferedLength = 0;
    private int mPayloadLength = 0;
    /**
     * 4 for a frame with a 16-bit length, 8 for one with the extended 32-bit length.
     */
    private int mHeaderLength = 4;
    private int mVideoFrameIndex = 1;
    private long mLastTime;
    private ByteBuffer mStreamBuffer;
    private HTTPDataChannel mHttpChannel;
    private double mSpeed = 1.00f;
    LinkedList<byte[]> pendingStream = new LinkedList<byte[]>();
    /**
     * Timings in milliseconds between steps (RTSP_DESCRIBE, RTSP_SETUPVIDEO, RTSP_SETUPAUDIO,
     * RTSP_PLAY, VideoFrame_1 to VideoFrame_3), each measured from the previous entry via
     * mLastTime.
     */
    private Map<String, Long> mVideoInfo = new HashMap<String, Long>();
    enum RTSPState {
        TEARDOWN,
        DESCRIBE,
        SETUPVIDEO,
        SETUPAUDIO,
        PLAY,
        STREAMDATA
    }
    public LiveDataChannel(DataChannel channel, HTTPDataChannel httpChannel) {
        mChannel = channel;
        mHttpChannel = httpChannel;
        mChannel.registerObserver(this);
    }

    private String parseWebRTCUrl(String uri) {
        String stimeStr = uri.substring(31, 50);
        Date stimeDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS", Locale.US);
        try {
            stimeDate = formatter.parse(stimeStr);
        } catch (ParseException e) {
            return uri;
        }

        // The search window is 90 minutes long: 1000 * 60 * 90 = 5,400,000 ms after the start
        // time.
        Date etimeDate = new Date(stimeDate.getTime() + 1000*60*90);
        formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        if (uri.contains("loctime=1")) {
            formatter.setTimeZone(TimeZone.getTimeZone("UTC+0"));
        }
        String stime = formatter.format(stimeDate);
        String etime = formatter.format(etimeDate);

        String httpcommand = "/cgi-bin/admin/lsctrlrec.cgi?cmd=getSlices&recStartTime=" + stime + "&recEndTime=" + etime;
        // This call blocks until the HTTP reply arrives, which is why start runs this method on
        // its own thread.
        HttpReturn httpReturn = mHttpChannel.request(httpcommand, "", "", null, 0, false);
        if (httpReturn.stream == null) {
            return uri;
        }

        // The "\A" delimiter makes the scanner return the whole stream as one token, or nothing
        // for an empty body.
        Scanner scanner = new Scanner(httpReturn.stream).useDelimiter("\\A");
        String httpCommand = scanner.hasNext() ? scanner.next() : "";
        Log.i("parseWebRTCUrl", "http content:" + httpCommand);


        int tokenIndex = httpCommand.indexOf("<recordingToken>");
        if (tokenIndex < 0) {
            return uri;
        } else {
            // Moves past the 16 characters of "<recordingToken>" to the start of the token text.
            tokenIndex += 16;
        }

        httpCommand = httpCommand.substring(tokenIndex);
        int tokenEndIndex = httpCommand.indexOf("</recordingToken>");
        if (tokenEndIndex < 0) {
            return uri;
        }

        String token = httpCommand.substring(0, tokenEndIndex);

        // Keeps everything from offset 31 of the original URI, so the stime value and what follows
        // it are carried over after the new recToken.
        return "rtsp://localhost/mod.sdp?recToken=" + token + "&stime=" + uri.substring(31);
    }

    @Override
    public Map<String, Long> getStats() {
        return mVideoInfo;
    }

    /**
     * Sends PAUSE at once; frames that still arrive are held in pendingStream because mPause is
     * set.
     */
    @Override
    public void pause() {
        mPause = true;
        String command = "PAUSE " + mUrl + " RTSP/1.0\r\n";
        command += "CSeq: " + (mCSeq++) + "\r\n";
        command += "Session:" + mSession + "\r\n\r\n";
        sendRequest(command);
    }

    @Override
    public void resume() {
        mPause = false;
        // PLAY repeats the current speed in both the Speed and the Scale header.
        String command = "PLAY "+ mUrl +" RTSP/1.0\r\n";
        command += "CSeq: " + (mCSeq++) + "\r\n";
        command += "Speed:" + mSpeed + "\r\n";
        command += "Scale:" + mSpeed + "\r\n";
        command += "Session:" + mSession + "\r\n\r\n";
        sendRequest(command);
    }

    /**
     * The new speed is sent at once only while streaming and not paused; otherwise it is used by
     * the next PLAY.
     */
    @Override
    public void setSpeed(double speed) {
        mSpeed = speed;
        if (mState == RTSPState.STREAMDATA && !mPause) {
            resume();
        }
    }

    @Override
    public void start() {
        // Resets all per-session state and reuses the 1 MiB frame buffer if one already exists.
        mLastTime = System.currentTimeMillis();
        if (mStreamBuffer == null) {
            mStreamBuffer = ByteBuffer.allocate(1024 * 1024 * 1); // 1M bytes buffer
        } else {
            mStreamBuffer.clear();
        }
        mBufferedLength = 0;
        mPayloadLength = 0;
        mVideoFrameIndex = 1;
        mPause= false;
        mStop = false;
        mSession = "";
        mVideoChannel = -1;
        mAudioChannel = -1;
        mState = RTSPState.DESCRIBE;
        pendingStream.clear();
        // Matches only URLs with the fixed prefix and "&etime=" right after the 19-character start
        // time at offset 50.
        if (mUrl.startsWith("rtsp://localhost/mod.sdp?stime=") && mUrl.startsWith("&etime=",50)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // DESCRIBE is sent only after the URL has been rewritten, so the server
                        // always sees the final URL.
                        mUrl = parseWebRTCUrl(mUrl);
                        String command = "DESCRIBE " + mUrl + " RTSP/1.0\r\n";
                        command += "CSeq: " + (mCSeq++)  + "\r\n\r\n";
                        sendRequest(command);
                        Log.i("Demon", mUrl);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        } else {
            String command = "DESCRIBE " + mUrl + " RTSP/1.0\r\n";
            command += "CSeq: " + (mCSeq++)  + "\r\n\r\n";
            sendRequest(command);
        }
    }

    @Override
    public void stop() {
        // A session already torn down gets no second TEARDOWN.
        if (mState == RTSPState.TEARDOWN) {
            return;
        }
        mStop = true;
        String command = "TEARDOWN " + mUrl + " RTSP/1.0\r\n";
        command += "CSeq: " + (mCSeq++)  + "\r\n";
        command += "Session:" + mSession + "\r\n\r\n";
        sendRequest(command);

    }
    /**
     * True only after a TEARDOWN reply, a failed step, or before a URL has been set.
     */
    public boolean isStopped() {
        return mState == RTSPState.TEARDOWN;
    }

    public void close() {
        mChannel.close();
        mChannel.dispose();
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onBufferedAmountChange(long l) {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        ByteBuffer bb = buffer.data;
        if (mState == RTSPState.STREAMDATA) {
            // After stop, the first 12 bytes are read as a status line ("RTSP/1.0 200" is exactly
            // 12 characters); only a 200 ends the session, and anything else is ignored.
            if (mStop) {
                byte[]bytes = new byte[12];
                bb.get(bytes, 0, 12);
                int ret = RTSPCommandParser.getStatusCode(new String(bytes, Charset.forName("UTF-8")));
                if (ret == 200) {
                    mState = RTSPState.TEARDOWN;
                }
                return;
            }
            // Position 0 means no partial frame is pending, so this message must start a new
            // frame.
            if (mStreamBuffer.position() == 0) {
                // interleaved frame: '$', channel, 16-bit length (or 0xFFFF followed by a 32-bit length)
                if (bb.limit() < 4 || bb.get(0) != 0x24 || (bb.get(1) != mVideoChannel && bb.get(1) != mAudioChannel)) {
                    return;
                }
                // Records the gaps before the first three video frames only.
                if (mVideoFrameIndex < 4 && bb.get(1) == mVideoChannel) {
                    mVideoInfo.put("VideoFrame_" + mVideoFrameIndex++, System.currentTimeMillis() - mLastTime);
                    mLastTime = System.currentTimeMillis();
                }
                mBufferedLength = bb.capacity();
                // A 16-bit length of 0xFFFF (both bytes read as -1) marks the extended form with a
                // 32-bit length in bytes 4 to 7.
                if (bb.get(2) == -1 && bb.get(3) == -1) {
                    if (bb.limit() < 8) {
                        mBufferedLength = 0;
                        return;
                    }
                    // Byte 4 is not masked, so a set top bit yields a negative length, which the
                    // check below drops.
                    mPayloadLength = (int) (0 |
                            (bb.get(4) << 24) |
                            (bb.get(5) & 0xFF) << 16 |
                            (bb.get(6) & 0xFF) << 8 |
                            (bb.get(7) & 0xFF));
                    mHeaderLength = 8;
                } else {
                    // 16-bit big-endian length, e.g. bytes 24 01 00 10 give a 16-byte payload and
                    // a 20-byte frame.
                    mPayloadLength = (int) (0 |
                            (bb.get(2) & 0xFF) << 8 |
                            (bb.get(3) & 0xFF));
                    mHeaderLength = 4;
                }

                if (mPayloadLength < 0) {
                    mBufferedLength = 0;
                    return;
                }

                // The whole frame arrived in this message, so the payload is read straight from
                // it.
                if ((long) mBufferedLength >= (long) mPayloadLength + mHeaderLength) {
                    byte[] data = new byte[mPayloadLength];
                    bb.position(mHeaderLength);
                    bb.get(data, 0, mPayloadLength);

                    if (callback != null) {
                        if (!mPause) {
                            // Queued payloads are flushed first so the callback sees frames in
                            // arrival order.
                            while (!pendingStream.isEmpty()) {
                                byte[] stream = pendingStream.poll();
                                callback.onData(stream);
                            }
                            callback.onData(data);
                        } else {
                            pendingStream.add(data);
                        }
                    }

                    if (mBufferedLength > mPayloadLength + mHeaderLength) {
                        Log.w("WebRTC", "out of bounds!");
                    }

                    mBufferedLength = 0;
                } else if ((long) mPayloadLength + mHeaderLength <= mStreamBuffer.capacity()) {
                    mStreamBuffer.put(bb);
                } else {
                    mBufferedLength = 0;
                }

            } else {
                // A continuation that would overflow the buffer discards the whole pending frame.
                if (bb.remaining() > mStreamBuffer.remaining()) {
                    mStreamBuffer.clear();
                    mBufferedLength = 0;
                    return;
                }
                mStreamBuffer.put(bb);
                mBufferedLength += bb.capacity();
                if (mBufferedLength >= mPayloadLength + mHeaderLength) {
                    byte[] data = new byte[mPayloadLength];
                    // flip sets the limit to the bytes gathered, and the header at the start of
                    // the buffer is skipped.
                    mStreamBuffer.flip();
                    mStreamBuffer.position(mHeaderLength);
                    mStreamBuffer.get(data, 0, mPayloadLength);
                    if (callback != null) {
                        if (!mPause) {
                            while (!pendingStream.isEmpty()) {
                                byte[] stream = pendingStream.poll();
                                callback.onData(stream);
                            }
                            callback.onData(data);
                        } else {
                            pendingStream.add(data);
                        }
                    }
                    if (mBufferedLength > mPayloadLength + mHeaderLength) {
                        Log.w("WebRTC", "out of bounds!");
                    }

                    // Clearing resets the position to 0, so the next message is read as the start
                    // of a new frame.
                    mStreamBuffer.clear();
                }
            }
        } else {
            // Outside STREAMDATA, any message after stop ends the session without checking its
            // status.
            if (mStop) {
                mState = RTSPState.TEARDOWN;
                return;
            }

            byte[] buff = new byte[bb.capacity()];
            bb.get(buff);
            String str = new String(buff, Charset.forName("UTF-8"));
            int ret = RTSPCommandParser.getStatusCode(str);
            // Messages that RTSPCommandParser cannot read a status from are ignored, leaving the
            // state unchanged.
            if (ret == -1) {
                return;
            }
            switch (mState){
                case DESCRIBE:
                    if (RTSPCommandParser.getStatusCode(str) == 200) {
                        mVideoInfo.put("RTSP_DESCRIBE", System.currentTimeMillis() - mLastTime);
                        mLastTime = System.currentTimeMillis();
                        mState = RTSPState.SETUPVIDEO;
                        String video = RTSPCommandParser.getControlUrl(str, "m=video");
                        String audio = RTSPCommandParser.getControlUrl(str, "m=audio");
                        if (audio != null) {
                            // Control URLs are of the form "trackID=N"; the number after its 8
                            // characters is the interleave channel, e.g. "trackID=1" gives 1.
                            mAudioChannel = Byte.parseByte(audio.substring(8));
                        }
                        if (video != null ) {
                            mVideoChannel = Byte.parseByte(video.substring(8));
                            String command = "SETUP "+ mUrl + "/" + video + " RTSP/1.0\r\n";
                            command += "CSeq: " + (mCSeq++) + "\r\n";
                            command += "Transport: TCP/WS;unicast;interleave=1\r\n\r\n";
                            sendRequest(command);
                            break;
                        }
                    }else {
                        // A non-200 DESCRIBE sends TEARDOWN; a 200 without a video track falls
                        // through and ends the session without sending one.
                        String command = "TEARDOWN "+ mUrl + " RTSP/1.0\r\n";
                        command += "CSeq: "+ (mCSeq++) +"\r\n";
                        command += "Session:" + mSession + "\r\n\r\n";
                        sendRequest(command);
                    }
                    mState = RTSPState.TEARDOWN;
                    if (callback != null) {
                        callback.onProgress(11, 7,77);
                    }
                    break;
                case SETUPVIDEO:
                    if (RTSPCommandParser.getStatusCode(str) == 200) {
                        mVideoInfo.put("RTSP_SETUPVIDEO", System.currentTimeMillis() - mLastTime);
                        mLastTime = System.currentTimeMillis();
                        // With an audio track, audio is set up before PLAY; without one, PLAY is
                        // sent at once with the session id from this reply.
                        if (-1 != mAudioChannel) {
                            mState = RTSPState.SETUPAUDIO;
                            String command = "SETUP "+ mUrl+"/trackID="+mAudioChannel+" RTSP/1.0\r\n";
                            command += "CSeq: "+ (mCSeq++) +"\r\n";
                            command += "Transport: TCP/WS;unicast;interleave=1\r\n\r\n";
                            sendRequest(command);
                            break;
                        }
                        mState = RTSPState.PLAY;
                        mSession = RTSPCommandParser.getSessionId(str);
                        // A reply without a session id ends the session instead of playing.
                        if (null != mSession) {
                            String command = "PLAY "+ mUrl +" RTSP/1.0\r\n";
                            command += "CSeq: " + (mCSeq++) + "\r\n";
                            command += "Speed:" + mSpeed + "\r\n";
                            command += "Scale:" + mSpeed + "\r\n";
                            command += "Session:" + mSession + "\r\n\r\n";
                            sendRequest(command);
                            break;
                        }
                    }
                    mState = RTSPState.TEARDOWN;
                    if (callback != null) {
                        callback.onProgress(11, 7,77);
                    }
                    break;
                case SETUPAUDIO:
                    if (RTSPCommandParser.getStatusCode(str) == 200) {
                        mVideoInfo.put("RTSP_SETUPAUDIO", System.currentTimeMillis() - mLastTime);
                        mLastTime = System.currentTimeMillis();
                        mState = RTSPState.PLAY;
                        mSession = RTSPCommandParser.getSessionId(str);
                        if (null != mSession) {
                            String command = "PLAY "+ mUrl +" RTSP/1.0\r\n";
                            command += "CSeq: " + (mCSeq++) + "\r\n";
                            command += "Speed:" + mSpeed + "\r\n";
                            command += "Scale:" + mSpeed + "\r\n";
                            command += "Session:" + mSession + "\r\n\r\n";
                            sendRequest(command);

                            break;
                        }
                    }
                    mState = RTSPState.TEARDOWN;
                    if (callback != null) {
                        callback.onProgress(11, 7,77);
                    }
                    break;
                case PLAY:
                    if (RTSPCommandParser.getStatusCode(str) == 200) {
                        mVideoInfo.put("RTSP_PLAY", System.currentTimeMillis() - mLastTime);
                        mLastTime = System.currentTimeMillis();
                        // From here on every message is handled as interleaved media.
                        mState = RTSPState.STREAMDATA;
                    } else {
                        mState = RTSPState.TEARDOWN;
                        if (callback != null) {
                            callback.onProgress(11, 7,77);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStateChange() {

    }


    /**
     * Setting a URL also moves the state out of TEARDOWN, so stop will send TEARDOWN even if start
     * was never called.
     */
    public void setUrl(String url) {
        mUrl = url;
        mState = RTSPState.DESCRIBE;
    }

    /**
     * Send failures are only logged, so the state machine keeps waiting for a reply that may never
     * come.
     */
    protected void sendRequest(String request) {
        byte[] messageByte = request.getBytes();
        DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(messageByte), true);
        try {
            mChannel.send(buffer);
        } catch (Exception ex) {
            Log.i("Demon",  "webrtc write fail");
        }
    }

}
