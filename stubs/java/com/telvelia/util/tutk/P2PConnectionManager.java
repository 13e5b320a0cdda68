// Stand-in for the TUTK P2P service behind com.telvelia.util.tutk (its SDK and relay servers cannot be had):
// a UID resolves to a device on this machine through the system property telvelia.tutk.<UID> = host:port
// (a device stand-in's HTTP port). connect checks that the device answers there; the tunnel's HTTP
// channel sends the app's relative requests (/Tunnel/Message.aspx...) to that address, and live streams
// are configured against it.
package com.telvelia.util.tutk;

import android.content.Context;

import com.telvelia.camkeeper.StreamingController;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IHttpConnection;
import com.telvelia.util.http.UrlHttpConnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class P2PConnectionManager {
    /** The status of a connected UID. */
    public static final int CONNECTED = 102;
    private static P2PConnectionManager instance;
    private final Map<String, String> connected = new ConcurrentHashMap<>();

    public static synchronized P2PConnectionManager getInstance(Context context) {
        if (instance == null) instance = new P2PConnectionManager();
        return instance;
    }

    /** Opens the tunnel to uid; the account and platform strings name the relay service. */
    public boolean connect(String uid, String account, String platform) {
        String address = System.getProperty("telvelia.tutk." + uid);
        if (address == null || address.indexOf(':') < 0) return false;
        int colon = address.lastIndexOf(':');
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 5000);
        } catch (IOException | NumberFormatException e) {
            connected.remove(uid);
            return false;
        }
        connected.put(uid, address);
        return true;
    }

    public int getStatus(String uid) {
        return connected.containsKey(uid) ? CONNECTED : 0;
    }

    public void disconnect(String uid) {
        connected.remove(uid);
    }

    public void shutdown() {
        connected.clear();
    }

    /** The HTTP channel of the tunnel to uid; port is the device's port behind it, which the mapping already names. */
    public IHttpConnection getChannel(String uid, int port) {
        return new Channel("http://" + connected.get(uid));
    }

    /** Configures a live stream of uid through the tunnel; false when uid is not connected. */
    public boolean sendCommand(StreamingController controller, String uid, int port, String user, String password, String stream) {
        String address = connected.get(uid);
        if (address == null) return false;
        int colon = address.lastIndexOf(':');
        controller.configureServer(address.substring(0, colon), user, password, Integer.parseInt(address.substring(colon + 1)), stream, false);
        return true;
    }

    /** Plain HTTP to the device, with the tunnel's relative URLs made absolute. */
    private static class Channel extends UrlHttpConnection {
        private final String base;

        Channel(String base) {
            this.base = base;
        }

        private String url(String url) {
            return url.startsWith("/") ? base + url : url;
        }

        @Override
        public HttpReturn request(String url, String user, String password, Map<String, String> headers, int timeout, boolean digest) {
            return super.request(url(url), user, password, headers, timeout, digest);
        }

        @Override
        public HttpReturn post(String url, String user, String password, Map<String, String> headers, String data, int timeout) {
            return super.post(url(url), user, password, headers, data, timeout);
        }

        @Override
        public HttpReturn postSecure(String url, String user, String password, Map<String, String> headers, String data, int timeout, boolean isText) {
            return super.postSecure(url(url), user, password, headers, data, timeout, isText);
        }

        @Override
        public HttpReturn postWithHeaders(String url, String user, String password, Map<String, String> headers, String data, int timeout, java.util.LinkedList<String> serverPath, boolean digest) {
            return super.postWithHeaders(url(url), user, password, headers, data, timeout, serverPath, digest);
        }
    }
}
