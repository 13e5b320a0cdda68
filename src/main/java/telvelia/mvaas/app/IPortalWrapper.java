/*
 * The void request methods return at once, and each outcome arrives later as a Message; the
 * getters return values directly. Because replies go to the handler from setHandler, setHandler
 * should be called before any request whose reply is awaited.
 */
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
    /**
     * One switch is applied to every camera in the list.
     */
    void setPCode(boolean enabled, List<String> cameraIds);
    /**
     * Overload of queryAllCameras(String) with an extra listMode flag; both return a boolean at
     * once, besides any message sent later.
     */
    boolean queryAllCameras(String account, boolean listMode);
    /** Changes the account password (result 30). */
    void updatePassword(String oldPassword, String newPassword, String confirm);
    void queryShareList();
    void queryCameraStatuses(List<String> cameraIds);
    /**
     * Later replies are delivered to this handler on the thread of its looper.
     */
    void setHandler(Handler handler);
    void queryCameraStatus(String cameraId);
    /** Compares the app version with the newest one (result 18, the upgrade option as obj). */
    void compareAppVersion(String version);
    String getAccountId();
    String getSessionToken();
    /**
     * List form of removeCamera; the one owner id applies to every camera listed.
     */
    void removeCameras(String ownerId, List<String> cameraIds);
    void queryUpgradeInfo();
    /**
     * List form of addCamera; the one owner id applies to every camera listed.
     */
    void addCameras(String ownerId, List<String> cameraIds);
    void undoShareCamera(String[] cameraIds, String[] userIds);
    /**
     * Each pair carries one Boolean answer and the device it concerns.
     */
    void replyShareRelation(List<Pair<Boolean, DeviceInfo>> replies);
    void querySharedStatusList();
    void queryUnreadNotificationCount();
    /** Reads the privacy agreement (result 24). */
    void getPrivacyAgreement();
    /** Logs out and drops the push token (result 7). */
    void logout(String pushToken);
    /** Shares cameras with accounts (result 11). */
    void shareCamera(String[] cameraIds, String[] userIds);
    /** Resends the activation mail (result 23). */
    void resendActivationMail(String account);
    boolean queryAllCameras(String account);
    /** Logs in (result 8). */
    void login(String account, String password);
    /** Adds a camera to the account (result 2). */
    void addCamera(String ownerId, String cameraId);
    void updateDeviceName(String cameraId, String name);
    /** Changes the nickname (result 15). */
    void updateNickname(String nickname);
    /** Deletes the account, given its password (result 31). */
    void deleteAccount(String password);
    void removeCamera(String ownerId, String cameraId);
    void querySharedCamera(String userId);
    /**
     * Maps a result code to a message string; the context is supplied by the caller.
     */
    String getMessage(Context context, int result);
    /**
     * The flag turns the event type named by typeId on or off.
     */
    void updateEventType(String typeId, boolean enabled);
}
