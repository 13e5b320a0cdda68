package telvelia.mvaas.app;

import android.content.Context;
import android.os.Handler;

import androidx.core.util.Pair;

import java.util.List;

import telvelia.ivewer.app.DeviceInfo;

/**
 * The cloud portal as the screens use it: each request is answered through the handler given to
 * setHandler, with the request's result code as Message.what and the portal status as arg1.
 * Implemented by PortalWrapper and by MVaaSFactory.EmptyPortalWrapper.
 */
public interface IPortalWrapper {
    void queryEventTypes();
    long getLastUpdateTime();
    /** Reads the nickname (result 14, the nickname as obj). */
    void getNickname();
    List<DeviceInfo> getDeviceList();
    void setPCode(boolean favorite, List<String> modCodes);
    boolean queryAllCameras(String deviceId, boolean enabled);
    /** Changes the account password (result 30). */
    void updatePassword(String oldPassword, String newPassword, String confirm);
    void queryShareList();
    void queryCameraStatuses(List<String> deviceIds);
    void setHandler(Handler handler);
    void queryCameraStatus(String modCode);
    /** Compares the app version with the newest one (result 18, the upgrade option as obj). */
    void compareAppVersion(String version);
    String getAccountId();
    String getSessionToken();
    void removeCameras(String groupName, List<String> selectedDevices);
    void queryUpgradeInfo();
    void addCameras(String groupName, List<String> selectedDevices);
    void undoShareCamera(String[] modCodes, String[] deviceNames);
    void replyShareRelation(List<Pair<Boolean, DeviceInfo>> updatedDevices);
    void querySharedStatusList();
    void queryUnreadNotificationCount();
    /** Reads the privacy agreement (result 24). */
    void getPrivacyAgreement();
    /** Logs out and drops the push token (result 7). */
    void logout(String pushToken);
    /** Shares cameras with accounts (result 11). */
    void shareCamera(String[] cameraIds, String[] accounts);
    /** Resends the activation mail (result 23). */
    void resendActivationMail(String account);
    boolean queryAllCameras(String modCode);
    /** Logs in (result 8). */
    void login(String account, String password);
    /** Adds a camera to the account (result 2). */
    void addCamera(String account, String cameraId);
    void updateDeviceName(String region, String server);
    /** Changes the nickname (result 15). */
    void updateNickname(String nickname);
    /** Deletes the account, given its password (result 31). */
    void deleteAccount(String password);
    void removeCamera(String account, String password);
    void querySharedCamera(String modCode);
    String getMessage(Context context, int result);
    void updateEventType(String modCode, boolean online);
}
