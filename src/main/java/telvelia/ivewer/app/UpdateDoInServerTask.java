/*
 * Sends one digital-output change to the server as a SetDO XML message in a background task and
 * hands the result to a callback on completion. Station layouts go through a TUTK P2P channel
 * opened by TutkConnectionManager or over direct HTTP or HTTPS to the server address, and one
 * error code in the reply triggers a GetNodeInfo follow-up; MVaaS layouts go to a URL built by
 * MVaaSAdapter. The constructor stores the index one-based and the value as L or H, and
 * onPostExecute converts both back before calling back.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;

import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import telvelia.mvaas.app.MVaaSAdapter;

public class UpdateDoInServerTask extends AsyncTask< String, Integer, Integer > {

    private DeviceInfo device;
    private LayoutInfo layout;
    private String mvaasDomain = "";

    private String doIndex = "";
    private String doValue = "";

    public interface Callback {
        void onUpdateResult(int result, DeviceInfo device, int index, int value);
    }

    private Callback callback = null;

    /**
     * index_ 2 with do_val_ 5 sends Idx 3 with Val H; only do_val_ 0 sends L.
     */
    public UpdateDoInServerTask(DeviceInfo device_, LayoutInfo layout_, int index_, int do_val_, String mvaasDomain_, Callback callback_) {
        device = device_;
        layout = layout_;
        doIndex = "" + (index_ + 1);
        doValue = (do_val_ == 0) ? "L" : "H";
        mvaasDomain = mvaasDomain_;
        callback = callback_;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground( String... params ) {
        HttpClientFactory factory = HttpClientFactory.getInstance();
        HttpClient client = factory.createDefaultClient();
        try {
            HttpReturn ret;
            if ( layout.LayoutType == Config.LAYOUT_STATION ) {
                String urlStr = "/Tunnel/Message.aspx";
                // A non-null protocol selects the P2P path: the URL stays relative, the channel is
                // attached to the client, CameraID serves as the device UID and ServerPort as the
                // channel number.
                if ( null != layout.sProtocol ) {
                    TutkConnectionManager mgr = TutkConnectionManager.getInstance(TELVELIAApplication.getAppContext());
                    if (!mgr.openForClient(client, layout.CameraID, layout.ServerPort)) {
                        // Returned when the connection fails or another connection to the same
                        // device is already in progress.
                        return 999;
                    }
                } else {
                    if (Config.enableHttps && layout.bUseHTTPS) {
                        urlStr = "https://" + layout.ServerIP + ":" + layout.ServerHTTPSPort + "/Tunnel/Message.aspx";
                    }
                    else {
                        urlStr = "http://" + layout.ServerIP + ":" + layout.ServerPort + "/Tunnel/Message.aspx";
                    }
                }
                LinkedList<String> sublist = TelveliaUtil.buildParentIdList(device.SubStatonID, device);
                String cmd = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<SetDO>" +
                        "<Entry>" +
                        "<Name>" + layout.RtspName[2] + "</Name>" +
                        "<DO>" +
                        "<Idx>" + doIndex + "</Idx>" +
                        "<Val>" + doValue + "</Val>" +
                        "</DO>" +
                        "</Entry>" +
                        "</SetDO>";
                ret = client.requestWithHeadersDefault(urlStr, layout.ServerUserName, layout.ServerUserPassword, cmd, sublist, layout.bADAuth);
                // The reply is parsed only on status 200 with a body; the handler exposes the
                // result code in its code field.
                if (ret.statusCode == 200 && ret.stream != null) {
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();
                    // do not resolve external entities from the server response
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    ServeUranusResXMLHandler theHandler = new ServeUranusResXMLHandler();
                    xr.setContentHandler(theHandler);
                    InputSource is = new InputSource(ret.stream);
                    xr.parse(is);

                    ret.close();

                    // On this code a GetNodeInfo request for all cameras follows, and the task
                    // reports 403 if it succeeds, otherwise that request's status.
                    if (theHandler.code.equalsIgnoreCase("80260004" )) {
                        String cmdGNI = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                                "<GetNodeInfo>" +
                                "<Node>__allcams__</Node>" +
                                "</GetNodeInfo>";
                        ret = client.requestWithHeadersDefault(urlStr, layout.ServerUserName, layout.ServerUserPassword, cmdGNI, sublist, layout.bADAuth);
                        ret.close();
                        return (ret.statusCode == 200) ? 403 : ret.statusCode;
                    }
                }
                return ret.statusCode;
            }
            else if ( layout.LayoutType == Config.LAYOUT_MVAAS ) {
                String url = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).buildWebUrl(device.UID, mvaasDomain, "/Tunnel/Message.aspx", false);

                String cmd = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<SetDO>" +
                        "<Entry>" +
                        "<Name>" + layout.RtspName[2] + "</Name>" +
                        "<DO>" +
                        "<Idx>" + doIndex + "</Idx>" +
                        "<Val>" + doValue + "</Val>" +
                        "</DO>" +
                        "</Entry>" +
                        "</SetDO>";
                // MVaaS requests use the device's own credentials, with no parent-id list and the
                // AD auth flag false.
                ret = client.requestWithHeadersDefault(url, device.UserName, device.UserPassword, cmd, null, false);
                ret.close();
                return ret.statusCode;
            }
        } catch (Exception e) {
        }
        return 0;
    }
    @Override
    protected void onProgressUpdate( Integer... values ) {
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
    @Override
    protected void onPostExecute( Integer resultCode ) {
        if ( null != callback ) {
            // Reverses the constructor's encoding: Idx 3 gives index 2, L gives 0 and H gives 1,
            // so any non-zero input value comes back as 1.
            int index = Integer.valueOf( doIndex ) - 1;
            int val = (doValue.equalsIgnoreCase("L")) ? 0 : 1;

            callback.onUpdateResult( resultCode, device, index, val );
        }
    }

}
