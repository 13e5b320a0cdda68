/*
 * Holds the P2P form state as observable fields bound to the layout, and runs the add and rename
 * requests. validate and applyServerInput check the input and set errorCode. addServer and
 * updateServerName set status to 11 and start background tasks. Their callbacks, onServerAdded and
 * onResult, set status to 12 or 13, map result codes to error codes and save the device list.
 * Results reach the activity through Callback.
 */
package com.telvelia.app;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;

import telvelia.ivewer.app.AddServerTask;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.UpdateServerNameTask;
import telvelia.iviewer2.app.R;

public class AddP2PController implements AddServerTask.Callback, UpdateServerNameTask.Callback {
    public final ObservableField<String> uid, port, userName, serverModel, deviceName;
    public final ObservableBoolean editMode;
    // error codes: 100 device exists, 101 invalid UID, 102 invalid port, 103-108 server errors
    public ObservableInt errorCode = new ObservableInt(0);
    // status: 0 idle, 11 connecting, 12 done, 13 failed
    public ObservableInt status = new ObservableInt(0);
    private Callback callback;
    /**
     * Set only by a 200 in onServerAdded, and reported through onOkClick and isConnected.
     */
    private boolean connected = false;
    /**
     * Cleared when a request starts. It is set by results 403 (add only), 429 and 501, and the
     * activity passes it on as the "update" extra.
     */
    private boolean lockedOut = false;
    /**
     * In edit mode this is the device being edited; in add mode it is a new DeviceInfo. addServer
     * and updateServerName write the entered values into this same object before sending it.
     */
    private final DeviceInfo deviceInfo;

    public interface Callback {
        void onFinished(boolean connected);
        void onRetry();
    }

    private boolean deviceExists(String uid) {
        // The duplicate check runs only in add mode, against the saved device list, so an edited
        // device is never matched against its own entry.
        return !editMode.get() && loadDeviceList().findDevice(uid) != null;
    }

    private boolean isValidUid(String uid) {
        // A UID is accepted only at exactly 20 characters; null fails.
        return uid != null && uid.length() == 20;
    }

    private boolean isValidPort(String port) {
        // The accepted range is 1 to 65535 inclusive: "443" passes, while "0" and "65536" fail.
        return TelveliaUtil.isNumber(port) && Integer.parseInt(port) > 0 && Integer.parseInt(port) < 65536;
    }

    /**
     * Binding adapter for the loading indicator. The ImageView's drawable must be an
     * AnimationDrawable, or the cast throws ClassCastException.
     */
    @BindingAdapter("animation")
    public static void setLoadingAnimation(ImageView imageView, boolean isAnimationStart) {
        AnimationDrawable loadingAnim = (AnimationDrawable) imageView.getDrawable();
        if (isAnimationStart)
            loadingAnim.start();
        else
            loadingAnim.stop();
    }

    @BindingAdapter("errorMessage")
    public static void setErrorMessage(TextView textView, int code) {
        // Codes with no case below, including 0 and 100 to 102, show the generic
        // connection-failure text.
        int messageId = R.string.Failed_to_connect_to_device;
        switch (code) {
            case 103:
                messageId = R.string.User_name_or_password_is_incorrect;
                break;
            case 104:
                messageId = R.string.This_device_doesnt_support_renaming;
                break;
            case 105:
                messageId = R.string.Obtain_authorization_before_editing_device_name_;
                break;
            case 106:
                messageId = R.string.The_station_name_should_under_32_characters;
                break;
            case 107:
                messageId = R.string.Operation_is_not_supported;
                break;
            case 108:
                messageId = R.string.Maximum_5_sessions_are_reached;
                break;
        }
        textView.setText(messageId);
    }

    private void fillFields(final DeviceInfo deviceInfo) {
        uid.set(deviceInfo.UID);
        port.set(String.valueOf(deviceInfo.Port));
        userName.set(deviceInfo.UserName);
        serverModel.set(deviceInfo.ServerModel);
        deviceName.set(deviceInfo.Name);
    }

    /**
     * Callback of UpdateServerNameTask. A 200 writes the returned device into the saved list: in
     * edit mode it replaces the entry under the controller's UID, and in add mode it is appended.
     */
    @Override
    public void onResult(int result, DeviceInfo deviceInfo, boolean chkServerName) {
        if (result == 200) {
            status.set(12);
            DeviceInfoList deviceList = loadDeviceList();
            if (isEditMode())
                deviceList.replaceDevice(this.deviceInfo.UID, deviceInfo);
            else
                deviceList.addDevice(deviceInfo);
            saveDeviceList(deviceList);
            if (isEditMode() && callback != null)
                callback.onRetry();
        } else {
            status.set(13);
            // Result codes with no branch here leave errorCode as it was. Codes 429 and 501 also
            // mark the lockout.
            if (result == 401)
                errorCode.set(103);
            else if (result == 300)
                errorCode.set(104);
            else if (result == 403)
                errorCode.set(105);
            else if (result == 429) {
                errorCode.set(108);
                lockedOut = true;
            }
            else if (result == 501) {
                errorCode.set(106);
                lockedOut = true;
            }
            else if (result == 901 || result == 500) // Internal Server Error
                errorCode.set(107);
        }
    }

