/*
 * Fetches up to 100 open alarms for one device in a single HTTP request on a background AsyncTask,
 * and publishes the outcome through observable fields that the layout binds to. Callers must set
 * context, deviceInfo and adapter before loadAlarms, since both task steps use them. The
 * background step picks a tunnelled or a direct URL and retries once on 401. onPostExecute then
 * fills the adapter, or sets the failure text and icon. refresh and onRetryClick set loading to
 * true and clear failed before reloading.
 */
package com.telvelia.app.alarmlist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.telvelia.app.Config;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;

import java.time.Instant;
import java.util.LinkedList;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.TutkConnectionManager;
import telvelia.iviewer2.app.R;

public class AlarmListViewModel extends ViewModel {

    public AlarmListAdapter adapter;

    public Context context;
    public DeviceInfo deviceInfo;

    /**
     * Holds the latest task only; each loadAlarms call overwrites it without touching an earlier
     * task.
     */
    private AsyncTask<Void, Void, HttpReturn> loadTask;

    /**
     * Starts true so that the first load counts as in progress; only onPostExecute sets it back to
     * false.
     */
    public ObservableBoolean loading = new ObservableBoolean(true);
    public ObservableBoolean empty = new ObservableBoolean(false);
    public ObservableBoolean failed = new ObservableBoolean(false);

    public ObservableBoolean detailShown = new ObservableBoolean(false);

    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> message = new ObservableField<>("");
    public ObservableField<String> subtitle = new ObservableField<>("");
    /**
     * Together with title and message, it describes the placeholder for an empty or failed list.
     * The default is the icon used after a successful load.
     */
    public ObservableInt iconRes = new ObservableInt(R.drawable.icon_no_notification_alarm);

    public void loadAlarms() {
        loadTask = new AsyncTask<Void, Void, HttpReturn>() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            protected HttpReturn doInBackground(Void... voids) {
                HttpClient httpClient = HttpClientFactory.getInstance().createDefaultClient();
                String serverUrl;
                // With sProtocol set, the device is reached through
                // TutkConnectionManager.openForClient using this same client, and the URL below is
                // then only the path. If the tunnel cannot be opened, the method returns null,
                // which onPostExecute treats as a failure.
                if (deviceInfo.sProtocol != null) {
                    TutkConnectionManager tutk = TutkConnectionManager.getInstance(TELVELIAApplication.getAppContext());
                    boolean connected = tutk.openForClient(httpClient, deviceInfo.UID, deviceInfo.Port);
                    if (!connected) {
                        return null;
                    }
                    serverUrl = "";
                } else {
                    // HTTPS with HTTPSPort is used only when both Config.SUPPORT_HTTPS and bUseHTTPS
                    // are set. Otherwise the request goes over HTTP with Port.
                    if (Config.SUPPORT_HTTPS && deviceInfo.bUseHTTPS) {
                        serverUrl = "https://" + deviceInfo.IP + ":" + deviceInfo.HTTPSPort;
                    } else {
                        serverUrl = "http://" + deviceInfo.IP + ":" + deviceInfo.Port;
                    }
                }
                String url = serverUrl + "/Tunnel/Message.aspx";
                // Asks for alarms in state New or InProgress, newest ServerTime first, between the
                // epoch and now. Instant prints as ISO-8601 UTC, so the range is like
                // "1970-01-01T00:00:00Z" to the current instant.
                String data = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<QryAlarmList>" +
                        "<OrderBy><Field>ServerTime</Field><Descending>1</Descending></OrderBy>" +
                        "<Filters><StateList><State>New</State><State>InProgress</State></StateList></Filters>" +
                        "<TmBound><TZ>+0:0</TZ><StartTm>" + Instant.EPOCH + "</StartTm><EndTm>" + Instant.now() + "</EndTm></TmBound>" +
                        "<TmBase useUTC=\"true\">Station</TmBase>" +
                        "<MaxRec>100</MaxRec>" +
                        "</QryAlarmList>";
                LinkedList<String> appendHeaders = TelveliaUtil.buildParentIdList(deviceInfo.SubStatonID, deviceInfo);
                HttpReturn retReturn = httpClient.requestWithHeadersDefault(url, deviceInfo.UserName, deviceInfo.UserPassword, data, appendHeaders, false);
                // On 401, the same request is sent once more with the last flag set to true. The
                // second response is returned whatever its status.
                if (retReturn.statusCode == 401) {
                    retReturn = httpClient.requestWithHeadersDefault(url, deviceInfo.UserName, deviceInfo.UserPassword, data, appendHeaders, true);
                }
                return retReturn;
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            protected void onPostExecute(HttpReturn httpReturn) {
                // Cleared first on every outcome, so the fragment's callback redraws the list.
                loading.set(false);
                if (httpReturn != null && httpReturn.statusCode == 200 && httpReturn.stream != null) {
                    // Items are cleared only after a 200 with a body. On any other result, the
                    // previous list stays on screen.
                    adapter.items.clear();
                    try {
                        // An exception while parsing falls through to the failure state below.
                        // Because the items were already cleared, empty then reflects whatever the
                        // parse left in the list.
                        adapter.loadAlarms(httpReturn.stream);
                        empty.set(adapter.items.isEmpty());
                        // On success, the placeholder text still gets set, so an empty list reads
                        // as "no notifications" with a refresh action.
                        title.set(context.getString(R.string.REFRESH));
                        message.set(context.getString(R.string.No_notifications));
                        iconRes.set(R.drawable.icon_no_notification_alarm);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                title.set(context.getString(R.string.TRY_AGAIN));
                message.set(context.getString(R.string.Failed_to_connect_to_server));
                iconRes.set(R.drawable.icon_no_internet);
                // On failure, empty is computed from the items that are kept, so an earlier list
                // can stay visible next to the failure flag.
                empty.set(adapter.items.isEmpty());
                failed.set(true);
            }
        };
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onEmptyClick(View view) {
    }

    public void onRetryClick(View view) {
        loading.set(true);
        failed.set(false);
        loadAlarms();
    }

    public void onDetailClick(View view) {
    }

    /**
     * Unlike refresh, this leaves loading unchanged and only clears failed before loading again.
     */
    public void onReloadClick(View view) {
        failed.set(false);
        loadAlarms();
    }

    public void refresh() {
        loading.set(true);
        failed.set(false);
        loadAlarms();
    }

}
