package telvelia.mvaas.app.upgradefirmware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.OldLayoutInfo;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.SetCameraTask;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.mvaas.app.IPortalWrapper;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.MVaaSAdapter;

public class UpgradeFirmwareManager {

    /**
     * Single shared instance. appContext is static and is replaced on every getInstance call, so
     * all later lookups use the context passed most recently.
     */
    private static UpgradeFirmwareManager instance = null;
    private static Context appContext = null;
    /**
     * Entries stay unique by deviceId as long as they are added through putFirmware.
     * getFirmware(position) indexes this list in its current order.
     */
    private ArrayList<UpgradeFirmwareData> firmwareList = new ArrayList<>();
    /**
     * The same callback objects serve every task, so they find the list entry again by deviceId
     * instead of keeping per-task state.
     */
    private UpdateCameraCallback updateCameraCallback = new UpdateCameraCallback();
    private DownloadFirmwareCallback downloadFirmwareCallback = new DownloadFirmwareCallback();
    private IPortalWrapper portalWrapper;
    private Handler listenerHandler;
    /**
     * Only stored and returned; no code in this class reads it to cap the number of uploads.
     */
    private int limit = 0;

    /**
     * Maps a deviceId to the local port last resolved for it. It is filled each time a request
     * goes out and emptied per device when polling ends, or all at once by clearCameraPorts.
     */
    private HashMap<String, Integer> cameraPorts = new HashMap<>();

