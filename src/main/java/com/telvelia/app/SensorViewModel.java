package com.telvelia.app;

/**
 * The sensor state the single view binds; the screen drives the sensor views itself.
 */
public class SensorViewModel {
}
