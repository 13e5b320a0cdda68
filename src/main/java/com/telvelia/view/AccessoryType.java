/*
 * The values carry no data; code compares them by identity or in a switch.
 */
package com.telvelia.view;

/**
 * What a settings row shows at its end: a switch or a disclosure arrow.
 */
public enum AccessoryType {
    Switch,
    Disclosure
}
