/*
 * Lazily created singleton that holds one portal wrapper and one P2P connection helper, and
 * creates the default implementations on the first get call. setHelpers replaces either object, so
 * other implementations, such as the no-op nested classes, can be put in place. Those nested
 * classes do nothing and return neutral values: 0, false, -1, empty strings, empty lists, or null.
 */
package telvelia.mvaas.app;

import android.content.Context;
import android.os.Handler;

import androidx.core.util.Pair;

import com.telvelia.camkeeper.P2PServerInfo;

import java.util.ArrayList;
import java.util.List;

import telvelia.ivewer.app.DeviceInfo;

public class MVaaSFactory {

    /**
     * Every void method does nothing. Queries return false, 0, "" or a new empty list, so callers
     * get no events and no data.
     */
    public static class EmptyPortalWrapper implements IPortalWrapper {

        @Override
        public void queryEventTypes() {
        }

        @Override
        public long getLastUpdateTime() {
            return 0;
        }

        @Override
        public void getNickname() {
        }

        @Override
        public List<DeviceInfo> getDeviceList() {
            return new ArrayList<>();
        }

        @Override
        public void setPCode(boolean enabled, List<String> cameraIds) {
        }

        @Override
        public boolean queryAllCameras(String account, boolean listMode) {
            return false;
        }

        @Override
        public void updatePassword(String oldPassword, String newPassword, String confirm) {
        }

        @Override
        public void queryShareList() {
        }

        @Override
        public void queryCameraStatuses(List<String> cameraIds) {
        }

        @Override
        public void setHandler(Handler handler) {
        }

        @Override
        public void queryCameraStatus(String cameraId) {
        }

        @Override
        public void compareAppVersion(String version) {
        }

        @Override
        public String getAccountId() {
            return "";
        }

        @Override
        public String getSessionToken() {
            return "";
        }

        @Override
        public void removeCameras(String ownerId, List<String> cameraIds) {
        }

        @Override
        public void queryUpgradeInfo() {
        }

        @Override
        public void addCameras(String ownerId, List<String> cameraIds) {
        }

        @Override
        public void undoShareCamera(String[] cameraIds, String[] userIds) {
        }

        @Override
        public void replyShareRelation(List<Pair<Boolean, DeviceInfo>> replies) {
        }

        @Override
        public void querySharedStatusList() {
        }

        @Override
        public void queryUnreadNotificationCount() {
        }

        @Override
        public void getPrivacyAgreement() {
        }

        @Override
        public void logout(String pushToken) {
        }

        @Override
        public void shareCamera(String[] cameraIds, String[] userIds) {
        }

        @Override
        public void resendActivationMail(String account) {
        }

        @Override
        public boolean queryAllCameras(String account) {
            return false;
        }

        @Override
        public void login(String account, String password) {
        }

        @Override
        public  void addCamera(String ownerId, String cameraId) {
        }

        @Override
        public void updateDeviceName(String cameraId, String name) {
        }

        @Override
        public void updateNickname(String nickname) {
        }

        @Override
        public void deleteAccount(String password) {
        }

        @Override
        public void removeCamera(String ownerId, String cameraId) {
        }

        @Override
        public void querySharedCamera(String userId) {
        }

        @Override
        public String getMessage(Context context, int result) {
            return "";
        }

        @Override
        public void updateEventType(String typeId, boolean enabled) {
        }
    }

    /**
     * Returns -1 from startSession, false from the status checks and null from getDeviceToken and
     * getRollingInfo, so callers must handle those results.
     */
    public static class EmptyConnectionHelper implements IP2PConnectionHelper {

        @Override
        public void stop() {
        }

        @Override
        public void setUserInfo(UserInfoCollection userInfo) {
        }

        @Override
        public void connect(String accountId, String sessionToken, String region, String deviceToken, P2PServerInfo[] serverInfo) {
        }

        @Override
        public int startSession(String deviceToken, int commandVersion, boolean compress) {
            return -1;
        }

        @Override
        public boolean isRegistered(String deviceToken) {
            return false;
        }

        @Override
        public boolean isOnline(String deviceToken) {
            return false;
        }

        @Override
        public void disconnect(String modCode) {
        }

        @Override
        public String getDeviceToken(String modCode) {
            return null;
        }

        @Override
        public RollingInfo getRollingInfo(String startTime, String endTime) {
            return null;
        }
    }

    /**
     * Created on the first call and reused after that. The instance is held in a static field for
     * the life of the process.
     */
    public static MVaaSFactory getInstance() {

        if (null == s_instance) {
            s_instance = new MVaaSFactory();
        }

        return s_instance;
    }

    /**
     * The context is used only when the helper is first created. Later calls return the same
     * helper whatever context they pass.
     */
    public IP2PConnectionHelper getP2PConnectionHelper(Context context) {

        if (null == p2pConnectionHelper) {
            p2pConnectionHelper = new P2PConnectionHelper(context);
        }

        return p2pConnectionHelper;
    }

    public IPortalWrapper getPortalWrapper(Context context) {

        if (null == portalWrapper) {
            portalWrapper = new PortalWrapper(context);
        }

        return portalWrapper;
    }

    /**
     * Passing null for either argument makes the next matching get call create a fresh default
     * object with that call's context.
     */
    public void setHelpers(IPortalWrapper portal, IP2PConnectionHelper connectionHelper) {

        portalWrapper = portal;
        p2pConnectionHelper = connectionHelper;
    }

    private static MVaaSFactory s_instance = null;
    private IP2PConnectionHelper p2pConnectionHelper;
    private IPortalWrapper portalWrapper;
}
