package com.telvelia.util.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.Map;

/**
 * The requests the app makes to cameras and stations, carried by one IHttpConnection: plain
 * HTTP(S) unless a peer or P2P channel is given. The digest flag asks for digest authentication.
 */
public class HttpClient {
    public static final int DEFAULT_TIMEOUT = 60 * 1000;

    /** Status and decoded body of a CGI call: text for fetchText, bitmap for fetchBitmap. */
    public static class CgiReturn {
        public int code;
        public String text = "";
        public Bitmap bitmap;
    }

    private IHttpConnection connection;

    HttpClient(IHttpConnection connection) {
        this.connection = connection;
    }

    /** Routes the following requests through the given channel. */
    public void setChannel(IHttpConnection channel) {
        this.connection = channel;
    }

    public void setAudioCallback(IAudioDetectionCallback callback) {
        connection.setAudioCallback(callback);
    }

    public void cancel() {
        connection.cancel();
    }

    public HttpReturn request(String url, String user, String password, int timeout, boolean digest) {
        return connection.request(url, user, password, null, timeout, digest);
    }

    public HttpReturn post(String url, String user, String password, Map<String, String> headers, String data, int timeout) {
        return connection.post(url, user, password, headers, data, timeout);
    }

    /** Posts data to a station, relayed through the stations of serverPath (may be null). */
    public HttpReturn requestWithHeaders(String url, String user, String password, String data, int timeout,
                                         LinkedList<String> serverPath, boolean digest) {
        return connection.postWithHeaders(url, user, password, null, data, timeout, serverPath, digest);
    }

    public HttpReturn requestWithHeadersDefault(String url, String user, String password, String data,
                                                LinkedList<String> serverPath, boolean digest) {
        return requestWithHeaders(url, user, password, data, DEFAULT_TIMEOUT, serverPath, digest);
    }

    public CgiReturn fetchText(String url, String user, String password, int timeout, boolean digest) {
        HttpReturn hr = request(url, user, password, timeout, digest);
        CgiReturn ret = new CgiReturn();
        ret.code = hr.statusCode;
        if (hr.stream != null) ret.text = HttpClientUtil.readText(hr.stream);
        return ret;
    }

    public CgiReturn fetchTextDefault(String url, String user, String password, boolean digest) {
        return fetchText(url, user, password, DEFAULT_TIMEOUT, digest);
    }

    public CgiReturn fetchBitmap(String url, String user, String password, int timeout, boolean digest) {
        HttpReturn hr = request(url, user, password, timeout, digest);
        CgiReturn ret = new CgiReturn();
        ret.code = hr.statusCode;
        if (hr.statusCode == HttpURLConnection.HTTP_OK && hr.stream != null) ret.bitmap = BitmapFactory.decodeStream(hr.stream);
        hr.close();
        return ret;
    }
}
