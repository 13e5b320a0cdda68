/*
 * Static helpers that pull single fields out of RTSP text by plain string search, returning null
 * or -1 when a marker is missing.
 */
package com.telvelia.camkeeper.webrtc;

public class RTSPCommandParser {
    public static String getSessionId(String content) {
        int head = content.indexOf("Session:");
        if (head >= 0) {
            content = content.substring(head);
            head = content.indexOf("\r");
            if (head >= 0) {
                // Keeps whatever follows the 8 characters of Session: up to the first carriage
                // return, leading space included; Session: 12ab;timeout=60 followed by CR gives a
                // space and then 12ab;timeout=60.
                return content.substring(8, head);
            }
        }
        return null;
    }

    public static int getStatusCode(String content) {
        int head = content.indexOf("RTSP/1.0");
        if (head >= 0) {
            // Skips RTSP/1.0 and the space after it and parses the next three characters, so
            // RTSP/1.0 200 OK gives 200.
            content = content.substring(head + 9);
            return Integer.parseInt(content.substring(0, 3));
        }
        return -1;
    }

    public static String getControlUrl(String content, String label) {
        String controlAttr = "a=control:";
        String result = null;
        // The search starts at the first occurrence of label, so the first a=control value after
        // it, up to a carriage return, is returned.
        int head = content.indexOf(label);
        if (head >= 0) {
            result = content.substring(head);
            head = result.indexOf(controlAttr);
            if (head >= 0) {
                result = result.substring(head);
                head = result.indexOf("\r");
                if (head >= 0) {
                    return result.substring(controlAttr.length(), head);
                }
            }
        }
        return null;
    }
}
