/*
 * Pulls single fields out of raw RTSP response text by plain string search.
 */
package telvelia.mvaas.app.webrtc;

public class RTSPCommandParser {

    public static String getSessionId(String message)
    {
        int p = message.indexOf("Session:");
        if(p >= 0)
        {
            String sub = message.substring(p);
            p = sub.indexOf("\r");
            if(p >= 0)
                return sub.substring(8, p);
        }
        return null;
    }

    public static int getStatusCode(String message)
    {
        int p = message.indexOf("RTSP/1.0");
        if(p >= 0)
            return Integer.parseInt(message.substring(p+9, p+12));
        return -1;
    }

    public static String getControlUrl(String message, String mid)
    {
        int p = message.indexOf(mid);
        if(p >= 0)
        {
            String sub = message.substring(p);
            p = sub.indexOf("a=control:");
            if(p >= 0)
            {
                sub = sub.substring(p);
                p = sub.indexOf("\r");
                if(p >= 0)
                    return sub.substring(10, p);
            }
        }
        return null;
    }
}
