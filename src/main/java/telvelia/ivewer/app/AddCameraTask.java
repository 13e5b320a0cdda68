/*
 * Runs one authenticated HTTP text request off the UI thread for the first address given to
 * execute and returns the status code and body on the UI thread. On a 404 reply it retries once,
 * with the address's "viewer" segment replaced by "admin". The constructor used decides which
 * callback interface is set, and onPostExecute calls every callback that is set. A layout, given
 * through the layout constructor or setLayoutInfo before execute, also picks the transport: if it
 * supports "webrtc", the request goes through the peer connection for its camera.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.telvelia.app.CameraListActivity;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IHttpConnection;

import java.net.HttpURLConnection;

import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareData;

/**
 * Only the first argument passed to execute is read. The result is null when the request threw.
 */
public class AddCameraTask extends AsyncTask<String, Integer, HttpClient.CgiReturn> {

    public static interface Callback {
        void onPostExecute(int returnCode, String text);
    }

    public static interface UpdateLayoutCallback {
        void onLayoutUpdated(int returnCode, String text, int layoutIndex, LayoutInfo layout);
    }

    public static interface PCodeCallback {
        void onPostExecute(int returnCode, String text);
    }

    public static interface UpgradeCallback {
        void onUpgradeResult(int returnCode, String text, UpgradeFirmwareData data);
    }

    public static interface DRMItemCallback {
        void onDrmItemResult(int returnCode, String text, CameraListActivity.RefreshListViewAdapter.DRMItem item, String password);
    }

    private String userName = null;
    private String password = null;
    /**
     * In milliseconds. The layout and DRM constructors keep this 60-second default.
     */
    private int timeout = 60 * 1000;
    private Callback callback = null;
    /**
     * Stays -1 unless the layout constructor sets it, and is handed back unchanged to the layout
     * callback.
     */
    private int layoutIndex = -1;
    private LayoutInfo layoutInfo;
    private UpdateLayoutCallback updateLayoutCallback = null;
    private DRMItemCallback drmItemCallback = null;
    private CameraListActivity.RefreshListViewAdapter.DRMItem drmItem;
    private UpgradeFirmwareData upgradeData = null;
    private UpgradeCallback upgradeCallback = null;
    private PCodeCallback pCodeCallback = null;

    public AddCameraTask(String userName, String password, int timeout, Callback callback) {
        this.userName = userName;
        this.password = password;
        this.timeout = timeout;
        this.callback = callback;
    }

    /**
     * The layout must not be null, since its camera credentials are read here. Keeping it also
     * lets doInBackground check its "webrtc" support.
     */
    public AddCameraTask(LayoutInfo layoutInfo, int layoutIndex, UpdateLayoutCallback callback) {
        this.layoutInfo = layoutInfo;
        this.userName = layoutInfo.CameraUserName;
        this.password = layoutInfo.CameraUserPassword;
        this.layoutIndex = layoutIndex;
        this.updateLayoutCallback = callback;
    }

    public AddCameraTask(String userName, String password, int timeout, PCodeCallback callback) {
        this.userName = userName;
        this.password = password;
        this.timeout = timeout;
        this.pCodeCallback = callback;
    }

    public AddCameraTask(String userName, String password, CameraListActivity.RefreshListViewAdapter.DRMItem item, DRMItemCallback callback) {
        this.userName = userName;
        this.password = password;
        this.drmItem = item;
        this.drmItemCallback = callback;
    }

    /**
     * Constructor for firmware upgrade callback.
     *
     * @param userName Camera username
     * @param password Camera password
     * @param data Upgrade firmware data
     * @param timeout Connection timeout
     * @param callback Upgrade callback
     */
    public AddCameraTask(String userName, String password, UpgradeFirmwareData data, int timeout, UpgradeCallback callback) {
        this.userName = userName;
        this.password = password;
        this.upgradeData = data;
        this.timeout = timeout;
        this.upgradeCallback = callback;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected HttpClient.CgiReturn doInBackground(String... addresses) {

        // With no layout, or one without "webrtc", null is passed to createClient.
        IHttpConnection conn = (layoutInfo != null && layoutInfo.supports("webrtc")) ? MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).getPeerManager().getHttpConnection(layoutInfo.CameraID) : null;
        HttpClient client = HttpClientFactory.getInstance().createClient(conn);

        try {
            // If execute got no address, the index error is caught below and the task reports no
            // response.
            HttpClient.CgiReturn cgiReturn = client.fetchText(addresses[0], this.userName, this.password, this.timeout, false);
            if (cgiReturn.code == HttpURLConnection.HTTP_NOT_FOUND) {
                // Example: ".../cgi-bin/viewer/getparam.cgi" splits into ".../cgi-bin/" and
                // "/getparam.cgi", which rejoin as ".../cgi-bin/admin/getparam.cgi". If "viewer"
                // is absent or ends the address, split yields one piece and the 404 result is
                // returned as it is.
                String[] splitAddress = addresses[0].split("viewer");
                if (null != splitAddress && splitAddress.length >= 2) {
                    String newAddress = splitAddress[0] + "admin" + splitAddress[1];
                    cgiReturn = client.fetchText(newAddress, this.userName, this.password, this.timeout, false);
                }
            }
            return cgiReturn;
        } catch (Exception e) {
            e.printStackTrace();
            // A null result reaches onPostExecute, which reports it to the callbacks as no response
            // with empty text.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected void onPostExecute(HttpClient.CgiReturn cgiReturn) {

        // A null result becomes NO_RESPONSE with empty text, so callbacks never receive a missing
        // result object.
        int code = (null != cgiReturn) ? cgiReturn.code : HttpReturn.NO_RESPONSE;
        String text = (null != cgiReturn) ? cgiReturn.text : "";

        // Callbacks run in this fixed order. An exception from one is printed and skips the ones
        // after it.
        try {
            if (null != this.callback) {
                this.callback.onPostExecute(code, text);
            }
            if (null != this.updateLayoutCallback) {
                this.updateLayoutCallback.onLayoutUpdated(code, text, this.layoutIndex, this.layoutInfo);
            }

            if (null != this.drmItemCallback) {
                // The DRM callback also gets back the item and the password given to its
                // constructor.
                this.drmItemCallback.onDrmItemResult(code, text, this.drmItem, this.password);
            }

            if (null != this.upgradeCallback) {
                this.upgradeCallback.onUpgradeResult(code, text, this.upgradeData);
            }

            if (null != this.pCodeCallback) {
                this.pCodeCallback.onPostExecute(code, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the transport only if called before execute, because doInBackground reads it. It is
     * also the layout passed to the layout callback.
     */
    public void setLayoutInfo(LayoutInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
