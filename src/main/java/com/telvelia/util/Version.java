package com.telvelia.util;

/** A dotted version number ("2.1.10"), compared part by part as numbers; missing parts are 0. */
public class Version implements Comparable<Version> {

    private final String[] parts;

    public Version(String version) {
        parts = version.trim().split("\\.");
    }

    private int part(int index) {
        if (index >= parts.length)
            return 0;
        String digits = parts[index].replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    public int compareTo(Version other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int result = Integer.compare(part(i), other.part(i));
            if (result != 0)
                return result;
        }
        return 0;
    }
}
