/*
 * Tests the app's cloud-camera path against a local portal server and signal server, both started
 * once per class on free ports. Before each test, the account preferences are pointed at those
 * servers, the portal login is awaited, and every session broadcast is recorded. The test turns
 * the account's cameras into layouts, then tries WebRTC connections and checks their outcome
 * through the recorded broadcasts. Last, it checks addresses, URLs and the connection type from
 * the P2P helper. The servers are static and shared by all tests, while the broadcast list is new
 * for each test instance.
 */
package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telvelia.mvaas.app.CloudAccountTest.await;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.PortalStandIn;
import standin.SignalStandIn;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.mvaas.app.webrtc.PeerConnectionManager;

/** A cloud camera of the portal stand-in: its WebRTC login at the signal stand-in, its addresses through the P2P helper. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, whose default trust store the system properties name
public class CloudConnectionTest {
    /**
     * CAMERA is expected to resolve through the portal data, while UNKNOWN is expected to fail
     * signal login and to yield an empty web URL.
     */
    static final String USER = "demo@example.com", CAMERA = "0002D1000001", UNKNOWN = "0002D1000099";
    static PortalStandIn portal;
    static SignalStandIn signal;
    /**
     * The receiver appends to this list while await conditions stream over it, and a copy-on-write
     * list lets that iteration run without a ConcurrentModificationException.
     */
    final List<Intent> sessions = new CopyOnWriteArrayList<>();
    Context context;
    MVaaSAdapter adapter;

    @BeforeClass
    public static void startServers() throws Exception {
        // Port 0 leaves the choice of port to the server, and logIn reads the real port back
        // through port().
        portal = PortalStandIn.start(0, Files.readString(Path.of("stubs/servers/standin/portal.json")));
        signal = SignalStandIn.start(0, portal);
        // the app verifies the server's certificate against the default trust store
        System.setProperty("javax.net.ssl.trustStore", signal.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        // Stops the servers in the reverse of their start order, because the signal server was
        // started with the portal.
        signal.stopServer();
        portal.stop();
    }

    @Before
    public void logIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // These preferences are written before the login, so the portal and register requests
        // reach the local servers' ports.
        SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "portalDomain", "http://127.0.0.1");
        SharedPreferencesUtils.putInt(context, Config.ACCOUNT_PREFS, "portalPort", portal.port());
        SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "signalIP", signal.address());
        SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "registerIP", "127.0.0.1");
        SharedPreferencesUtils.putInt(context, Config.ACCOUNT_PREFS, "registerPort", portal.port());
        adapter = MVaaSAdapter.getInstance(context);
        adapter.getPortal().login(USER, "demopass1");
        // Login finishes asynchronously, and a non-empty session preference marks its completion.
        await(() -> !SharedPreferencesUtils.getString(context, Config.PREF_ACCOUNT, "session", "").isEmpty());
        // The receiver is registered only after login completes, so the list holds only broadcasts
        // from the test's own connection attempts.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sessions.add(intent);
            }
        }, new IntentFilter("session.update.notification"));
    }

    LayoutInfo layout(String id) throws InterruptedException {
        // A one-element array lets the lambda store each poll's result, because a lambda can
        // capture only effectively final locals.
        LayoutInfo[] found = new LayoutInfo[1];
        await(() -> (found[0] = iViewerLayoutEditor.findLayoutByCameraId(context, id, Config.CAMERA_LAYOUT_KEY + "@" + USER)) != null);
        return found[0];
    }

    /** Waits for the session broadcast that ends the attempt (status 0) and returns its error. */
    String failure(String id) throws InterruptedException {
        // The same filter runs twice: first to wait for a match, then to fetch the earliest match,
        // so get() relies on await having seen one.
        await(() -> sessions.stream().anyMatch(i -> id.equals(i.getStringExtra("deviceID")) && i.getIntExtra("status", -1) == 0));
        return sessions.stream().filter(i -> id.equals(i.getStringExtra("deviceID")) && i.getIntExtra("status", -1) == 0)
                .findFirst().get().getStringExtra("error");
    }

    @Test
    public void cloudCameraReachesSignalServerAndResolvesItsAddresses() throws Exception {
        adapter.getPortal().queryAllCameras(USER, false); // the account's cameras become layouts
        LayoutInfo camera = layout(CAMERA);
        assertEquals(signal.address(), camera.signalServer);

        // WebRTC: the signal server's login answer carries the ICE configuration; building the
        // peer connection from it needs WebRTC's native part, which the JVM lacks
        PeerConnectionManager peers = adapter.getPeerManager();
        // A true result only means the attempt started, and its outcome arrives later as a
        // broadcast.
        assertTrue(peers.connect(CAMERA, true, camera.signalServer, null));
        assertEquals("err[WebRTC create failed]", failure(CAMERA));
        // The earliest broadcast has status 1, so a non-final broadcast comes before the status-0
        // one that ends the attempt.
        assertEquals(1, sessions.get(0).getIntExtra("status", -1));
        // The signal server's first recorded request is the login for CAMERA, carrying its ID in
        // the JSON field auth_deviceid.
        assertTrue(signal.requests.get(0).contains("\"auth_deviceid\":\"" + CAMERA + "\""));
        // After the failed attempt, CAMERA's state is back to 0.
        assertEquals(0, peers.getState(CAMERA));
        // UNKNOWN is tried on CAMERA's signal server, so only the device ID differs between the
        // two attempts.
        assertTrue(peers.connect(UNKNOWN, true, camera.signalServer, null));
        assertEquals("err[Signal login failed]", failure(UNKNOWN));

        // P2P: the register server gives the camera's addresses, from which its URLs are built
        IP2PConnectionHelper p2p = adapter.getP2pHelper();
        p2p.connect(CAMERA, camera.CameraUserName, camera.CameraUserPassword, "s1", null);
        p2p.connect(UNKNOWN, "root", "", "s1", null);
        // The addresses arrive asynchronously, and the URL assertions below need them.
        await(() -> p2p.getRollingInfo(CAMERA, "s1") != null);
        assertEquals("/live1s1.sdp", adapter.buildStreamUrl(camera, 0, null, "s1"));
        assertEquals("https://127.0.0.1:443/cgi-bin/viewer/video.jpg", adapter.buildWebUrl(CAMERA, "s1", "/cgi-bin/viewer/video.jpg", false));
        // Waiting for a broadcast for UNKNOWN without an error extra keeps the next assertion from
        // running before UNKNOWN's attempt is reported.
        await(() -> sessions.stream().anyMatch(i -> UNKNOWN.equals(i.getStringExtra("deviceID")) && !i.hasExtra("error")));
        assertEquals("", adapter.buildWebUrl(UNKNOWN, "s1", "/cgi-bin/viewer/video.jpg", false));

        // P2P proxy: the session it reports gives the camera's connection type
        assertTrue(p2p.isRegistered(CAMERA));
        // The device token reaches LAN asynchronously after registration.
        await(() -> "LAN".equals(p2p.getDeviceToken(CAMERA)));
        p2p.disconnect(CAMERA);
    }
}
