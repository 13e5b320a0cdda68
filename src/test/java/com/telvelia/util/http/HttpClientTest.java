/*
 * Runs HttpClient against a JDK HttpServer that is started fresh on a free loopback port before
 * each test and stopped after it. One context plays a camera CGI that checks Basic credentials.
 * The other plays a station tunnel that challenges with Digest and, once the answer checks out,
 * echoes the ServerPath header and the request body.
 */
package com.telvelia.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HttpClient against a camera and a station stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;
    private final HttpClient client = HttpClientFactory.getInstance().createDefaultClient();

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi-bin/viewer/getparam.cgi", ex -> {
            // The 401 sent here carries no WWW-Authenticate header, so fetchText passes only if it
            // sends Basic credentials for admin:pw without being asked.
            boolean ok = ("Basic " + Base64.getEncoder().encodeToString("admin:pw".getBytes()))
                    .equals(ex.getRequestHeaders().getFirst("Authorization"));
            reply(ex, ok ? 200 : 401, "system_hostname='cam1'\r\n");
        });
        server.createContext("/Tunnel/Message.aspx", ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (auth == null || !digestOk(auth, ex.getRequestMethod())) {
                // The realm nvr and nonce n1 are fixed, and digestOk rebuilds the expected
                // response from these same values.
                ex.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"nvr\", nonce=\"n1\", qop=\"auth\"");
                reply(ex, 401, "");
            } else {
                // The expected "s1,s2 <QryLocs/>" shows that the path list arrives comma-joined in
                // a single ServerPath header.
                reply(ex, 200, ex.getRequestHeaders().getFirst("ServerPath") + " " + body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getWithBasicAuthReadsTheParameter() {
        HttpClient.CgiReturn ret = client.fetchText(base + "/cgi-bin/viewer/getparam.cgi", "admin", "pw", 5000, false);
        assertEquals(200, ret.code);
        // extractValue strips the quotes: system_hostname='cam1' yields cam1.
        assertEquals("cam1", HttpClientUtil.extractValue(ret.text, "system_hostname="));
    }

    @Test
    public void wrongPasswordGets401() {
        assertEquals(401, client.fetchText(base + "/cgi-bin/viewer/getparam.cgi", "admin", "bad", 5000, false).code);
    }

    @Test
    public void postAnswersTheDigestChallengeAndNamesTheStationPath() {
        HttpReturn hr = client.requestWithHeadersDefault(base + "/Tunnel/Message.aspx", "admin", "pw", "<QryLocs/>",
                new LinkedList<>(Arrays.asList("s1", "s2")), true);
        assertEquals(200, hr.statusCode);
        assertEquals("s1,s2 <QryLocs/>", HttpClientUtil.readText(hr.stream));
        // A null path list with the wrong password still draws the challenge, but the client's
        // answer fails digestOk, so the 401 stands.
        assertEquals(401, client.requestWithHeadersDefault(base + "/Tunnel/Message.aspx", "admin", "bad", "<QryLocs/>", null, true).statusCode);
    }

    @Test
    public void refusedConnectionHasNoResponse() {
        // Stopping the server first leaves nothing listening on the port, so the request is
        // refused rather than answered.
        server.stop(0);
        HttpReturn hr = client.request(base + "/cgi-bin/viewer/getparam.cgi", "admin", "pw", 5000, false);
        assertEquals(HttpReturn.NO_RESPONSE, hr.statusCode);
        assertNull(hr.stream);
    }

    private static boolean digestOk(String auth, String method) {
        // Collects key=value pairs, quoted or not, up to the next quote or comma; for example
        // uri="/Tunnel/Message.aspx" maps uri to /Tunnel/Message.aspx.
        Matcher m = Pattern.compile("(\\w+)=\"?([^\",]*)").matcher(auth);
        java.util.Map<String, String> p = new java.util.HashMap<>();
        while (m.find()) p.put(m.group(1), m.group(2));
        // With qop auth, the expected response is the MD5 of HA1, nonce, nc, cnonce, qop and HA2
        // joined by colons, where HA1 hashes user, realm and password and HA2 hashes method and
        // uri.
        String ha1 = md5("admin:nvr:pw"), ha2 = md5(method + ":" + p.get("uri"));
        return md5(ha1 + ":n1:" + p.get("nc") + ":" + p.get("cnonce") + ":auth:" + ha2).equals(p.get("response"));
    }

    private static String md5(String s) {
        try {
            // BigInteger drops leading zero digits, so %032x pads the hash back out to its 32 hex
            // characters.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        // The JDK server treats a length of 0 as chunked and -1 as no body, so an empty reply
        // sends -1.
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