    public static UpgradeFirmwareManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpgradeFirmwareManager.class) {
                if (instance == null)
                    instance = new UpgradeFirmwareManager();
            }
        }
        appContext = context;
        return instance;
    }

    private UpgradeFirmwareManager() {

    }


    /**
     * When isCreate is true the port is stored or overwritten; when false the device is removed
     * and the port argument is ignored.
     */
    private void setCameraPort(String deviceId, int port, boolean isCreate) {
        if (isCreate)
            cameraPorts.put(deviceId, port);
        else
            cameraPorts.remove(deviceId);
    }

    /**
     * The argument is the full "deviceId@startMillis" record string, so a later removal must pass
     * exactly the same text.
     */
    private void addUpgradeRecord(String deviceId) {
        Set<String> upgradeRecords = SharedPreferencesUtils.getStringSet(appContext, Config.PREFERENCE_NAME, "upgrade_record", new HashSet<>());
        upgradeRecords.add(deviceId);
        SharedPreferencesUtils.putStringSet(appContext, Config.PREFERENCE_NAME, "upgrade_record", upgradeRecords);
    }

    private void removeUpgradeRecord(String deviceId) {
        Set<String> upgradeRecords = SharedPreferencesUtils.getStringSet(appContext, Config.PREFERENCE_NAME, "upgrade_record", new HashSet<>());
        upgradeRecords.remove(deviceId);
        SharedPreferencesUtils.putStringSet(appContext, Config.PREFERENCE_NAME, "upgrade_record", upgradeRecords);
    }

    /**
     * For each stored record that has both a layout and a list entry, rebuilds startTime and
     * deadline. If the deadline has not passed it resumes polling; otherwise it marks the entry 4
     * and drops the record. Records with no layout or no entry are kept untouched for a later
     * call.
     */
    private void restoreUpgradeRecords() {
        Set<String> upgradeRecords = SharedPreferencesUtils.getStringSet(appContext, Config.PREFERENCE_NAME, "upgrade_record", new HashSet<>());
        // iterate over a copy, expired records are removed from the set inside the loop
        for (String upgradeRecord : new HashSet<>(upgradeRecords)) {
            // A deviceId that itself contains "@" splits into more than two parts, and that record
            // is skipped.
            String[] splitStr = upgradeRecord.split("@");
            if (splitStr.length != 2) {
                continue;
            }
            String deviceId = splitStr[0];
            LayoutInfo layoutInfo = iViewerLayoutEditor.getLayoutInfo(appContext, deviceId, Config.LAYOUT_LIST_KEY_PREFIX + "@" + LoginActivity.getServerName(appContext));
            UpgradeFirmwareData firmware = findFirmware(deviceId);

            if (layoutInfo == null || firmware == null) {
                continue;
            }

            Date startTime = new Date(Long.valueOf(splitStr[1]));
            firmware.startTime = startTime;
            // The deadline is start plus 600000 ms (10 minutes). For example, a start of 1000
            // gives a deadline of 601000, which at one poll every 10 s allows about 60 polls.
            firmware.deadline = new Date(startTime.getTime() + 600000L);

            // A current time exactly equal to the deadline already counts as expired here.
            boolean isExpired = !new Date().before(firmware.deadline);

            if (!isExpired) {
                // polling again
                firmware.status = 2;
                firmware.timer = new Timer();
                // A delay of 0 makes the first poll run at once; later polls follow every 10000
                // ms.
                firmware.timer.schedule(new PollingCamera(appContext, layoutInfo, firmware), 0, 10000);
            } else {
                // polling time out
                firmware.status = 4;
                // Removal only touches the working set, which is written back to preferences once
                // after the loop.
                upgradeRecords.remove(upgradeRecord);
            }
        }
        SharedPreferencesUtils.putStringSet(appContext, Config.PREFERENCE_NAME, "upgrade_record", upgradeRecords);
    }

    public void setListenerHandler(Handler handler) {
        listenerHandler = handler;
    }

    public void setLimit(int count) {
        limit = count;
    }

    /**
     * Only the first entry with a matching deviceId is changed.
     */
    public void setSelected(String deviceId, boolean isSelected) {
        for (UpgradeFirmwareData firmware : firmwareList) {
            if (firmware.deviceId.equals(deviceId)) {
                firmware.selected = isSelected;
                break;
            }
        }
    }

    /**
     * Marks every entry that is not already uploading or polling, then starts them all at once.
     */
    public void selectAll() {
        // Entries that are uploading or polling get selected = false, which also clears any
        // earlier selection on them.
        for (UpgradeFirmwareData firmware : firmwareList) {
            firmware.selected = firmware.status != 1 && firmware.status != 2;
        }

        startUpgrades();
    }

    /**
     * A replacement keeps the old entry's position, so list indices stay stable; otherwise the new
     * entry is appended at the end.
     */
    public void putFirmware(UpgradeFirmwareData firmware) {
        boolean isExisted = false;
        for (int i = 0; i < firmwareList.size(); i++) {
            UpgradeFirmwareData item = firmwareList.get(i);
            if (firmware.deviceId.equals(item.deviceId)) {
                firmwareList.set(i, firmware);
                isExisted = true;
                break;
            }
        }

        if (!isExisted)
            firmwareList.add(firmware);
    }

    /**
     * A fresh iterator is taken after each removal, because removing through setCameraPort while
     * an iterator is open would make that iterator fail on its next step. The loop ends once the
     * map is empty.
     */
    public void clearCameraPorts() {
        while(true) {
            Iterator<Map.Entry<String, Integer>> iterator = cameraPorts.entrySet().iterator();
            if(!iterator.hasNext()) {
                break;
            }

            Map.Entry<String, Integer> cp = iterator.next();
            setCameraPort(cp.getKey(), cp.getValue(), false);
        }
    }

    /**
     * Each selected entry with a stored layout is sent to the camera's OTA CGI, marked uploading
     * and deselected. A selected entry without a layout stays selected and is tried again on a
     * later call.
     */
    public void startUpgrades() {
        for (UpgradeFirmwareData firmware : firmwareList) {
            if (firmware.selected) {
                OldLayoutInfo layoutInfo = iViewerLayoutEditor.getLayoutInfo(appContext, firmware.deviceId, Config.LAYOUT_LIST_KEY_PREFIX + "@" + LoginActivity.getServerName(appContext));
                if (layoutInfo != null) {
                    String param = "/cgi-bin/admin/upgrade_ota.cgi?type=fw&path=" + firmware.firmwarePath;
                    String url = "http://127.0.0.1:" + MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true) + param;
                    // The reply arrives in downloadFirmwareCallback, which sets status 3 or starts
                    // polling.
                    firmware.uploadTask = new AddCameraTask(layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, firmware, 360000, downloadFirmwareCallback);
                    firmware.uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

                    setCameraPort(layoutInfo.CameraID, MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true), true);
                    // uploading
                    firmware.status = 1;
                    firmware.selected = false;
                    if (listenerHandler != null) {
                        // One 1003 message is sent for each upload started.
                        listenerHandler.sendEmptyMessage(1003);
                    }
                }
            }
        }
    }

    /**
     * The query runs only when the stored layout's CameraID equals the entry's deviceId and
     * resolveConnection gives a port other than -1. With -1, only the P2P helper's isRegistered is
     * called; sessionReceiver repeats the query when the session later reports status 2.
     */
    public void startQuery(UpgradeFirmwareData firmware) {
        OldLayoutInfo layoutInfo = iViewerLayoutEditor.getLayoutInfo(appContext, firmware.deviceId, Config.LAYOUT_LIST_KEY_PREFIX + "@" + LoginActivity.getServerName(appContext));
        if (layoutInfo != null && layoutInfo.CameraID.equals(firmware.deviceId)) {
            if(MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true) != -1) {
                String param = "/cgi-bin/admin/getparam.cgi";
                String url = "http://127.0.0.1:" + MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID, layoutInfo.CameraPort, true) + param;
                new AddCameraTask(layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, firmware, 60000, updateCameraCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                setCameraPort(layoutInfo.CameraID, MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true), true);
            } else {
                MVaaSAdapter.getInstance(appContext).getP2pHelper().isRegistered(layoutInfo.CameraID);
            }
        }
    }

    public UpgradeFirmwareData getFirmware(int position) {
        return firmwareList.get(position);
    }

    public UpgradeFirmwareData findFirmware(String deviceId) {
        for (UpgradeFirmwareData firmware : firmwareList) {
            if (firmware.deviceId.equals(deviceId)) {
                return firmware;
            }
        }
        return null;
    }

    public ArrayList<UpgradeFirmwareData> getFirmwareList() {
        return firmwareList;
    }

    /**
     * Returns -1 for a deviceId that is not in the list, including entries removed after a
     * successful upgrade.
     */
    public int getStatus(String deviceId) {
        for (UpgradeFirmwareData firmware : firmwareList) {
            if (firmware.deviceId.equals(deviceId)) {
                return firmware.status;
            }
        }
        return -1;
    }

    /**
     * Counts status 1 entries; the view model uses this to decide whether the progress buttons are
     * shown.
     */
    public int countUpgrading() {
        int count = 0;
        for (UpgradeFirmwareData firmware : firmwareList) {
            if (firmware.status == 1) {
                count++;
            }
        }
        return count;
    }

    public int countPolling() {
        int count = 0;
        for (UpgradeFirmwareData firmware : firmwareList) {
            if (firmware.status == 2) {
                count++;
            }
        }
        return count;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Counts entries currently marked selected; startUpgrades clears this flag on every entry it
     * starts.
     */
    public int countSelected() {
        int count = 0;
        for (UpgradeFirmwareData firmware : firmwareList) {
            if (firmware.selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first builds the
     * manager, so replies from the portal are handled on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 21: result of the upgrade info query
            if (msg.what == 21) {
                // arg1 0 is success. Any other value is logged as an error code and reported as
                // 1004.
                if (msg.arg1 == 0) {
                    Log.e("====", "ACTION_QUERY_UPGRADE_INFO No Error");
                    // A listed device without a stored layout keeps its host name; startQuery
                    // skips it.
                    for (UpgradeFirmwareData firmware : firmwareList) {
                        OldLayoutInfo layoutInfo = iViewerLayoutEditor.getLayoutInfo(appContext, firmware.deviceId, Config.LAYOUT_LIST_KEY_PREFIX + "@" + LoginActivity.getServerName(appContext));
                        if (layoutInfo != null)
                            firmware.hostName = layoutInfo.HostName;

                        startQuery(firmware);
                    }

                    // Runs after the query loop and resumes only entries already in firmwareList.
                    restoreUpgradeRecords();

                    if (listenerHandler == null) {
                        return;
                    }
                    listenerHandler.sendEmptyMessage(1001);
                } else {
                    Log.e("====", "ACTION_QUERY_UPGRADE_INFO Error, errorCode:" + msg.arg1);
                    if (listenerHandler == null) {
                        return;
                    }
                    listenerHandler.sendEmptyMessage(1004);
                }
            }
        }
    };

    private BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceId = intent.getStringExtra("deviceID");
            // A missing status extra defaults to 0, so the intent is ignored.
            int state = intent.getIntExtra("status", 0);
            // 2: connected
            if (state == 2) {
                // As in startQuery, a device without a stored layout is skipped.
                OldLayoutInfo layoutInfo = iViewerLayoutEditor.getLayoutInfo(context, deviceId, Config.LAYOUT_LIST_KEY_PREFIX + "@" + LoginActivity.getServerName(context));
                UpgradeFirmwareData firmware = findFirmware(deviceId);
                if (firmware != null && layoutInfo != null) {
                    String param = "/cgi-bin/admin/getparam.cgi";
                    String url = "http://127.0.0.1:" + MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true) + param;
                    new AddCameraTask(layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, firmware, 60000, updateCameraCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                    setCameraPort(layoutInfo.CameraID, MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true), true);
                }
            }
        }
    };

    /**
     * Handles getparam replies from startQuery and sessionReceiver. A reply other than 200 is
     * ignored, and no 1002 message is sent for it.
     */
    public class UpdateCameraCallback implements AddCameraTask.UpgradeCallback {

        @Override
        public void onUpgradeResult(int status, String result, UpgradeFirmwareData firmware) {
            if (status == 200) {
                Log.i("====", result);

                OldLayoutInfo layoutInfo = iViewerLayoutEditor.getLayoutInfo(appContext, firmware.deviceId, Config.LAYOUT_LIST_KEY_PREFIX + "@" + LoginActivity.getServerName(appContext));
                findFirmware(firmware.deviceId).hostName = layoutInfo.HostName;

                String forMfgDomain = HttpClientUtil.getParamValue(result, "system_fwdomainurl=");
                HttpClientUtil.getParamValue(result, "system_info_firmwareversion=");

                // When the camera reports a different fwdomainurl, it is overwritten with the
                // entry's domainUrl through setparam.cgi. That task has a null callback, so its
                // outcome is not checked.
                if (!firmware.domainUrl.equals(forMfgDomain)) {
                    String setParam = "system_fwdomainurl=" + firmware.domainUrl;
                    String url = "http://127.0.0.1:" + MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true) + "/cgi-bin/admin/setparam.cgi";
                    new SetCameraTask(layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, setParam);
                    setCameraPort(layoutInfo.CameraID, MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true), true);
                }

                if (listenerHandler != null) {
                    listenerHandler.sendEmptyMessage(1002);
                }
            }
        }
    }

    /**
     * Handles the reply to the OTA upload request from startUpgrades. The reply is logged before
     * the status is checked.
     */
    public class DownloadFirmwareCallback implements AddCameraTask.UpgradeCallback {

        @Override
        public void onUpgradeResult(int status, String result, UpgradeFirmwareData firmware) {
            Log.i("DownloadCallback", result);

            LayoutInfo layoutInfo = iViewerLayoutEditor.getLayoutInfo(appContext, firmware.deviceId, Config.LAYOUT_LIST_KEY_PREFIX + "@" + LoginActivity.getServerName(appContext));
            // realFirmware is the current list entry for the device. If putFirmware replaced the
            // entry after the upload started, it is a different object from the task's own one, so
            // timers on both are cancelled but state is written only to the list entry.
            UpgradeFirmwareData realFirmware = findFirmware(firmware.deviceId);

            if (status == 200) {
                // polling
                realFirmware.status = 2;
                if (firmware.timer != null) {
                    firmware.timer.cancel();
                }

                if (realFirmware.timer != null) {
                    realFirmware.timer.cancel();
                }
                realFirmware.timer = new Timer();
                realFirmware.timer.schedule(new PollingCamera(appContext, layoutInfo, realFirmware), 0, 10000);

                realFirmware.startTime = new Date();
                realFirmware.deadline = new Date(realFirmware.startTime.getTime() + 600000L);
                if (listenerHandler != null) {
                    listenerHandler.sendEmptyMessage(1003);
                }
                // For example, a device "cam1" started at 1000 ms is saved as "cam1@1000".
                // PollingCameraCallback rebuilds this same text from startTime when it removes the
                // record.
                String param = realFirmware.deviceId + "@" + realFirmware.startTime.getTime();
                addUpgradeRecord(param);
            } else {
                // On failure no timer is started and no record is saved.
                realFirmware.status = 3;
                if (listenerHandler != null) {
                    listenerHandler.sendEmptyMessage(1003);
                }
            }
        }
    }

    /**
     * Sets the portal handler before queryUpgradeInfo so its result reaches messageHandler.
     */
    public void registerSessionListener() {
        portalWrapper = MVaaSAdapter.getInstance(appContext).getPortal();
        portalWrapper.setHandler(messageHandler);
        portalWrapper.queryUpgradeInfo();

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        localBroadcastManager.registerReceiver(sessionReceiver, new IntentFilter("session.update.notification"));
    }

    /**
     * Removes the first element equal to the argument; nothing happens if none matches.
     */
    public void removeFirmware(UpgradeFirmwareData firmware) {
        for (int i = 0; i < firmwareList.size(); i++) {
            if (firmwareList.get(i).equals(firmware)) {
                firmwareList.remove(firmware);
                break;
            }
        }
    }

    /**
     * Timer task that asks the camera for its parameters on each tick. The shared callback ends
     * polling on a reply or when the deadline passes.
     */
    public class PollingCamera extends TimerTask {
        private Context context;
        private LayoutInfo layoutInfo = null;
        private PollingCameraCallback callback = new PollingCameraCallback();
        private UpgradeFirmwareData firmware = null;

        public PollingCamera(Context context, LayoutInfo layoutInfo, UpgradeFirmwareData firmware) {
            super();
            this.context = context;
            this.layoutInfo = layoutInfo;
            this.firmware = firmware;
        }

        /**
         * Runs on the Timer's thread, resolves the port again on every tick, and hands the request
         * to the thread-pool executor.
         */
        @Override
        public void run() {
            String param = "/cgi-bin/admin/getparam.cgi";
            String url = "http://127.0.0.1:" + MVaaSAdapter.getInstance(context).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true) + param;
            new AddCameraTask(layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, firmware, 60000, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            setCameraPort(layoutInfo.CameraID, MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true), true);
        }

        public class PollingCameraCallback implements AddCameraTask.UpgradeCallback {
            @Override
            public void onUpgradeResult(int status, String result, UpgradeFirmwareData firmwareForPolling) {
                OldLayoutInfo layoutInfo = null;
                if (status == 200) {
                    // Cancelling both timers stops later ticks, but requests already sent may
                    // still answer and re-enter this callback.
                    firmwareForPolling.timer.cancel();
                    String firmwareVersion = HttpClientUtil.getParamValue(result, "system_info_firmwareversion=");

                    UpgradeFirmwareData realFirmware = findFirmware(firmwareForPolling.deviceId);

                    if (realFirmware == null) {
                        return;
                    }

                    realFirmware.timer.cancel();

                    // On a version match the entry leaves the list entirely, so counts and
                    // getStatus no longer see it.
                    if (realFirmware.latestVersion.equals(firmwareVersion)) {
                        // Success
                        removeFirmware(realFirmware);
                        if (listenerHandler != null)
                            listenerHandler.sendEmptyMessage(1003);
                    } else {
                        realFirmware.status = 4;
                        if (listenerHandler != null) {
                            listenerHandler.sendEmptyMessage(1003);
                        }
                    }
                    // startTime came from the same millisecond value used when the record was
                    // written, so the rebuilt key matches the stored string.
                    String param = realFirmware.deviceId + "@" + realFirmware.startTime.getTime();
                    removeUpgradeRecord(param);

                    layoutInfo = iViewerLayoutEditor.getLayoutInfo(appContext, firmwareForPolling.deviceId, Config.LAYOUT_LIST_KEY_PREFIX + "@" + LoginActivity.getServerName(appContext));
                } else {
                    UpgradeFirmwareData realFirmware = findFirmware(firmwareForPolling.deviceId);

                    if (realFirmware == null) {
                        return;
                    }
                    // This check is strict: a reply arriving exactly at the deadline keeps
                    // polling, and the port entry is kept.
                    if (new Date().after(realFirmware.deadline)) {
                        // Fail
                        firmwareForPolling.timer.cancel();
                        realFirmware.timer.cancel();

                        realFirmware.status = 4;
                        if (listenerHandler != null) {
                            listenerHandler.sendEmptyMessage(1003);
                        }
                        String param = realFirmware.deviceId + "@" + realFirmware.startTime.getTime();
                        removeUpgradeRecord(param);

                        layoutInfo = iViewerLayoutEditor.getLayoutInfo(appContext, firmwareForPolling.deviceId, Config.LAYOUT_LIST_KEY_PREFIX + "@" + LoginActivity.getServerName(appContext));
                    } else {
                        return;
                    }
                }
                // Reached only after a match, a mismatch or a timeout, and removes the device from
                // cameraPorts.
                setCameraPort(layoutInfo.CameraID, MVaaSAdapter.getInstance(appContext).resolveConnection(layoutInfo.CameraID,  layoutInfo.CameraPort, true), false);
            }
        }
    }
}
