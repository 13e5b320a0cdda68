/*
 * Receives streamed audio chunks; only the first length bytes of data are valid.
 */
package com.telvelia.util.http;

/** Receives the chunks of an audio level stream as they arrive. */
public interface IAudioDetectionCallback {
    void callback(byte[] data, int length);
}
