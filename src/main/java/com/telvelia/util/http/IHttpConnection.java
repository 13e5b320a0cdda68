/*
 * Transport behind HttpClient: each method performs one request and returns an HttpReturn. cancel
 * aborts the request in flight, and setAudioCallback reroutes a successful body to a streaming
 * listener.
 */
package com.telvelia.util.http;

import java.util.LinkedList;
import java.util.Map;

/**
 * One way of carrying HTTP requests to a device: plain HTTP(S) or a peer data channel. The last
 * boolean of request/postWithHeaders asks for digest authentication.
 */
public interface IHttpConnection {
    void cancel();

    /**
     * In the URL implementation, timeout is in milliseconds and is used for both connect and read.
     */
    HttpReturn request(String url, String user, String password, Map<String, String> headers, int timeout, boolean digest);

    void setAudioCallback(IAudioDetectionCallback callback);

    HttpReturn post(String url, String user, String password, Map<String, String> headers, String data, int timeout);

    /** A PUT of a JSON body. */
    HttpReturn postSecure(String url, String user, String password, Map<String, String> headers, String data, int timeout, boolean isText);

    /** A POST whose serverPath names the chain of station ids the request is relayed through. */
    HttpReturn postWithHeaders(String url, String user, String password, Map<String, String> headers, String data, int timeout, LinkedList<String> serverPath, boolean digest);
}
