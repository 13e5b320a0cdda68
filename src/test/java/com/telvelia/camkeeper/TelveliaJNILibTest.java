/*
 * Checks the app's native bindings from one Robolectric sandbox: both libraries answer a call, the
 * native HTTP calls reach a JDK HttpServer on loopback, a DRMTask search lists exactly the devices
 * a DeviceStandIn answers for, and the audio player still stops after refusing a stream.
 */
package com.telvelia.camkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.telvelia.app.DRMTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.DeviceStandIn;

/**
 * The native stand-ins (stubs/jni). A native library binds to one class loader, so every test
 * that reaches JNI runs in the same Robolectric sandbox: the sdk of robolectric.properties and no
 * @Config shadows/instrumentedPackages or looper/graphics/SQLite mode of its own. The application
 * does not change the sandbox; the plain one is enough here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelveliaJNILibTest {

    @Test
    public void bothLibrariesLoad() {
        // A non-null version from a P2PProxyAPIs built with null is enough to show the first
        // library resolved.
        assertNotNull(new P2PProxyAPIs(null).P2PProxy_Version());
        assertEquals(-2, TelveliaJNILib.render(0, false, null));
    }

    @Test
    public void httpReachesAServerOnThisMachine() throws Exception {
        // Port 0 lets the system choose a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi", exchange -> {
            InputStream in = exchange.getRequestBody();
            // Method, body and X-Test header are joined by single spaces, so a bodiless GET
            // without the header echoes "GET  null": two spaces, then the null that getFirst gives
            // for a missing header.
            String body = exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    + " " + exchange.getRequestHeaders().getFirst("X-Test");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cgi";
            CurlHttpReturn get = TelveliaJNILib.httpGet(url, "", "", 5, true, "");
            assertEquals(201, get.statusCode);
            assertEquals("GET  null", get.content);
            // The expected echo shows that the fourth argument carries header lines, a blank line,
            // then the body: X-Test becomes a request header and only a=b is sent as the body.
            CurlHttpReturn post = TelveliaJNILib.httpPost(url, "", "", "X-Test: 1\r\n\r\na=b", 5, true, "");
            assertEquals("POST a=b 1", post.content);
        } finally {
            server.stop(0);
        }
    }

    private List<String> search() throws Exception {
        // Waits up to 10 seconds for the task, then reads the static DRMTask.results, so the list
        // reflects only the latest search.
        new DRMTask(RuntimeEnvironment.getApplication(), null, null, true).execute("iviewer2").get(10, TimeUnit.SECONDS);
        List<String> found = new ArrayList<>();
        for (DRMTask.DRMData d : DRMTask.results)
            found.add(d.host + ":" + d.port);
        return found;
    }

    @Test
    public void lanSearchListsTheDevicesThatAnswer() throws Exception {
        DeviceStandIn devices = DeviceStandIn.start("devices=cam1\nsearch=0");
        try {
            System.setProperty("telvelia.drm.port", String.valueOf(devices.searchPort()));
            assertEquals(List.of("127.0.0.1:" + devices.port("cam1")), search());
        } finally {
            devices.stop();
        }
        assertEquals(List.of(), search());
    }

    /** The native layer hands the player a stream the track cannot play; playback can still be stopped. */
    @Test
    public void aStreamTheTrackRefusesDoesNotBlockStop() throws Exception {
        AudioPlayer.init();
        try {
            // A throw from the refused buffer is tolerated here; only the stop that follows is
            // checked.
            AudioPlayer.callback(1, 1, new short[160]);
        } catch (RuntimeException refused) {
        }
        // A daemon thread with a 5 second join turns a hang in stop into a failed assertion,
        // without the stuck thread keeping the JVM alive.
        Thread stop = new Thread(AudioPlayer::stop);
        stop.setDaemon(true);
        stop.start();
        stop.join(5000);
        assertFalse(stop.isAlive());
    }
}
