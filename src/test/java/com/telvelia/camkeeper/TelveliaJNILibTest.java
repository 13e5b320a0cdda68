package com.telvelia.camkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        assertNotNull(new P2PProxyAPIs(null).P2PProxy_Version());
        assertEquals(-2, TelveliaJNILib.render(0, false, null));
    }

    @Test
    public void httpReachesAServerOnThisMachine() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi", exchange -> {
            InputStream in = exchange.getRequestBody();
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
            CurlHttpReturn post = TelveliaJNILib.httpPost(url, "", "", "X-Test: 1\r\n\r\na=b", 5, true, "");
            assertEquals("POST a=b 1", post.content);
        } finally {
            server.stop(0);
        }
    }

    static final List<String> found = new ArrayList<>();

    public static void DRMCallback(String uid, String name, String host, int port, int tls_port, int info_port,
                                   int flag, short ver, String ip, String mac) {
        found.add(uid + " " + name + " " + host + ":" + port);
    }

    private List<String> search() {
        found.clear();
        TelveliaJNILib.drmSearchInit(TelveliaJNILibTest.class.getName().replace(".", "/"), "DRMCallback", "iviewer2", 10000, 3);
        for (int i = 0; i < 10 && !found.contains(" done :0"); i++)
            TelveliaJNILib.drmSearchRunOne();
        TelveliaJNILib.drmSearchRelease();
        return found;
    }

    @Test
    public void lanSearchReportsTheDevicesThatAnswer() throws Exception {
        try (DatagramSocket device = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("telvelia.drm.port", String.valueOf(device.getLocalPort()));
            Thread answer = new Thread(() -> {
                try {
                    DatagramPacket probe = new DatagramPacket(new byte[512], 512);
                    device.receive(probe);
                    byte[] line = "0002D1000001\tCam1\t127.0.0.1\t8080\t443\t0\t1\t2\t127.0.0.1\t00:02:D1:00:00:01\n"
                            .getBytes(StandardCharsets.UTF_8);
                    device.send(new DatagramPacket(line, line.length, probe.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            assertEquals("[0002D1000001 Cam1 127.0.0.1:8080,  done :0]", search().toString());
            answer.join();
        }
        assertEquals("[ done :0]", search().toString());
    }
}
