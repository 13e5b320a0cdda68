package com.telvelia.util;

import java.util.Comparator;

/** Compares version strings as {@link Version}s. */
public class VersionComprator implements Comparator<String> {

    @Override
    public int compare(String first, String second) {
        return new Version(first).compareTo(new Version(second));
    }
}
