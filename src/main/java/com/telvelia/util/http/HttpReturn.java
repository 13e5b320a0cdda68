/*
 * Filled by a connection after one request and read directly by callers; close releases the body
 * stream and ignores any error raised while closing.
 */
package com.telvelia.util.http;

import java.io.IOException;
import java.io.InputStream;

/** Status code and body of one HTTP exchange; a request that got no answer carries NO_RESPONSE. */
public class HttpReturn {
    /** The status used when no HTTP answer came back (refused, timed out, channel closed). */
    public static final int NO_RESPONSE = 999;

    public int statusCode;
    public InputStream stream;

    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
