package com.telvelia.common;

/**
 * The states of a solid button: ready for a tap, or busy with what the last tap started.
 */
public enum ButtonStatus {
    Normal,
    Loading
}
