/*
 * Carries HTTP-style requests over a WebRTC data channel. Each request method builds a raw
 * HTTP/1.1 text message tagged with a random message_id cookie, sends it as one binary buffer,
 * then polls a shared reply map until a reply carrying that id appears, the deadline passes, or
 * the peer connection reports a state other than 2. Replies arrive through onMessage, which
 * appends incoming buffers to mBytes and finds the header end and the Content-Length. Once the
 * body is complete, it parses the status and message_id and stores the reply in the map. The
 * request methods reset the parse fields under mLock before sending, so only one request on this
 * object waits at a time.
 */
package telvelia.mvaas.app.webrtc;

import android.text.TextUtils;
import android.util.Log;

import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IAudioDetectionCallback;
import com.telvelia.util.http.IHttpConnection;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.webrtc.DataChannel;

public class HTTPDataChannel implements IHttpConnection, DataChannel.Observer {

    private final DataChannel mChannel;
    private final Lock mLock = new ReentrantLock();
    private final Condition mGot = mLock.newCondition();
    /**
     * Written by onMessage and read and removed by the waiting request method, so a concurrent map
     * is used.
     */
    private Map<String, HttpReturn> mReplyMap;
    /**
     * Body length taken from the reply header; 0 until that header has been parsed.
     */
    private int mContentLength;
    /**
     * Offset just past the blank line that ends the reply header; 0 while that line has not been
     * found yet.
     */
    private int mLengthIndex;
    /**
     * Bytes of the current reply received so far, or null before the first chunk.
     */
    private byte[] mBytes;
    private PeerConnectionClient mConnection;
    public HTTPDataChannel(DataChannel channel, PeerConnectionClient connection) {
        mChannel = channel;
        mReplyMap = new ConcurrentHashMap<String, HttpReturn>();
        mContentLength = 0;
        mLengthIndex = 0;
        mBytes = null;
        // Registering as observer routes every incoming message to onMessage, which is the only
        // place replies enter mReplyMap.
        mChannel.registerObserver(this);
        mConnection = connection;
    }

    public static void logChunked(String tag, String log) {
        int i;
        // Logs in 2000-character slices; a 4500-character string gives slices [0,2000),
        // [2000,4000) and [4000,4500).
        for (i = 0; i <= (log.length() / 2000); i++) {
            int start = i * 2000;    // beginning of substring
            int end = (i + 1) * 2000;    // end of substring
            if (end > log.length()) end = log.length();    // last string might not have 2000 chars
            Log.d(tag, log.substring(start, end));
        }
    }

    private void send(DataChannel.Buffer buffer) {
        mChannel.send(buffer);
    }

    @Override
    public void cancel() {

    }

    @Override
    public HttpReturn request(String command, String hostname, String user, Map<String, String> mapHeader, int timeout, boolean isReverse) {
        // This id goes out in the Cookie header, and onMessage reads it back from the reply to
        // pick the map key.
        String message_id = UUID.randomUUID().toString();

        final String addHeader = TelveliaUtil.mapToHeaderString(mapHeader);

        String commandStr = "GET " + command + " HTTP/1.1" + "\r\n";
        commandStr += "Accept: text/plain" + "\r\n";
        commandStr += "Connection:keep-alive" + "\r\n";
        commandStr += "Content-Length:0" + "\r\n";
        commandStr += "Content-Type: application/x-www-form-urlencoded; charset=UTF-8" + "\r\n";
        if (!addHeader.isEmpty())
            commandStr += addHeader + "\r\n";
        commandStr += "Cookie: message_id=" + message_id + "\r\n";
        commandStr += "\r\n";

        // The whole request, headers and body, goes out as a single binary buffer.
        DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(commandStr.getBytes()), true);
        mLock.lock();
        // Clearing the parse state before sending discards any partial data from an earlier reply,
        // so the new reply is parsed from offset 0.
        mLengthIndex = 0;
        mContentLength = 0;
        mBytes = null;
        Log.i("Demon",  "httpCommad " + commandStr);
        send(buffer);
        // Callers pass 0 for the default timeout.
        long deadline = System.currentTimeMillis() + (timeout > 0 ? timeout : HttpClient.DEFAULT_TIMEOUT);
        try {
            // Polls every millisecond; an interrupt only ends the wait early and does not
            // propagate.
            while (!mReplyMap.containsKey(message_id) && System.currentTimeMillis() < deadline) {
                if (mConnection.getState() != 2) {
                    break;
                }
                Thread.sleep(1);
            }
        } catch (InterruptedException ex) {
        }

        // The lock is held for the entire wait, so concurrent request calls on this object queue
        // here, while onMessage never takes it.
        mLock.unlock();

