/*
 * Static helpers for reading device replies: they pull a key='value' field out of a text answer,
 * and they drain a response stream into bytes or UTF-8 text, closing the stream in both cases.
 */
package com.telvelia.util.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class HttpClientUtil {

    /**
     * The value after key in a getparam.cgi answer, whose lines read key='value' (quotes
     * dropped); "" when the key or the line end is missing. TelveliaUtil.extractValueAfter reads
     * the same format.
     */
    public static String extractValue(String text, String key) {
        int at = text == null ? -1 : text.indexOf(key);
        if (at < 0) return "";
        int end = text.indexOf("\r\n", at);
        if (end < 0) return "";
        // The value runs from just after the key to the CRLF, so the key must include its '='. For
        // example, key "name=" on "name='cam1'\r\n" gives "'cam1'". The first match wins, even
        // inside a longer key.
        String value = text.substring(at + key.length(), end);
        // Quotes are stripped only when both ends have one and the value has at least two
        // characters, so "'cam1'" gives cam1 and a lone "'" stays as it is.
        return value.length() > 1 && value.startsWith("'") && value.endsWith("'") ? value.substring(1, value.length() - 1) : value;
    }

    public static String getParamValue(String text, String key) {
        return extractValue(text, key);
    }

    /** The whole stream as UTF-8 text ("" when it cannot be read); the stream is closed. */
    public static String readText(InputStream in) {
        try {
            return new String(readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    static byte[] readBytes(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // A read of 0 also ends the loop, as does -1 at end of stream.
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