    /**
     * Callback of AddServerTask. On success in edit mode, the form fields are refreshed from the
     * returned device before it replaces the stored entry.
     */
    @Override
    public void onServerAdded(int result, DeviceInfo deviceInfo, ArrayList<DeviceInfo> subDevices) {
        if (result == 200) {
            connected = true;
            status.set(12);
            DeviceInfoList deviceList = loadDeviceList();
            if (isEditMode()) {
                fillFields(deviceInfo);
                deviceList.replaceDevice(this.deviceInfo.UID, deviceInfo);
            }
            else
                deviceList.addDevice(deviceInfo);
            saveDeviceList(deviceList);
            if (isEditMode() && callback != null)
                callback.onRetry();
        } else {
            // Unlike onResult, a 403 here marks the lockout too; status 13 is set for every
            // non-200 result.
            if (result == 401)
                errorCode.set(103);
            else if (result == 403) {
                errorCode.set(105);
                lockedOut = true;
            }
            else if (result == 429) {
                errorCode.set(108);
                lockedOut = true;
            }
            status.set(13);
        }
    }

    public void onCancelClick(View view) {
        status.set(0);
    }

    public void onOkClick(View view) {
        // Returns to idle, then passes connected so the activity can tell the caller whether to
        // refresh its list.
        status.set(0);
        if (callback != null)
            callback.onFinished(connected);
    }

    public boolean validate(String uid, String port, String userName, String password) {
        // The checks run in order and stop at the first failure, so a duplicate UID reports 100
        // even when the port is also invalid. On success errorCode goes back to 0.
        if (deviceExists(uid))
            errorCode.set(100);
        else if (!isValidUid(uid))
            errorCode.set(101);
        else if (!isValidPort(port))
            errorCode.set(102);
        else {
            errorCode.set(0);
            return true;
        }
        return false;
    }

    public void addServer(String uid, String port, String userName, String password) {
        // The lockout flag is cleared at each new attempt, so only the latest result decides the
        // "update" extra.
        lockedOut = false;
        status.set(11);
        final DeviceInfo device = deviceInfo;
        device.UID = uid;
        device.Port = Integer.parseInt(port);
        device.UserName = userName;
        device.UserPassword = password;
        device.Type = Config.TYPE_SERVER;
        // Every device sent from here gets Type Config.TYPE_SERVER and the single protocol "tutk".
        // The task runs on the shared thread pool, off the UI thread.
        device.sProtocol = new String[]{"tutk"};
        new AddServerTask(device, this, 1, false, null)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected DeviceInfoList loadDeviceList()
    {
        // Loading and saving both use the application context and Config.iviewerDeviceKey, the
        // same key AlarmListActivity reads.
        return DeviceInfoList.load(TELVELIAApplication.getAppContext(), Config.iviewerDeviceKey);
    }

    public boolean isEditMode() {
        return editMode.get();
    }

    // Edit mode: the fields start with the values of an existing device.
    public AddP2PController(DeviceInfo device) {
        deviceInfo = device;
        uid = new ObservableField<>(device.UID);
        port = new ObservableField<>(String.valueOf(device.Port));
        userName = new ObservableField<>(device.UserName);
        serverModel = new ObservableField<>(device.ServerModel);
        deviceName = new ObservableField<>(device.Name);
        editMode = new ObservableBoolean(true);
    }

    public AddP2PController(String defaultUid, int defaultPort, String defaultUserName) {
        deviceInfo = new DeviceInfo();
        uid = new ObservableField<>(defaultUid);
        port = new ObservableField<>(String.valueOf(defaultPort));
        userName = new ObservableField<>(defaultUserName);
        serverModel = new ObservableField<>("");
        deviceName = new ObservableField<>("");
        editMode = new ObservableBoolean(false);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean matchesOriginal(String uid, String port, String userName, String deviceName) {
        // True only in edit mode when the UID, port and user name equal the bound values but the
        // name differs, for example the same UID with port 443, user admin and a new name.
        return editMode.get() &&
                uid.equals(this.uid.get()) &&
                port.equals(this.port.get()) &&
                userName.equals(this.userName.get()) &&
                !deviceName.equals(this.deviceName.get());
    }

    public boolean isLockedOut() {
        return lockedOut;
    }

    public boolean applyServerInput(String text) {
        // Accepts "UID:port" or a bare UID. With a colon after position 0, both halves must pass,
        // so a 20-character UID followed by ":8080" sets both fields. With no colon (indexOf
        // returns -1), the whole text must be a valid UID and the port is left unchanged. A
        // leading colon also takes the bare-UID branch, on the whole text. Any failure sets 101.
        int colonPos = text.indexOf(":");
        if (colonPos > 0) {
            String uid = text.substring(0, colonPos);
            text = text.substring(colonPos + 1);
            if (isValidUid(uid) && isValidPort(text)) {
                this.uid.set(uid);
                this.port.set(text);
                return true;
            }
        }
        else if (isValidUid(text)) {
            this.uid.set(text);
            return true;
        }
        errorCode.set(101);
        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void saveDeviceList(DeviceInfoList deviceList)
    {
        DeviceInfoList.saveList(TELVELIAApplication.getAppContext(), deviceList, Config.iviewerDeviceKey);
    }

    public void updateServerName(String password, String deviceName) {
        // The password and name are written into the controller's device object before
        // UpdateServerNameTask sends it. The second task argument is an empty string.
        final DeviceInfo copy = deviceInfo;
        copy.UserPassword = password;
        copy.Name = deviceName;
        lockedOut = false;
        status.set(11);
        new UpdateServerNameTask(copy, "", this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
