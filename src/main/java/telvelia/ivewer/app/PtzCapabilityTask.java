/*
 * Runs one text fetch in the background and reports on the UI thread. doInBackground builds the
 * URL, fetches it and keeps the HTTP code in status; onPostExecute, which AsyncTask calls
 * afterwards, reads that field to decide whether to parse the body.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpClientUtil;

/**
 * Reads whether a station channel's camera can pan and tilt (capability_ptzenabled), through the
 * station's /CamConfig path to that camera; the callback gets the HTTP status and the value.
 */
public class PtzCapabilityTask extends AsyncTask<Void, Void, String> {
    public interface Callback {
        void onPtzCapability(int status, LayoutInfo layoutInfo, int ptzEnabled);
    }

    private final DeviceInfo deviceInfo;
    private final LayoutInfo layoutInfo;
    private final Callback callback;
    private final String cookie;
    /**
     * Stays 0 when doInBackground returns early, so the callback then gets status 0 together with
     * -1.
     */
    private int status = 0;

    public PtzCapabilityTask(DeviceInfo deviceInfo, LayoutInfo layoutInfo, Callback callback, String cookie) {
        this.deviceInfo = deviceInfo;
        this.layoutInfo = layoutInfo;
        this.callback = callback;
        this.cookie = cookie;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Other layout types and a null device skip the request entirely and return an empty body.
        if (layoutInfo.LayoutType != Config.LAYOUT_STATION || deviceInfo == null)
            return "";
        // HTTPS needs both the global switch and the layout's flag; the port below follows the
        // same choice.
        boolean https = Config.HTTPS_ENABLED && layoutInfo.bUseHTTPS;
        // The camera's path segment is taken from RtspName[2], so RtspName needs at least three
        // entries for a station layout.
        String url = (https ? "https://" : "http://") + layoutInfo.ServerIP + ":"
                + (https ? layoutInfo.ServerHTTPSPort : layoutInfo.ServerPort)
                + TelveliaUtil.buildParentPath(deviceInfo.SubStatonID, deviceInfo) + "/CamConfig/" + layoutInfo.RtspName[2]
                + "/cgi-bin/viewer/getparam.cgi?capability_ptzenabled";
        com.telvelia.util.http.HttpClient.CgiReturn ret = HttpClientFactory.getInstance().createDefaultClient()
                .fetchText(url, layoutInfo.ServerUserName, layoutInfo.ServerUserPassword, 10000, true);
        status = ret.code;
        return ret.text;
    }

    @Override
    protected void onPostExecute(String text) {
        // Only a 200 body is parsed; any other code gives an empty value, which then fails to
        // parse below.
        String value = status == 200 ? HttpClientUtil.extractValue(text, "capability_ptzenabled=") : "";
        int enabled = -1;
        try {
            // A missing or non-numeric value, including the empty one, leaves enabled at -1. For
            // example, "1\n" trims and parses to 1.
            enabled = Integer.parseInt(value.trim());
        } catch (NumberFormatException ignored) {
        }
        // Reached even after an early return in doInBackground, with the status that was stored.
        callback.onPtzCapability(status, layoutInfo, enabled);
    }
}
