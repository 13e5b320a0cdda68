package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.SSLParametersWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the maker's WebRTC signal server, which the cloud client reaches over TLS at
 * wss://&lt;signal server&gt;/require.wss (telvelia.mvaas.app.webrtc.SignalServerConnection). The app
 * names the server through the debug-mode setting "signalIP" (TelveliaUtil.getSignalServer), here
 * "127.0.0.1:&lt;port&gt;".
 * It serves TLS with a certificate for 127.0.0.1 and localhost that it makes with the JDK's keytool
 * ({@link #trustStore()}: a PKCS12 store, password "changeit", for javax.net.ssl.trustStore).
 * The socket's "Cookie" header is the portal session (connect.sid) of the account; the portal
 * stand-in it is given tells which cameras that account may reach.
 * - {"request": "webrtc login", "auth_deviceid": id}: a camera the account owns or that is shared
 *   with it (accepted) and online gets {"request": "webrtc login", "response": "success",
 *   "caller_id", "ice_config": {"iceServers": []}}; an offline one {"response": "device offline"};
 *   any other {"response": "permission denied"}.
 * - {"request": "webrtc message", "type": "offer"|"ice", "device_id"}: the real server relays these
 *   to the camera's own WebRTC peer; no camera here has one, so the answer is "device offline".
 * Every text received is kept in {@link #requests}.
 *
 * Run (with the test class path): java standin.SignalStandIn [port, default 8443] [portal port, default 8480]
 *   [portal description.json], e.g. … 8443 8480 stubs/servers/standin/portal.json (starts both).
 */
public class SignalStandIn extends WebSocketServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final PortalStandIn portal;
    private final File keyStore;
    private final CountDownLatch started = new CountDownLatch(1);

    private SignalStandIn(int port, PortalStandIn portal, File keyStore) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.portal = portal;
        this.keyStore = keyStore;
    }

    public static SignalStandIn start(int port, PortalStandIn portal) throws Exception {
        File dir = Files.createTempDirectory("signal-standin").toFile();
        File store = new File(dir, "signal.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "signal", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext",
                "san=ip:127.0.0.1,dns:localhost", "-validity", "7", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        SignalStandIn server = new SignalStandIn(port, portal, store);
        // TLS 1.2: Java-WebSocket's server-side TLS channel can stall on TLS 1.3's post-handshake messages
        SSLParameters params = tls.getDefaultSSLParameters();
        params.setProtocols(new String[] {"TLSv1.2"});
        server.setWebSocketFactory(new SSLParametersWebSocketServerFactory(tls, params));
        server.setReuseAddr(true);
        server.start();
        server.started.await();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        PortalStandIn portal = PortalStandIn.start(args.length > 1 ? Integer.parseInt(args[1]) : 8480,
                args.length > 2 ? Files.readString(Path.of(args[2])) : null);
        SignalStandIn server = start(port, portal);
        System.out.println("Signal stand-in on wss://127.0.0.1:" + server.getPort() + "/require.wss (portal "
                + portal.url() + "), trust store " + server.trustStore());
    }

    /** The certificate the server shows, in a PKCS12 store with the password "changeit". */
    public String trustStore() { return keyStore.getPath(); }

    /** The value of the "signalIP" setting that points the app here. */
    public String address() { return "127.0.0.1:" + getPort(); }

    public void stopServer() throws InterruptedException { stop(1000); }

    @Override
    public void onStart() { started.countDown(); }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!"/require.wss".equals(handshake.getResourceDescriptor())) {
            conn.close(1008, "unknown path");
            return;
        }
        conn.setAttachment(account(handshake.getFieldValue("Cookie")));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        requests.add(message);
        JsonObject req = JsonParser.parseString(message).getAsJsonObject();
        String request = text(req, "request");
        String device = text(req, "webrtc login".equals(request) ? "auth_deviceid" : "device_id");
        JsonObject answer = new JsonObject();
        PortalStandIn.Camera camera = reachable(conn.getAttachment(), device);
        if (camera == null) {
            answer.addProperty("response", "permission denied");
        } else if (!camera.online || !"webrtc login".equals(request)) {
            answer.addProperty("response", "device offline");
        } else {
            answer.addProperty("request", request);
            answer.addProperty("response", "success");
            answer.addProperty("device_id", device);
            answer.addProperty("caller_id", UUID.randomUUID().toString());
            JsonObject ice = new JsonObject();
            ice.add("iceServers", new JsonArray());
            answer.add("ice_config", ice);
        }
        conn.send(answer.toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {}

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) ex.printStackTrace();
    }

    /** The account signed in to the portal under the session in the cookie, or null. */
    private String account(String cookie) {
        for (String part : cookie.split(";")) {
            part = part.trim();
            PortalStandIn.Session s = part.startsWith("connect.sid=") ? portal.sessions.get(part.substring(12)) : null;
            if (s != null) return s.email();
        }
        return null;
    }

    private PortalStandIn.Camera reachable(String email, String id) {
        if (email == null || id == null) return null;
        synchronized (portal) {
            PortalStandIn.Camera c = portal.cameras.get(id);
            if (c == null) return null;
            boolean shared = portal.shares.stream().anyMatch(s -> s.camera.equals(id) && s.user.equalsIgnoreCase(email) && s.status == 1);
            return c.owner.equalsIgnoreCase(email) || shared ? c : null;
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
