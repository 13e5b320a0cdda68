/*
 * Sends HTTP/1.1 requests as text messages over a WebRTC data channel and blocks the caller until
 * the matching reply comes back. Each request carries a random UUID in a message_id cookie.
 * onMessage gathers reply bytes across messages, finds the header end and Content-Length, and
 * stores the complete reply under the message_id found in its header. The sending methods poll the
 * shared responses map for their own id and remove the entry once it appears. The lock only
 * serializes callers of sendGet and sendPost, since onMessage never takes it.
 */
package com.telvelia.camkeeper.webrtc;

import android.util.Log;

import com.telvelia.util.http.HttpClient;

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

public class HTTPDataChannel implements DataChannel.Observer {
    private final DataChannel channel;
    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    /**
     * Written by onMessage and polled by the waiting sender, hence a concurrent map; each entry is
     * keyed by message id and removed as soon as it is read.
     */
    private Map<String, String> responses = new ConcurrentHashMap<>();
    /**
     * Body length read from the current reply's header; it stays 0 until found, or when the header
     * has none.
     */
    private int contentLength = 0;
    /**
     * Offset just past the blank line that ends the current reply's header; 0 means not found yet,
     * since a found terminator always gives at least 4.
     */
    private int headerEnd = 0;
    /**
     * Bytes of the reply being assembled, null between replies.
     */
    private byte[] received = null;

    public HTTPDataChannel(DataChannel channel) {
        super();
        this.channel = channel;
        this.channel.registerObserver(this);
    }

    private void send(DataChannel.Buffer buffer) {
        this.channel.send(buffer);
    }

    public void release() {
        this.channel.close();
        this.channel.dispose();
    }

    /**
     * Sends a GET with no body while holding the lock, then sleeps in 1 ms steps until a reply
     * with the same id is stored; an interrupt ends the wait early, and remove then returns null
     * if nothing arrived.
     */
    public String sendGet(String request, String username, String password, String hostname, int timeout, boolean root) {
        String messageId = UUID.randomUUID().toString();
        String httpCommands = "GET " + request + " HTTP/1.1\r\n";
        httpCommands += "Accept: text/plain\r\n";
        httpCommands += "Connection:keep-alive\r\n";
        httpCommands += "Content-Length:0\r\n";
        httpCommands += "Content-Type: application/x-www-form-urlencoded; charset=UTF-8\r\n";
        httpCommands += "Cookie: message_id=" + messageId + "\r\n\r\n";
        ByteBuffer buf = ByteBuffer.wrap(httpCommands.getBytes());
        DataChannel.Buffer buffer = new DataChannel.Buffer(buf, true);

        this.lock.lock();
        Log.i("Demon", "httpCommad " + httpCommands);
        this.send(buffer);

        // Wait until onMessage stores the response tagged with this message id
        try {
            while (!responses.containsKey(messageId)) {
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
        }
        this.lock.unlock();

        return responses.remove(messageId);
    }

    public String sendPost(String request, String username, String password, String hostname, String body, int timeout, LinkedList<String> messageIds, boolean root) {
        String messageId = UUID.randomUUID().toString();
        String httpCommands = "POST " + request + " HTTP/1.1\r\n";
        httpCommands += "Accept: */*\r\n";
        httpCommands += "Connection:keep-alive\r\n";
        // Counts bytes in the platform charset, not characters, so on a UTF-8 platform the body
        // "a=é" declares 4.
        httpCommands += "Content-Length:" + body.getBytes().length + "\r\n";
        httpCommands += "Content-Type: application/x-www-form-urlencoded; charset=UTF-8\r\n";
        httpCommands += "Cookie: message_id=" + messageId + "\r\n\r\n";
        httpCommands += body;
        ByteBuffer buf = ByteBuffer.wrap(httpCommands.getBytes());
        DataChannel.Buffer buffer = new DataChannel.Buffer(buf, true);

        this.lock.lock();
        Log.i("Demon", "httpCommad " + httpCommands);
        this.send(buffer);

        // Callers pass 0 for the default timeout.
        long deadline = System.currentTimeMillis() + (timeout > 0 ? timeout : HttpClient.DEFAULT_TIMEOUT);
        try {
            while (!responses.containsKey(messageId) && System.currentTimeMillis() < deadline) {
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
        }
        this.lock.unlock();

        // No reply in time gives an empty response, which callers read as status 999.
        String response = responses.remove(messageId);
        return response != null ? response : "";
    }

    @Override
    public void onBufferedAmountChange(long l) {
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        byte[] data;

        // Uses the backing array directly when there is one; otherwise copies the remaining bytes
        // out.
        if (buffer.data.hasArray()) {
            data = buffer.data.array();
        } else {
            data = new byte[buffer.data.remaining()];
            buffer.data.get(data);
        }

        // Appends to bytes from earlier messages, so a reply split into 10 and then 6 bytes is
        // held as 16.
        if (received == null) {
            received = Arrays.copyOf(data, data.length);
        } else {
            byte[] cache = new byte[received.length + data.length];
            System.arraycopy(received, 0, cache, 0, received.length);
            System.arraycopy(data, 0, cache, received.length, data.length);
            received = cache.clone();
        }

        String response;

        // Scans only until the terminator is found; for "HTTP/1.1 200 OK\r\n\r\n" the CRLFCRLF
        // starts at index 15, giving headerEnd 19.
        if (headerEnd == 0) {
            for (int i = 0; i <= received.length - 4; i++) {
                if (received[i] == '\r' && received[i + 1] == '\n' && received[i + 2] == '\r' && received[i + 3] == '\n') {
                    headerEnd = i + 4;
                    break;
                }
            }
        }

        if (headerEnd != 0) {
            // Header text up to the terminator, minus its final byte; the length and message id
            // are both searched for in it.
            response = new String(Arrays.copyOfRange(received, 0, headerEnd - 1));

            if (contentLength == 0) {
                int i = response.indexOf("Content-length:");

                if (i == -1) {
                    i = response.indexOf("Content-Length:");
                }

                if (i != -1) {
                    String subString = response.substring(i);
                    // Skips the 15-character header name and one more character, so
                    // "Content-Length: 42" yields 42.
                    contentLength = Integer.valueOf(subString.substring(16, subString.indexOf("\r\n")));
                }
            }
        } else {
            response = new String(Arrays.copyOf(received, received.length));
        }

        // A reply is complete once its header is found and headerEnd plus contentLength bytes are
        // in, so headerEnd 19 with length 42 waits for 61 bytes; with no Content-Length the header
        // alone completes it.
        if (headerEnd == 0 || received.length < headerEnd + contentLength) {
            return;
        }

        Log.i("Demon", "http response " + response);

        int i = response.indexOf("message_id=");

        // Only when an id is found is the reply stored and the state reset; otherwise the bytes
        // stay in received and the next message is appended to them.
        if (i > 0) {
            // A message id is a 36-character UUID following "message_id="
            String messageId = response.substring(i + 11, i + 47);
            responses.put(messageId, new String(Arrays.copyOfRange(received, 0, received.length)));
            headerEnd = 0;
            contentLength = 0;
            received = null;
        }
    }

    @Override
    public void onStateChange() {
    }
}
