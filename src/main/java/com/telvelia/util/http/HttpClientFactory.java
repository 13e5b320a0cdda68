/*
 * Hands out HttpClients from one shared factory; a null connection falls back to a new
 * UrlHttpConnection, so every client always has a transport to send through.
 */
package com.telvelia.util.http;

/** Makes HttpClients: over the given connection, or over plain HTTP(S) when there is none. */
public class HttpClientFactory {
    private static final HttpClientFactory instance = new HttpClientFactory();

    public static HttpClientFactory getInstance() {
        return instance;
    }

    public HttpClient createClient(IHttpConnection connection) {
        return new HttpClient(connection != null ? connection : new UrlHttpConnection());
    }

    public HttpClient createDefaultClient() {
        return createClient(null);
    }
}
