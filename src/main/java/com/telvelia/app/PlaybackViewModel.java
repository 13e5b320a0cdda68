package com.telvelia.app;

/**
 * The playback state the single view binds; the screen drives the playback views itself.
 */
public class PlaybackViewModel {
}