        // Removing the entry keeps the map from holding replies that have already been consumed.
        HttpReturn httpReturn = mReplyMap.remove(message_id);
        if (httpReturn == null) {
            httpReturn = new HttpReturn();
            // Status 999 with a null stream is what callers get when no matching reply arrived,
            // whether from timeout, a connection state other than 2, or an interrupt.
            httpReturn.statusCode = 999;
            httpReturn.stream = null;
        }
        return httpReturn;
    }

    @Override
    public void setAudioCallback(IAudioDetectionCallback iAudioDetectionCallback) {

    }

    @Override
    public HttpReturn post(String command, String hostname, String user, Map<String, String> mapHeader, String data, int timeout) {
        String message_id = UUID.randomUUID().toString();
        final String addHeader = TelveliaUtil.mapToHeaderString(mapHeader);

        String commandStr = "POST " + command + " HTTP/1.1" + "\r\n";
        commandStr += "Accept: */*" + "\r\n";
        commandStr += "Connection:keep-alive" + "\r\n";
        // The length counts the bytes of data in the platform default charset, the same encoding
        // used when the whole message is converted to bytes.
        commandStr += "Content-Length:" + data.getBytes().length + "\r\n";
        commandStr += "Content-Type: application/x-www-form-urlencoded; charset=UTF-8" + "\r\n";
        if (!addHeader.isEmpty())
            commandStr += addHeader + "\r\n";
        commandStr += "Cookie: message_id=" + message_id + "\r\n";
        commandStr += "\r\n";
        commandStr += data;

        DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(commandStr.getBytes()), true);
        mLock.lock();
        mLengthIndex = 0;
        mContentLength = 0;
        mBytes = null;
        Log.i("httpPost2",  "httpCommad " + commandStr);

        send(buffer);

        // A non-positive timeout falls back to HttpClient.DEFAULT_TIMEOUT.
        long deadline = System.currentTimeMillis() + (timeout > 0 ? timeout : HttpClient.DEFAULT_TIMEOUT);
        try {
            while (!mReplyMap.containsKey(message_id) && System.currentTimeMillis() < deadline) {
                if (mConnection.getState() != 2) {
                    break;
                }
                Thread.sleep(1);
            }
        } catch (InterruptedException ex) {

        }

        mLock.unlock();

        HttpReturn httpReturn = mReplyMap.remove(message_id);
        if (httpReturn == null) {
            httpReturn = new HttpReturn();
            httpReturn.statusCode = 999;
            httpReturn.stream = null;
        }
        return httpReturn;

    }

    @Override
    public HttpReturn postSecure(String command, String hostname, String user, Map<String, String> mapHeader, String data, int timeout, boolean isText) {
        String message_id = UUID.randomUUID().toString();
        final String addHeader = TelveliaUtil.mapToHeaderString(mapHeader);

        // Sends the body with PUT and carries both a form-encoded and a JSON Content-Type line.
        String commandStr = "PUT " + command + " HTTP/1.1" + "\r\n";
        commandStr += "Accept: */*" + "\r\n";
        commandStr += "Connection:keep-alive" + "\r\n";
        commandStr += "Content-Length:" + data.getBytes().length + "\r\n";
        commandStr += "Content-Type: application/x-www-form-urlencoded; charset=UTF-8" + "\r\n";
        commandStr += "Content-Type: application/json"  + "\r\n";
        if (!addHeader.isEmpty())
            commandStr += addHeader + "\r\n";
        commandStr += "Cookie: message_id=" + message_id + "\r\n";
        commandStr += "\r\n";
        commandStr += data;

        DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(commandStr.getBytes()), true);
        mLock.lock();
        mLengthIndex = 0;
        mContentLength = 0;
        mBytes = null;
        Log.i("Demon",  "httpCommad " + commandStr);

        send(buffer);

        long deadline = System.currentTimeMillis() + (timeout > 0 ? timeout : HttpClient.DEFAULT_TIMEOUT);
        try {
            while (!mReplyMap.containsKey(message_id) && System.currentTimeMillis() < deadline) {
                if (mConnection.getState() != 2) {
                    break;
                }
                Thread.sleep(1);
            }
        } catch (InterruptedException ex) {

        }

        mLock.unlock();

        HttpReturn httpReturn = mReplyMap.remove(message_id);
        if (httpReturn == null) {
            httpReturn = new HttpReturn();
            httpReturn.statusCode = 999;
            httpReturn.stream = null;
        }
        return httpReturn;
    }

    @Override
    public HttpReturn postWithHeaders(String command, String hostname, String user, Map<String, String> mapHeader, String data, int timeout, LinkedList<String> customHeaders, boolean b) {
        String message_id = UUID.randomUUID().toString();
        final String addHeader = TelveliaUtil.mapToHeaderString(mapHeader);

        String commandStr = "POST " + command + " HTTP/1.1" + "\r\n";
        commandStr += "Accept: */*" + "\r\n";
        commandStr += "Connection:keep-alive" + "\r\n";
        commandStr += "Content-Length:" + data.getBytes().length + "\r\n";
        commandStr += "Content-Type: application/x-www-form-urlencoded; charset=UTF-8" + "\r\n";
        if (!addHeader.isEmpty())
            commandStr += addHeader + "\r\n";
        // List entries are joined into one header, so ["a","b"] becomes "ServerPath:a,b".
        if (customHeaders != null && !customHeaders.isEmpty())
            commandStr += "ServerPath:" + TextUtils.join(",", customHeaders) + "\r\n";
        commandStr += "Cookie: message_id=" + message_id + "\r\n";
        commandStr += "\r\n";
        commandStr += data;

        DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(commandStr.getBytes()), true);
        mLock.lock();
        mLengthIndex = 0;
        mContentLength = 0;
        mBytes = null;
        Log.i("Demon",  "httpCommad " + commandStr);

        send(buffer);

        long deadline = System.currentTimeMillis() + (timeout > 0 ? timeout : HttpClient.DEFAULT_TIMEOUT);
        try {
            while (!mReplyMap.containsKey(message_id) && System.currentTimeMillis() < deadline) {
                if (mConnection.getState() != 2) {
                    break;
                }
                Thread.sleep(1);
            }
        } catch (InterruptedException ex) {

        }

        mLock.unlock();

        HttpReturn httpReturn = mReplyMap.remove(message_id);
        if (httpReturn == null) {
            httpReturn = new HttpReturn();
            httpReturn.statusCode = 999;
            httpReturn.stream = null;
        }
        return httpReturn;
    }

    /**
     * Closes the channel first and then disposes it, which frees the native channel; no further
     * send should follow.
     */
    public void release() {
        mChannel.close();
        mChannel.dispose();
    }

    @Override
    public void onBufferedAmountChange(long l) {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        byte[]bytes = null;
        // With a backing array, that array is used directly; otherwise the remaining bytes are
        // copied out.
        if (buffer.data.hasArray()) {
            bytes = buffer.data.array();
        } else {
            bytes = new byte[buffer.data.remaining()];
            buffer.data.get(bytes);
        }
        // Chunks are appended in arrival order, because one reply can span several messages.
        if (mBytes == null) {
            mBytes = Arrays.copyOf(bytes, bytes.length);
        } else {
            byte[]bb = new byte[mBytes.length + bytes.length];
            System.arraycopy(mBytes, 0, bb, 0, mBytes.length);
            System.arraycopy(bytes, 0, bb, mBytes.length, bytes.length);
            mBytes = bb.clone();
        }

        // find the end of the header block ("\r\n\r\n")
        if (mLengthIndex == 0) {
            // Scans for CR LF CR LF only until it is first found; later chunks reuse the stored
            // offset.
            for (int i = 0; i <= mBytes.length - 4; i++) {
                if (mBytes[i] == 0x0D && mBytes[i + 1] == 0x0A && mBytes[i + 2] == 0x0D && mBytes[i + 3] == 0x0A) {
                    mLengthIndex = i + 4;
                    break;
                }
            }
        }
        String str;
        if (mLengthIndex != 0) {
            str = new String(Arrays.copyOfRange(mBytes, 0, mLengthIndex - 1));
            if (mContentLength == 0) {
                // Both header spellings are tried because the search is case-sensitive.
                int lengthIndex = str.indexOf("Content-length:");
                if(lengthIndex == -1) {
                    lengthIndex = str.indexOf("Content-Length:");
                }
                if (lengthIndex != -1) {
                    String headString = str.substring(lengthIndex);
                    // The value starts 16 characters after the header name, which skips the
                    // 15-character name and one more character, and it runs to the next CRLF, so
                    // "Content-Length: 42\r\n" yields 42.
                    mContentLength = Integer.valueOf(headString.substring(16, headString.indexOf("\r\n")));
                }
            }
        } else {
            str = new String(Arrays.copyOf(mBytes, mBytes.length));
        }
        // wait until the whole header and body have arrived
        if (mLengthIndex == 0 || mBytes.length - mLengthIndex < mContentLength) {
            return;
        }
        logChunked("Demon", "http response " + str);
        int message_idIndex = str.indexOf("message_id=");
        if (message_idIndex > 0) {
            // Skips the 11 characters of "message_id=" and takes the 36 characters of a UUID
            // string.
            String message_id = str.substring(11 + message_idIndex, 47 + message_idIndex);

            HttpReturn httpReturn = new HttpReturn();
            // "HTTP/1.1 " is 9 characters, so the three characters after it are the status, as in
            // "HTTP/1.1 200 OK" giving 200.
            int statusCodeIndex = str.indexOf("HTTP/1.1 ");
            if (statusCodeIndex >= 0) {
                String status = str.substring(9 + statusCodeIndex, 12 + statusCodeIndex);
                httpReturn.statusCode = Integer.valueOf(status);
            }
            if (mLengthIndex > 0) {
                // The stream holds only the body bytes after the header.
                httpReturn.stream = new ByteArrayInputStream(Arrays.copyOfRange(mBytes, mLengthIndex, mBytes.length));
            } else {
                httpReturn.stream = new ByteArrayInputStream(Arrays.copyOfRange(mBytes, 0, mBytes.length));
            }
            // Putting the reply in the map is what ends the polling loop in the waiting request
            // method.
            mReplyMap.put(message_id, httpReturn);
            // The reset lets the next incoming message start a new reply.
            mLengthIndex = 0;
            mContentLength = 0;
            mBytes = null;
        } else {
            // Without a message_id nothing is stored, and the buffered bytes and parse state are
            // kept.
            logChunked("Demon", "http response  error" );
        }
    }

    @Override
    public void onStateChange() {

    }
}
