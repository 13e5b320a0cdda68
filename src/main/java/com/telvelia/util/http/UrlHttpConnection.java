/*
 * Sends GET, POST and PUT requests over HttpURLConnection and packs the answer into an HttpReturn.
 * Every public method funnels into send, which opens the connection through open and makes at most
 * one authenticated retry on a 401. It then either streams a 200 body to the audio callback or
 * buffers the whole body in memory. The connection in flight is kept in current so that cancel,
 * called from another thread, can disconnect it.
 */
package com.telvelia.util.http;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import telvelia.mvaas.app.SelfSignedCertsSSLSocketFactory;

/**
 * Plain HTTP(S) through HttpURLConnection. Basic credentials go with the first request; with the
 * digest flag the first request goes without them and a 401 is answered once with the scheme the
 * device asks for. Devices answer HTTPS with their own self-signed certificates, which the app
 * accepts (SelfSignedCertsSSLSocketFactory).
 */
public class UrlHttpConnection implements IHttpConnection {
    /** The header that carries the station chain of a relayed request, ids joined by commas. */
    static final String SERVER_PATH_HEADER = "ServerPath";
    /**
     * Matches one challenge parameter, name="quoted" or name=token; group 2 holds a quoted value,
     * and group 3 holds an unquoted one that ends at a comma or space.
     */
    private static final Pattern PARAM = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");

    /**
     * Volatile because cancel reads it from a different thread than the one blocked in send.
     */
    private volatile HttpURLConnection current;
    private volatile boolean cancelled;
    /**
     * When set, a 200 body is handed to it chunk by chunk instead of being buffered into the
     * HttpReturn.
     */
    private IAudioDetectionCallback audioCallback;

    @Override
    public void cancel() {
        // The flag is set first and then the connection is disconnected: the flag ends an audio
        // loop between reads, while disconnect breaks a connect or read already blocking.
        cancelled = true;
        HttpURLConnection c = current;
        if (c != null) c.disconnect();
    }

    @Override
    public void setAudioCallback(IAudioDetectionCallback callback) {
        audioCallback = callback;
    }

    @Override
    public HttpReturn request(String url, String user, String password, Map<String, String> headers, int timeout, boolean digest) {
        return send("GET", url, user, password, headers, null, timeout, digest);
    }

    @Override
    public HttpReturn post(String url, String user, String password, Map<String, String> headers, String data, int timeout) {
        return send("POST", url, user, password, headers, data, timeout, false);
    }

    @Override
    public HttpReturn postSecure(String url, String user, String password, Map<String, String> headers, String data, int timeout, boolean isText) {
        // The caller's map is copied, so adding the JSON content type never changes it; a caller's
        // own Content-Type is replaced.
        Map<String, String> h = headers == null ? new HashMap<>() : new HashMap<>(headers);
        h.put("Content-Type", "application/json");
        return send("PUT", url, user, password, h, data, timeout, false);
    }

    @Override
    public HttpReturn postWithHeaders(String url, String user, String password, Map<String, String> headers, String data, int timeout, LinkedList<String> serverPath, boolean digest) {
        Map<String, String> h = headers == null ? new HashMap<>() : new HashMap<>(headers);
        // A null or empty path sends no header; for example, the path [A, B] is sent as "A,B".
        if (serverPath != null && !serverPath.isEmpty()) h.put(SERVER_PATH_HEADER, TextUtils.join(",", serverPath));
        return send("POST", url, user, password, h, data, timeout, digest);
    }

