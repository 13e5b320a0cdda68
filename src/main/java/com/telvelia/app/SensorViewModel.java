package com.telvelia.app;

/**
 * The sensor state the single view binds; the screen drives the sensor views itself.
 */
public class SensorViewModel {
    /** Set while the camera's parameters are being reloaded. */
    public androidx.databinding.ObservableBoolean updating;
}