    private HttpReturn send(String method, String url, String user, String password, Map<String, String> headers,
                            String data, int timeout, boolean digest) {
        HttpReturn ret = new HttpReturn();
        ret.statusCode = HttpReturn.NO_RESPONSE;
        boolean hasUser = user != null && !user.isEmpty();
        try {
            // Basic credentials go out up front only when a user is given and digest is off; in
            // digest mode the first request is sent bare to draw the challenge.
            HttpURLConnection c = open(method, url, headers, data, timeout, digest || !hasUser ? null : basic(user, password));
            int code = c.getResponseCode();
            // There is only one retry; if the second attempt also gets a 401, that status is
            // returned as is.
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED && digest && hasUser) {
                String challenge = c.getHeaderField("WWW-Authenticate");
                c.disconnect();
                // The scheme is matched case-insensitively on its first six characters, and any
                // other scheme or a missing header falls back to Basic. The digest uri is the
                // URL's path plus its query, and the retry writes the body again.
                String auth = challenge != null && challenge.regionMatches(true, 0, "Digest", 0, 6)
                        ? digest(challenge, method, new URL(url).getFile(), user, password) : basic(user, password);
                c = open(method, url, headers, data, timeout, auth);
                code = c.getResponseCode();
            }
            ret.statusCode = code;
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            // Only a 200 goes to the audio callback, and then nothing is buffered, so ret.stream
            // stays null.
            if (in != null && audioCallback != null && code == HttpURLConnection.HTTP_OK) {
                byte[] buf = new byte[4096];
                // The buffer is reused, so the callback must copy what it keeps. The loop ends at
                // end of stream, on a zero-length read, or once cancel has been called.
                for (int n; !cancelled && (n = in.read(buf)) > 0; ) audioCallback.callback(buf, n);
            } else if (in != null) {
                // readBytes drains and closes the network stream, so the returned stream is an
                // in-memory copy that still works after disconnect.
                ret.stream = new ByteArrayInputStream(HttpClientUtil.readBytes(in));
            }
            c.disconnect();
        } catch (IOException e) {
            // Connect failures, timeouts and a disconnect from cancel all land here. The status
            // stays NO_RESPONSE, or keeps the code already read if only the body read failed.
            Log.w("HttpClient", method + " " + url + ": " + e);
        }
        current = null;
        return ret;
    }

    private HttpURLConnection open(String method, String url, Map<String, String> headers, String data, int timeout,
                                   String auth) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c instanceof HttpsURLConnection) {
            ((HttpsURLConnection) c).setSSLSocketFactory(
                    SelfSignedCertsSSLSocketFactory.getInstance().getSslContext().getSocketFactory());
            ((HttpsURLConnection) c).setHostnameVerifier((host, session) -> true);
        }
        // Published before any network work, so cancel can reach a connect or body write still in
        // progress.
        current = c;
        c.setRequestMethod(method);
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        // Authorization is set first, so a caller header of the same name replaces it.
        if (auth != null) c.setRequestProperty("Authorization", auth);
        if (headers != null) for (Map.Entry<String, String> e : headers.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
        if (data != null) {
            // A form content type is added only if none was given, which is how postSecure's JSON
            // type survives.
            if (c.getRequestProperty("Content-Type") == null)
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    static String basic(String user, String password) {
        // NO_WRAP keeps the header on one line; for example, user "a" with password "b" gives
        // "Basic YTpi".
        return "Basic " + Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The Authorization value answering a Digest challenge (RFC 2617, MD5, qop auth or none). */
    static String digest(String challenge, String method, String uri, String user, String password) {
        Map<String, String> p = new HashMap<>();
        // The leading word Digest is skipped. Parameter names are lower-cased, and a repeated name
        // keeps its last value.
        Matcher m = PARAM.matcher(challenge.substring(6));
        while (m.find()) p.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
        String realm = p.get("realm"), nonce = p.get("nonce"), qop = p.get("qop"), opaque = p.get("opaque");
        String ha1 = md5(user + ":" + realm + ":" + password), ha2 = md5(method + ":" + uri);
        StringBuilder sb = new StringBuilder("Digest username=\"").append(user).append("\", realm=\"").append(realm)
                .append("\", nonce=\"").append(nonce).append("\", uri=\"").append(uri).append('"');
        if (qop != null && qop.contains("auth")) {
            // A fresh cnonce of 16 hex characters is made for each answer; the nonce count stays 1
            // because each challenge is answered once.
            String cnonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sb.append(", qop=auth, nc=00000001, cnonce=\"").append(cnonce).append("\", response=\"")
                    .append(md5(ha1 + ":" + nonce + ":00000001:" + cnonce + ":auth:" + ha2)).append('"');
        } else {
            sb.append(", response=\"").append(md5(ha1 + ":" + nonce + ":" + ha2)).append('"');
        }
        if (opaque != null) sb.append(", opaque=\"").append(opaque).append('"');
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // %02x on a signed byte gives two lowercase hex digits; for example, -1 becomes ff.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
