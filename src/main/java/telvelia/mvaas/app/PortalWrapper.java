/*
 * Wraps a portal web service for an Android camera viewer and reports every outcome asynchronously
 * as Handler messages. Public methods turn each request into a numbered action; enqueueAction
 * records the latest one as pendingTask, and executeAction sends it through PortalService with a
 * matching Retrofit callback. Most callbacks take the status from the body on HTTP 200 and use
 * 2000 otherwise or on a transport failure, then post it through notifyResult, where the message
 * what names the action. A body status of 11 instead starts reLogin with the saved account and
 * password. When that login succeeds, the pending task and any unsent logs are replayed; when it
 * fails, resetSession clears the session and reports what 19. saveLoginSession stores cookies and
 * tokens in the service and in encrypted preferences, and parseCameraList merges the camera list
 * into the saved device list and camera layouts.
 */
package telvelia.mvaas.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.OldLayoutInfo;
import com.telvelia.camkeeper.P2PServerInfo;
import com.telvelia.camkeeper.TelveliaJNILib;
import com.telvelia.util.AlphanumComparator;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.mvaas.app.retrofit.PortalService;
import telvelia.mvaas.app.retrofit.response.AppVersionResponse;
import telvelia.mvaas.app.retrofit.response.BaseResponse;
import telvelia.mvaas.app.retrofit.response.BaseResponse2;
import telvelia.mvaas.app.retrofit.response.CameraInfoResponse;
import telvelia.mvaas.app.retrofit.response.DeviceOnlineStatusResponse;
import telvelia.mvaas.app.retrofit.response.GrantTokenResponse;
import telvelia.mvaas.app.retrofit.response.LoginExResponse;
import telvelia.mvaas.app.retrofit.response.LoginResponse;
import telvelia.mvaas.app.retrofit.response.MuteUntilResponse;
import telvelia.mvaas.app.retrofit.response.NicknameResponse;
import telvelia.mvaas.app.retrofit.response.NotificationResponse;
import telvelia.mvaas.app.retrofit.response.PrivacyAgreementResponse;
import telvelia.mvaas.app.retrofit.response.QueryAllCameraResponse;
import telvelia.mvaas.app.retrofit.response.QueryEventTypesResponse;
import telvelia.mvaas.app.retrofit.response.QueryShareListResponse;
import telvelia.mvaas.app.retrofit.response.QuerySharedCameraResponse;
import telvelia.mvaas.app.retrofit.response.SetPCodeResponse;
import telvelia.mvaas.app.retrofit.response.SharedStatusResponse;
import telvelia.mvaas.app.retrofit.response.UnreadNotificationResponse;
import telvelia.mvaas.app.retrofit.response.UpdateEventTypeResponse;
import telvelia.mvaas.app.retrofit.response.UpgradeInfoResponse;
import telvelia.mvaas.app.retrofit.response.UserInfo;
import telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareData;
import telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareManager;

/**
 * Results come back only as messages on the Handler passed to setHandler, so callers must set it
 * before issuing any request or the results are dropped.
 */
public class PortalWrapper implements IPortalWrapper {
    /**
     * Sent again by reLogin, and used as the suffix of the per-account preference keys for layouts
     * and the device list (for example the layout key plus "@" plus this value). It is loaded
     * decrypted at construction and blanked after a successful logout or account deletion.
     */
    protected String account;
    /**
     * Rebuilt from the server list on every successful parseCameraList; getP2PServers hands out a
     * copy, so callers cannot change this list.
     */
    private ArrayList<P2PServerInfo> p2pServers = new ArrayList();
    /**
     * Kept in memory so reLogin can resend it. resetSession blanks it, so any relogin after a
     * reset sends an empty password.
     */
    protected String password;
    /**
     * Set by updateDeviceName next to pendingTask so that the rename callback still knows the uid
     * and the new name. It is cleared only after the portal accepts the rename.
     */
    private PendingTask pendingRenameTask;
    /**
     * Target of notifyResult; while it is null, every result is dropped without any error.
     */
    private Handler callbackHandler;
    /**
     * Receives grant-token replies from loginEx and from the grantToken action; it may be null,
     * and every call site checks for that.
     */
    private GrantTokenCallback grantTokenCallback;
    /**
     * Created in initServices on the constructing thread. loginCallback uses it to delay the
     * replay of the pending task after a relogin.
     */
    protected Handler postHandler;
    /**
     * Filled by the share-list callback and passed as the result object itself, not as a copy, so
     * a receiver that keeps it sees it cleared by the next query.
     */
    private ArrayList<SharedUserInfo> sharedUsers = new ArrayList();
    /**
     * Holds only the devices that came with a non-empty confirm token in the last parsed camera
     * list; getDeviceList returns a copy.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList();
    /**
     * Despite its name, it collects the ownerId of each shared device in the last parse, and it is
     * cleared together with devices.
     */
    private HashSet<String> ownedDeviceIds = new HashSet();
    /**
     * Chooses whether a camera-list result is reported as what 20 or what 0. queryAllCameras sets
     * it before the request, and the callback reads it when the reply arrives.
     */
    private boolean cameraListMode = false;
    /**
     * executeAction sets it for actions 1 to 6, and the add, remove and status callbacks read it
     * when their reply arrives. It therefore reflects the camera action started most recently:
     * true means the first reply entry and a single id are reported, false means a list.
     */
    private boolean singleCameraMode = false;
    /**
     * Maps a status code to a localized message; built once by initErrorMessages and read by
     * getMessage.
     */
    private HashMap<Integer, String> errorMessages;
    /**
     * Rebuilt by sharedCameraCallback and sorted by name; the same list object is passed as the
     * result of what 13.
     */
    public ArrayList<SharedDeviceInfo> sharedDevices = new ArrayList();
    /**
     * Rebuilt by sharedStatusCallback and passed by reference as the result of what 17.
     */
    public ArrayList<SharedDeviceStatus> sharedDeviceStatuses = new ArrayList();
    /**
     * The action most recently passed to enqueueAction. Only this one is replayed after a
     * successful relogin, so a request that drew status 11 is repeated only if nothing else was
     * issued after it.
     */
    protected PendingTask pendingTask;
    /**
     * Carries the HTTP calls and holds the cookie, CORS token, CSRF token and server time of the
     * current session.
     */
    protected PortalService portalService;
    /**
     * True from reLogin until the login reply arrives. It tells loginCallback to replay or reset
     * instead of reporting what 8 to the caller.
     */
    protected boolean reloginPending = false;
    /**
     * Set in initServices; reportHolePunchTime uses it to read the active network type.
     */
    private ConnectivityManager connectivityManager = null;

    /**
     * Serves both explicit logins and relogins and tells them apart by reloginPending; the flag is
     * reset before either branch runs, so a later status 11 can start a new relogin.
     */
    Callback loginCallback = new Callback<LoginResponse>() {
        public void onFailure(Call<LoginResponse> call, Throwable th) {
            if (PortalWrapper.this.reloginPending) {
                PortalWrapper.this.reloginPending = false;
                // A relogin that fails at the transport level ends the session through
                // resetSession and is reported as what 19 with status 2000.
                PortalWrapper.this.resetSession(2000);
                return;
            }
            PortalWrapper.this.notifyResult(8, 2000, (Object) null);
        }

        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
            int status;
            // Stays false unless the service reports server time 0 before the new session is
            // saved.
            boolean isNewRegister = false;

            if (response.code() == 200) {
                status = ((LoginResponse) response.body()).status;
                if (status == 0) {
                    // The service still reports 0 here only when it holds no earlier session time,
                    // for example after resetSession or a logout set it to 0. A relogin in that
                    // state ends in resetSession(-1000) instead of a replay.
                    if (PortalWrapper.this.portalService.getServerTime() == 0) {
                        isNewRegister = true;
                    }
                    // The session is saved before any replay below, so the pending task and logs
                    // go out with the new cookie and tokens.
                    saveLoginSession(response.headers(), (LoginResponse) response.body());
                }
            } else {
                // A reply other than HTTP 200 counts as status 2000, the code getMessage maps to
                // the connection-failure text.
                status = 2000;
            }
            if (PortalWrapper.this.reloginPending) {
                PortalWrapper.this.reloginPending = false;
                if (status == 0) {
                    if (isNewRegister) {
                        PortalWrapper.this.resetSession(-1000);
                    } else {
                        if (PortalWrapper.this.pendingTask != null) {
                            // The replay waits 1500 ms on postHandler and calls executeAction
                            // directly, so pendingTask keeps the same action and it can be
                            // replayed again by a later relogin.
                            PortalWrapper.this.postHandler.postDelayed(new PendingTaskRunnable(PortalWrapper.this.pendingTask), 1500);
                        }
                        if (!PortalWrapper.this.pendingLogs.isEmpty()) {
                            // The logs are copied before the shared list is cleared, so the
                            // runnable posts exactly the ones queued at this point.
                            PortalWrapper.this.postHandler.post(new PendingLogRunnable(new ArrayList(PortalWrapper.this.pendingLogs)));
                            PortalWrapper.this.pendingLogs.clear();
                        }
                    }
                } else {
                    // A relogin refused by the server, for example with status 211, is reported as
                    // what 19 with that status after the session is wiped.
                    PortalWrapper.this.resetSession(status);
                }
            } else {
                // An ordinary login reports what 8 with the status, and with no result object.
                PortalWrapper.this.notifyResult(8, status, (Object) null);
            }
        }
    };
    /**
     * Login variant whose reply also carries the camera list and a grant-token reply. It never
     * replays a pending task or resets the session; it only reports what 27.
     */
    Callback loginExCallback = new Callback<LoginExResponse>() {
        public void onFailure(Call<LoginExResponse> call, Throwable th) {
            // On a transport failure, the grant-token listener also receives null, so both
            // listeners get an answer.
            PortalWrapper.this.notifyResult(27, 2000, (Object) null);
            if (grantTokenCallback != null) {
                grantTokenCallback.onResult(null);
            }
        }

        public void onResponse(Call<LoginExResponse> call, Response<LoginExResponse> response) {
            int status;
            if (response.code() == 200) {
                status = response.body().loginResponse.status;
                if (status == 0) {
                    // The session is saved first, and parseCameraList then builds its preference
                    // keys from the account that loginEx already stored.
                    saveLoginSession(response.headers(), response.body().loginResponse);
                    parseCameraList(response.body().queryAllDeviceResponse);
                    // The grant-token listener is called only when the login status is 0; any
                    // other status reaches it through no path here.
                    if (grantTokenCallback != null)
                        grantTokenCallback.onResult(response.body().grantTokenResponse);
                }
            } else {
                status = 2000;
            }
            // The whole body is passed as the result. For a reply that is not successful,
            // Retrofit's body() is null, so the receiver must handle a null object.
            PortalWrapper.this.notifyResult(27, status, response.body());
        }
    };

    /**
     * Handles the reply to action 7. By the time this runs, executeAction has already removed the
     * stored cookie and tokens and cleared them in the service.
     */
    Callback logoutCallback = new Callback<BaseResponse>() {
        public void onFailure(Call<BaseResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(7, 2000, (Object) null);
        }

        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            int status;
            if (response.code() == 200) {
                status = ((BaseResponse) response.body()).status;
                if (status == 0) {
                    // Removes the saved credentials and the three privacy flags that
                    // privacyAgreementCallback writes, then blanks the in-memory account and
                    // password.
                    SharedPreferencesUtils.remove(PortalWrapper.this.context, Config.PREF_ACCOUNT, "user");
                    SharedPreferencesUtils.remove(PortalWrapper.this.context, Config.PREF_ACCOUNT, "password");
                    SharedPreferencesUtils.remove(PortalWrapper.this.context, Config.PREF_PRIVACY, "SERVICE_AGREEMENT");
                    SharedPreferencesUtils.remove(PortalWrapper.this.context, Config.PREF_PRIVACY, "DIAGNOSTIC_ANALYSIS");
                    SharedPreferencesUtils.remove(PortalWrapper.this.context, Config.PREF_PRIVACY, "DATA_COLLECTION");
                    PortalWrapper.this.account = "";
                    PortalWrapper.this.password = "";
                } else if (status == 11) {
                    // Status 11 triggers a relogin and sends no result now. The logout is still
                    // the pending task, so it runs again once the login succeeds.
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                // The HTTP code goes into the server log text, for example "Connect Server
                // Failed(503)".
                TelveliaUtil.logToServer("Logout", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(7, status, (Object) null);
        }
    };
    /**
     * Shared by actions 2 and 5; singleCameraMode at reply time decides between a single id (what
     * 2) and a list of pairs (what 5).
     */
    Callback addCameraCallback = new Callback<CameraInfoResponse>() {
        public void onFailure(Call<CameraInfoResponse> call, Throwable th) {
            PortalWrapper portalWrapper = PortalWrapper.this;
            // A transport failure reports what 2 or what 5 with status 2000 and a null result.
            portalWrapper.notifyResult(portalWrapper.singleCameraMode ? 2 : 5, 2000, (Object) null);
        }

        public void onResponse(Call<CameraInfoResponse> call, Response<CameraInfoResponse> response) {
            int status;
            List cameraList = null;
            String cameraId = null;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    if (response.body().cameraInfos != null) {
                        if (PortalWrapper.this.singleCameraMode) {
                            // Only the first entry is read. Substatus 300 counts as success and
                            // leaves status 0; any other substatus, such as 314, becomes the
                            // reported status.
                            CameraInfoResponse.CameraInfo cameraInfo = response.body().cameraInfos.get(0);
                            cameraId = cameraInfo.cameraId;
                            status = cameraInfo.substatus != 300 ? cameraInfo.substatus : status;
                        } else {
                            // List mode returns a (cameraId, substatus) pair for every entry, and
                            // the overall status stays the body status, so callers must check each
                            // pair.
                            cameraList = new ArrayList();
                            for (CameraInfoResponse.CameraInfo cameraInfo : response.body().cameraInfos) {
                                cameraList.add(new Pair<>(cameraInfo.cameraId, cameraInfo.substatus));
                            }
                        }
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("AddCamera", "status", "Connect Server Failed(" + response.code() + ")");
            }
            if (PortalWrapper.this.singleCameraMode) {
                PortalWrapper.this.notifyResult(2, status, (Object) cameraId);
            } else {
                PortalWrapper.this.notifyResult(5, status, (Object) cameraList);
            }
        }
    };
    /**
     * Shared by actions 3 and 6; here substatus 301 is the success value.
     */
    Callback removeCameraCallback = new Callback<CameraInfoResponse>() {
        public void onFailure(Call<CameraInfoResponse> call, Throwable th) {
            PortalWrapper portalWrapper = PortalWrapper.this;
            portalWrapper.notifyResult(portalWrapper.singleCameraMode ? 3 : 6, 2000, (Object) null);
        }

        public void onResponse(Call<CameraInfoResponse> call, Response<CameraInfoResponse> response) {
            int status;
            List removedIds = null;
            String cameraId = null;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    if (response.body().cameraInfos != null) {
                        if (PortalWrapper.this.singleCameraMode) {
                            CameraInfoResponse.CameraInfo cameraInfo = response.body().cameraInfos.get(0);
                            cameraId = cameraInfo.cameraId;
                            // With substatus 301 the reported status stays 0; with any other
                            // value, for example 312, that value becomes the status of what 3.
                            status = cameraInfo.substatus != 301 ? cameraInfo.substatus : status;
                        } else {
                            removedIds = new ArrayList();
                            for (CameraInfoResponse.CameraInfo cameraInfo : response.body().cameraInfos) {
                                // List mode returns only the ids that have substatus 301; the
                                // other entries are dropped without their codes.
                                if (cameraInfo.substatus == 301) {
                                    removedIds.add(cameraInfo.cameraId);
                                }
                            }
                        }
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("RemoveCamera", "status", "Connect Server Failed(" + response.code() + ")");
            }
            if (PortalWrapper.this.singleCameraMode) {
                PortalWrapper.this.notifyResult(3, status, (Object) cameraId);
            } else {
                PortalWrapper.this.notifyResult(6, status, (Object) removedIds);
            }
        }
    };
    /**
     * Shared by actions 1 and 4, with the same single or list choice as the add and remove
     * callbacks.
     */
    Callback cameraStatusCallback = new Callback<CameraInfoResponse>() {
        public void onFailure(Call<CameraInfoResponse> call, Throwable th) {
            PortalWrapper portalWrapper = PortalWrapper.this;
            portalWrapper.notifyResult(portalWrapper.singleCameraMode ? 1 : 4, 2000, (Object) null);
        }

        public void onResponse(Call<CameraInfoResponse> call, Response<CameraInfoResponse> response) {
            int status;
            List cameraIds = null;
            String cameraId = null;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    if (response.body().cameraInfos != null) {
                        if (PortalWrapper.this.singleCameraMode) {
                            CameraInfoResponse.CameraInfo cameraInfo = response.body().cameraInfos.get(0);
                            cameraId = cameraInfo.cameraId;
                            // Substatus 315, or 316 with an empty camera id, keeps status 0; any
                            // other substatus replaces it. For example, 316 with a non-empty id
                            // gives 316, and 316 with an empty id gives 0.
                            status = (cameraInfo.substatus != 315 && (cameraInfo.substatus != 316 || !cameraId.isEmpty())) ? cameraInfo.substatus : status;
                        } else {
                            cameraIds = new ArrayList();
                            for (CameraInfoResponse.CameraInfo cameraInfo : response.body().cameraInfos) {
                                // List mode returns the ids that pass the same test, so the list
                                // can contain an empty id for a 316 entry.
                                if (cameraInfo.substatus == 315 || (cameraInfo.substatus == 316 && cameraInfo.cameraId.isEmpty())) {
                                    cameraIds.add(cameraInfo.cameraId);
                                }
                            }
                        }
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("GetCameraStatus", "status", "Connect Server Failed(" + response.code() + ")");
            }
            if (PortalWrapper.this.singleCameraMode) {
                PortalWrapper.this.notifyResult(1, status, (Object) cameraId);
            } else {
                PortalWrapper.this.notifyResult(4, status, (Object) cameraIds);
            }
        }
    };
    /**
     * The notification callbacks (what 28, 29, 36, 37 and 38) never start a relogin on status 11;
     * they pass the raw body, which is null for an unsuccessful reply.
     */
    Callback notificationCallback = new Callback<NotificationResponse>() {
        public void onFailure(Call<NotificationResponse> call, Throwable th) {
            notifyResult(28, 2000, (Object) null);
        }

        @Override
        public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
            int status = 2000;
            if (response.code() == 200)
                status = response.body().status;

            notifyResult(28, status, response.body());
        }
    };
    /**
     * Result of action 29, which marks a single notification as read.
     */
    Callback readNotificationCallback = new Callback<BaseResponse2>() {
        public void onFailure(Call<BaseResponse2> call, Throwable t) {
            notifyResult(29, 2000, null);
        }

        public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
            int status = 2000;
            if (response.code() == 200)
                status = response.body().status;

            notifyResult(29, status, response.body());
        }
    };
    /**
     * Result of action 38; this callback follows the same pattern as the other notification
     * callbacks.
     */
    Callback deleteNotificationCallback = new Callback<BaseResponse2>() {
        public void onFailure(Call<BaseResponse2> call, Throwable t) {
            notifyResult(38, 2000, null);
        }

        public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
            int status = 2000;
            if (response.code() == 200)
                status = response.body().status;

            notifyResult(38, status, response.body());
        }
    };
    /**
     * Result of action 36, which marks all notifications as read.
     */
    Callback readAllNotificationsCallback = new Callback<BaseResponse2>() {
        public void onFailure(Call<BaseResponse2> call, Throwable t) {
            notifyResult(36, 2000, null);
        }

        public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
            int status = 2000;
            if (response.code() == 200)
                status = response.body().status;

            notifyResult(36, status, response.body());
        }
    };
    /**
     * Result of action 41; the result object is the muteNotifUntil value, and it is null unless
     * the reply is HTTP 200.
     */
    Callback muteCallback = new Callback<MuteUntilResponse>() {
        @Override
        public void onFailure(Call<MuteUntilResponse> call, Throwable t) {
            notifyResult(41, 2000, null);
        }

        @Override
        public void onResponse(Call<MuteUntilResponse> call, Response<MuteUntilResponse> response) {
            int status = 2000;
            if (response.code() == 200)
                status = response.body().status2;

            // The result is taken from status2, not status.
            notifyResult(41, status, response.code() == 200 ? response.body().muteNotifUntil : null);
        }
    };
    /**
     * Result of action 40. Like muteCallback, it reads status2 and returns muteNotifUntil only on
     * HTTP 200.
     */
    Callback muteUntilCallback = new Callback<MuteUntilResponse>() {
        @Override
        public void onFailure(Call<MuteUntilResponse> call, Throwable t) {
            notifyResult(40, 2000, null);
        }

        @Override
        public void onResponse(Call<MuteUntilResponse> call, Response<MuteUntilResponse> response) {
            int status = 2000;
            if (response.code() == 200)
                status = response.body().status2;

            notifyResult(40, status, response.code() == 200 ? response.body().muteNotifUntil : null);
        }
    };
    Callback unreadNotificationCallback = new Callback<UnreadNotificationResponse>() {
        public void onFailure(Call<UnreadNotificationResponse> call, Throwable t) {
            // On failure, and on any reply that is not 200, the result is the Integer 0 rather
            // than null, so a receiver can unbox it without a check.
            notifyResult(39, 2000, 0);
        }

        public void onResponse(Call<UnreadNotificationResponse> call, Response<UnreadNotificationResponse> response) {
            int status = 2000;
            if (response.code() == 200)
                status = response.body().status;

            // On HTTP 200 the result is the count from the body.
            notifyResult(39, status, response.code() == 200 ? response.body().count : 0);
        }
    };
    /**
     * Result of action 37, which deletes all notifications.
     */
    Callback clearNotificationCallback = new Callback<BaseResponse2>() {
        public void onFailure(Call<BaseResponse2> call, Throwable t) {
            notifyResult(37, 2000, null);
        }

        public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
            int status = 2000;
            if (response.code() == 200)
                status = response.body().status;

            notifyResult(37, status, response.body());
        }
    };
    /**
     * Handles action 0. cameraListMode, read when the reply arrives, selects what 20 or what 0.
     */
    Callback queryAllCameraCallback = new Callback<QueryAllCameraResponse>() {
        public void onFailure(Call<QueryAllCameraResponse> call, Throwable th) {
            PortalWrapper portalWrapper = PortalWrapper.this;
            portalWrapper.notifyResult(portalWrapper.cameraListMode ? 20 : 0, 2000, (Object) null);
        }

        public void onResponse(Call<QueryAllCameraResponse> call, Response<QueryAllCameraResponse> response) {
            List list;
            int status;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    // parseCameraList updates the saved devices and layouts as a side effect and
                    // returns the sorted device ids (the NVR ids, plus the layout key when plain
                    // cameras exist).
                    list = parseCameraList(response.body());
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                } else {
                    list = null;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("QueryAllCamera", "status", "Connect Server Failed(" + response.code() + ")");
                list = null;
            }
            PortalWrapper portalWrapper = PortalWrapper.this;
            // Status 0 with a null list cannot occur here, because parseCameraList returns null
            // only for a non-zero status.
            portalWrapper.notifyResult(portalWrapper.cameraListMode ? 20 : 0, status, (Object) list);
        }
    };
    /**
     * Handles action 10 and rebuilds sharedUsers from the reply.
     */
    Callback shareListCallback = new Callback<QueryShareListResponse>() {
        public void onFailure(Call<QueryShareListResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(10, 2000, (Object) null);
        }

        public void onResponse(Call<QueryShareListResponse> call, Response<QueryShareListResponse> response) {
            int status;
            // The list is cleared first, so a failed or refused query still reports an empty list
            // rather than stale users.
            PortalWrapper.this.sharedUsers.clear();
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    if (response.body().userInfos != null) {
                        for (UserInfo userInfo : response.body().userInfos) {
                            SharedUserInfo sharedUserInfo = new SharedUserInfo();
                            sharedUserInfo.UserID = userInfo.userId;
                            sharedUserInfo.NickName = userInfo.nickname;
                            for (UserInfo.CameraInfo cameraInfo : userInfo.cameraInfos) {
                                // Each pair is (cameraId, shareStatus) and uses the SHARE_STATUS
                                // values defined in SharedDeviceInfo.
                                Pair<String, Integer> pair = new Pair<>(cameraInfo.cameraId, cameraInfo.shareStatus);
                                sharedUserInfo.CameraInfo.add(pair);
                            }
                            PortalWrapper.this.sharedUsers.add(sharedUserInfo);
                        }
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("QueryShareList", "status", "Connect Server Failed(" + response.code() + ")");
            }
            // The result is the field itself, so later queries change the list a receiver holds.
            PortalWrapper.this.notifyResult(10, status, (Object) PortalWrapper.this.sharedUsers);
        }
    };
    /**
     * Handles action 11 and reports per-pair outcomes as ShareDeviceFailInfo entries.
     */
    Callback shareCameraCallback = new Callback<CameraInfoResponse>() {
        public void onFailure(Call<CameraInfoResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(11, 2000, (Object) null);
        }

        public void onResponse(Call<CameraInfoResponse> call, Response<CameraInfoResponse> response) {
            int status;
            List failInfos = null;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    if (response.body().shareDeviceInfos != null) {
                        failInfos = new ArrayList();
                        for (CameraInfoResponse.CameraInfo cameraInfo : response.body().shareDeviceInfos) {
                            // The status becomes the first non-zero substatus in reply order; for
                            // example, substatuses 0, 610 and 611 give status 610. Every entry
                            // goes into the list whether it failed or not.
                            if (status == 0) {
                                status = cameraInfo.substatus;
                            }
                            ShareDeviceFailInfo shareDeviceFailInfo = new ShareDeviceFailInfo();
                            shareDeviceFailInfo.DeviceID = cameraInfo.cameraId;
                            shareDeviceFailInfo.UserID = cameraInfo.userId;
                            shareDeviceFailInfo.Substatus = cameraInfo.substatus;
                            failInfos.add(shareDeviceFailInfo);
                        }
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("ShareCamera", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(11, status, failInfos);
        }
    };
    /**
     * Handles action 12 with the same rule as sharing: the first non-zero substatus wins, and
     * every entry is listed.
     */
    Callback undoShareCallback = new Callback<CameraInfoResponse>() {
        public void onFailure(Call<CameraInfoResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(12, 2000, (Object) null);
        }

        public void onResponse(Call<CameraInfoResponse> call, Response<CameraInfoResponse> response) {
            int status;
            List failInfos = null;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    if (response.body().shareDeviceInfos != null) {
                        failInfos = new ArrayList();
                        for (CameraInfoResponse.CameraInfo cameraInfo : response.body().shareDeviceInfos) {
                            if (status == 0) {
                                status = cameraInfo.substatus;
                            }
                            ShareDeviceFailInfo shareDeviceFailInfo = new ShareDeviceFailInfo();
                            shareDeviceFailInfo.DeviceID = cameraInfo.cameraId;
                            shareDeviceFailInfo.UserID = cameraInfo.userId;
                            shareDeviceFailInfo.Substatus = cameraInfo.substatus;
                            failInfos.add(shareDeviceFailInfo);
                        }
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("UndoShareCamera", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(12, status, failInfos);
        }
    };
    /**
     * Handles action 9. There is no special case for status 0; the reply's deviceInfos are passed
     * for any status on HTTP 200.
     */
    Callback replyShareCallback = new Callback<CameraInfoResponse>() {
        public void onFailure(Call<CameraInfoResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(9, 2000, (Object) null);
        }

        public void onResponse(Call<CameraInfoResponse> call, Response<CameraInfoResponse> response) {
            int status;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("ReplyShareRelation", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(9, status, response.code() == 200 ? response.body().deviceInfos : null);
        }
    };
    /**
     * Handles action 13 and rebuilds sharedDevices from the reply.
     */
    Callback sharedCameraCallback = new Callback<QuerySharedCameraResponse>() {
        public void onFailure(Call<QuerySharedCameraResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(13, 2000, (Object) null);
        }

        public void onResponse(Call<QuerySharedCameraResponse> call, Response<QuerySharedCameraResponse> response) {
            int status;
            PortalWrapper.this.sharedDevices.clear();
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    // A missing userInfo or camera list leaves the list empty, and it is still
                    // reported with status 0.
                    if (!(response.body().userInfo == null || response.body().userInfo.cameraInfos == null)) {
                        for (UserInfo.CameraInfo cameraInfo : response.body().userInfo.cameraInfos) {
                            SharedDeviceInfo sharedDeviceInfo = new SharedDeviceInfo();
                            // The type comes from the shape of the id alone, through isNvrName;
                            // the server sends no type.
                            sharedDeviceInfo.Type = TelveliaUtil.isNvrName(cameraInfo.cameraId) ? Config.DEVICE_TYPE_NVR : Config.DEVICE_TYPE_CAMERA;
                            sharedDeviceInfo.CameraID = cameraInfo.cameraId;
                            sharedDeviceInfo.ShareStatus = cameraInfo.shareStatus;
                            sharedDeviceInfo.Name = cameraInfo.deviceName;
                            PortalWrapper.this.sharedDevices.add(sharedDeviceInfo);
                        }
                    }
                    // The list is sorted by lower-cased Name through AlphanumComparator, only when
                    // the status is 0.
                    Collections.sort(PortalWrapper.this.sharedDevices, new AlphanumComparator() {
                        public int compare(Object first, Object second) {
                            SharedDeviceInfo sharedDeviceInfo = (SharedDeviceInfo) first;
                            SharedDeviceInfo sharedDeviceInfo2 = (SharedDeviceInfo) second;
                            return super.compare(sharedDeviceInfo.Name.toLowerCase(), sharedDeviceInfo2.Name.toLowerCase());
                        }
                    });
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("QuerySharedCamera", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(13, status, (Object) PortalWrapper.this.sharedDevices);
        }
    };
    /**
     * Handles action 14; the nickname is returned only on HTTP 200.
     */
    Callback nicknameCallback = new Callback<NicknameResponse>() {
        public void onFailure(Call<NicknameResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(14, 2000, (Object) null);
        }

        public void onResponse(Call<NicknameResponse> call, Response<NicknameResponse> response) {
            int status;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("GetNickname", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(14, status, response.code() == 200 ? (Object) response.body().nickname : null);
        }
    };
    /**
     * Handles action 15 and reports only the status.
     */
    Callback updateNicknameCallback = new Callback<NicknameResponse>() {
        public void onFailure(Call<NicknameResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(15, 2000, (Object) null);
        }

        public void onResponse(Call<NicknameResponse> call, Response<NicknameResponse> response) {
            int status;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("UpdateNickname", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(15, status, (Object) null);
        }
    };
    /**
     * Handles action 16. Local names change only after the portal accepts the rename.
     */
    Callback updateDeviceNameCallback = new Callback<BaseResponse>() {
        public void onFailure(Call<BaseResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(16, 2000, (Object) null);
        }

        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            int status;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    // pendingRenameTask survives a relogin because it is cleared only on success
                    // here, so a replayed rename still updates the local copies.
                    if (PortalWrapper.this.pendingRenameTask != null) {
                        String uid = (String) PortalWrapper.this.pendingRenameTask.args.get(0);
                        String name = (String) PortalWrapper.this.pendingRenameTask.args.get(1);
                        // NVR branch: the saved device list is reloaded and the entry is rebuilt
                        // with the new name, copying IP, credentials, owner, confirm token and the
                        // crowd-control flag. Port is forced to 0 and Protocol to 1; any field not
                        // copied takes the DeviceInfo default.
                        if (TelveliaUtil.isNvrName(uid)) {
                            String listKey = Config.mvaasDeviceKey + "@" + PortalWrapper.this.account;
                            DeviceInfoList deviceList = DeviceInfoList.load(PortalWrapper.this.context, listKey);
                            DeviceInfo oldDevice = deviceList.findDevice(uid);
                            if (oldDevice != null) {
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.UID = uid;
                                deviceInfo.Name = name;
                                deviceInfo.IP = oldDevice.IP;
                                deviceInfo.UserName = oldDevice.UserName;
                                deviceInfo.UserPassword = oldDevice.UserPassword;
                                deviceInfo.Port = 0;
                                deviceInfo.Type = Config.DEVICE_TYPE_NVR;
                                deviceInfo.Protocol = 1;
                                deviceInfo.OwnerID = oldDevice.OwnerID;
                                deviceInfo.ConfirmToken = oldDevice.ConfirmToken;
                                deviceInfo.supportCrowdControl = oldDevice.supportCrowdControl;
                                deviceList.updateDevice(deviceInfo);
                                DeviceInfoList.saveList(PortalWrapper.this.context, deviceList, listKey);
                                // The selected device is set to oldDevice, the entry as it was
                                // loaded before the update.
                                DeviceListAdapter2.setSelectedDevice(oldDevice);
                            }
                        } else {
                            // Camera branch: the HostName of the first layout that contains the
                            // uid is replaced. An index of -1 means no layout, and then nothing
                            // changes.
                            String layoutKey = Config.CAMERA_LAYOUT_KEY + "@" + PortalWrapper.this.account;
                            int layoutIndex = iViewerLayoutEditor.indexOfCamera(PortalWrapper.this.context, uid, layoutKey);
                            if (layoutIndex >= 0) {
                                LayoutInfo layout = iViewerLayoutEditor.getLayoutAt(PortalWrapper.this.context, layoutIndex, layoutKey);
                                layout.HostName = name;
                                iViewerLayoutEditor.setLayoutAt(PortalWrapper.this.context, layoutIndex, layout, layoutKey);
                            }
                        }
                        PortalWrapper.this.pendingRenameTask = null;
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("UpdateDeviceName", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(16, status, (Object) null);
        }
    };
    /**
     * Handles action 17 and rebuilds sharedDeviceStatuses from the reply.
     */
    Callback sharedStatusCallback = new Callback<SharedStatusResponse>() {
        public void onFailure(Call<SharedStatusResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(17, 2000, (Object) null);
        }

        public void onResponse(Call<SharedStatusResponse> call, Response<SharedStatusResponse> response) {
            int status;
            PortalWrapper.this.sharedDeviceStatuses.clear();
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    if (response.body().sharedStatuses != null) {
                        for (SharedStatusResponse.SharedStatus sharedStatus : response.body().sharedStatuses) {
                            SharedDeviceStatus sharedDeviceStatus = new SharedDeviceStatus();
                            sharedDeviceStatus.CameraID = sharedStatus.deviceId;
                            int confirmCount = sharedDeviceStatus.Confirm = sharedStatus.confirm;
                            int waitCount = sharedDeviceStatus.Wait = sharedStatus.wait;
                            int refuseCount = sharedDeviceStatus.Refuse = sharedStatus.refuse;
                            sharedDeviceStatus.Max = sharedStatus.max;
                            // SharedCount counts every share in any state; for example, 2
                            // confirmed, 1 waiting and 0 refused give 3, which callers can compare
                            // with Max.
                            sharedDeviceStatus.SharedCount = confirmCount + waitCount + refuseCount;
                            PortalWrapper.this.sharedDeviceStatuses.add(sharedDeviceStatus);
                        }
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("QuerySharedStatusList", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(17, status, (Object) PortalWrapper.this.sharedDeviceStatuses);
        }
    };
    /**
     * Handles action 18. The result is the upgrade option as an Integer, and it is -1 unless the
     * status is 0.
     */
    Callback appVersionCallback = new Callback<AppVersionResponse>() {
        public void onFailure(Call<AppVersionResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(18, 2000, (Object) null);
        }

        public void onResponse(Call<AppVersionResponse> call, Response<AppVersionResponse> response) {
            int status;
            int upgradeOption = -1;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    upgradeOption = response.body().upgradeOption;
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                // Unlike most callbacks, a reply other than 200 is not logged to the server here.
                status = 2000;
            }
            PortalWrapper.this.notifyResult(18, status, Integer.valueOf(upgradeOption));
        }
    };
    /**
     * Handles action 21. Each parsed entry is stored in UpgradeFirmwareManager, and the result
     * object is always null.
     */
    Callback upgradeInfoCallback = new Callback<UpgradeInfoResponse>() {
        public void onFailure(Call<UpgradeInfoResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(21, 2000, (Object) null);
        }

        public void onResponse(Call<UpgradeInfoResponse> call, Response<UpgradeInfoResponse> response) {
            int status;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    if (response.body().upgradeInfos != null) {
                        for (UpgradeInfoResponse.UpgradeInfo upgradeInfo : response.body().upgradeInfos) {
                            UpgradeFirmwareData upgradeFirmwareData = new UpgradeFirmwareData();
                            upgradeFirmwareData.deviceId = upgradeInfo.cameraId;
                            upgradeFirmwareData.currentVersion = upgradeInfo.currentVersion;
                            upgradeFirmwareData.latestVersion = upgradeInfo.latestVersion;
                            upgradeFirmwareData.filePath = upgradeInfo.filePath;
                            try {
                                // A filePath with scheme https, authority host:8443 and path
                                // /fw/a.bin gives the domainUrl https plus :// plus host:8443, and
                                // the firmwarePath /fw/a.bin.
                                URL url = new URL(upgradeFirmwareData.filePath);
                                // the camera fetches the image from this domain (with the portal's port, when it names one) and path
                                upgradeFirmwareData.domainUrl = url.getProtocol() + "://" + url.getAuthority();
                                upgradeFirmwareData.firmwarePath = url.getPath();
                                UpgradeFirmwareManager.getInstance(PortalWrapper.this.context).putFirmware(upgradeFirmwareData);
                            } catch (MalformedURLException e) {
                            }
                        }
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("QueryUpgradeInfo", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(21, status, (Object) null);
        }
    };
    /**
     * Server status 4000 on a posted log triggers a relogin and keeps pendingLogs for the replay.
     * Any other reply, including one that is not 200, clears every pending log, not only the one
     * answered; a transport failure leaves them all queued.
     */
    Callback logCallback = new Callback<BaseResponse>() {
        public void onFailure(Call<BaseResponse> call, Throwable th) {
        }

        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            if (response.code() == 200 && response.body().status == 4000) {
                PortalWrapper.this.reLogin();
            } else {
                PortalWrapper.this.pendingLogs.clear();
            }
        }
    };
    /**
     * Handles resendActivationMail, which bypasses enqueueAction. It has no relogin branch and
     * reports what 23.
     */
    Callback accountCallback = new Callback<BaseResponse>() {
        public void onFailure(Call<BaseResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(23, 2000, (Object) null);
        }

        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            PortalWrapper portalWrapper = PortalWrapper.this;
            int status = 2000;
            if (response.code() == 200) {
                status = response.body().status;
            }
            portalWrapper.notifyResult(23, status, (Object) null);
        }
    };
    /**
     * Handles action 24 and caches the three agreement flags locally on success.
     */
    Callback privacyAgreementCallback = new Callback<PrivacyAgreementResponse>() {
        public void onFailure(Call<PrivacyAgreementResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(24, 2000, (Object) null);
        }

        public void onResponse(Call<PrivacyAgreementResponse> call, Response<PrivacyAgreementResponse> response) {
            int status;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    // These are the same keys that a successful logout or account deletion
                    // removes.
                    SharedPreferencesUtils.putBoolean(PortalWrapper.this.context, Config.PREF_PRIVACY, "SERVICE_AGREEMENT", response.body().servicePolicy);
                    SharedPreferencesUtils.putBoolean(PortalWrapper.this.context, Config.PREF_PRIVACY, "DIAGNOSTIC_ANALYSIS", response.body().diagnostic);
                    SharedPreferencesUtils.putBoolean(PortalWrapper.this.context, Config.PREF_PRIVACY, "DATA_COLLECTION", response.body().dataCollection);
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
            } else {
                status = 2000;
                TelveliaUtil.logToServer("GetPrivacyAgreement", "status", "Connect Server Failed(" + response.code() + ")");
            }
            PortalWrapper.this.notifyResult(24, status, (Object) null);
        }
    };
    /**
     * Handles action 25; the status is passed through without a relogin check.
     */
    Callback privacyUpdateCallback = new Callback<BaseResponse>() {
        public void onFailure(Call<BaseResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(25, 2000, (Object) null);
        }

        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            PortalWrapper.this.notifyResult(25, response.code() == 200 ? response.body().status : 2000, (Object) null);
        }
    };
    /**
     * Handles action 26. It never calls notifyResult, and a reply other than 200 leaves the
     * grant-token listener uncalled.
     */
    Callback grantTokenResultCallback = new Callback<GrantTokenResponse>() {
        @Override
        public void onFailure(Call<GrantTokenResponse> call, Throwable t) {
            if (grantTokenCallback != null)
                grantTokenCallback.onResult(null);
        }

        @Override
        public void onResponse(Call<GrantTokenResponse> call, Response<GrantTokenResponse> response) {
            if (response.code() == 200) {
                if (response.body().status == 11)
                    reLogin();
                else if (grantTokenCallback != null)
                    grantTokenCallback.onResult(response.body());
            }
        }
    };
    /**
     * Handles action 32. Only an HTTP 200 reply sends what 32; any other reply sends nothing.
     */
    Callback pCodeCallback = new Callback<SetPCodeResponse>() {
        public void onFailure(Call<SetPCodeResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(32, 2000, (Object) null);
        }

        public void onResponse(Call<SetPCodeResponse> call, Response<SetPCodeResponse> response) {
            if (response.code() == 200) {
                int status = response.body().status;
                List pCodes = new ArrayList();
                if (status == 0) {
                    for (SetPCodeResponse.PCodeContent source : response.body().pCodes) {
                        // Each entry is copied field by field into a new PCodeContent built from
                        // the body's inner class, so the result list holds fresh objects.
                        SetPCodeResponse.PCodeContent pCodeContent = response.body().new PCodeContent();
                        pCodeContent.substatus = source.substatus;
                        pCodeContent.value = source.value;
                        pCodeContent.deviceId = source.deviceId;
                        pCodeContent.cert = source.cert;
                        pCodeContent.privateKey = source.privateKey;
                        pCodeContent.ioTEndpoint = source.ioTEndpoint;
                        pCodeContent.signalServer = source.signalServer;
                        pCodeContent.ioTCredentialEndpoint = source.ioTCredentialEndpoint;
                        pCodeContent.userKey = source.userKey;
                        pCodes.add(pCodeContent);
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
                PortalWrapper.this.notifyResult(32, status, (Object) pCodes);
            }
        }
    };
    /**
     * Handles action 33. Only HTTP 200 sends what 33, and a null eventTypes gives an empty list
     * with status 0.
     */
    Callback eventTypesCallback = new Callback<QueryEventTypesResponse>() {
        public void onFailure(Call<QueryEventTypesResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(33, 2000, (Object) null);
        }

        public void onResponse(Call<QueryEventTypesResponse> call, Response<QueryEventTypesResponse> response) {
            if (response.code() == 200) {
                int status = response.body().status;
                List eventTypeList = new ArrayList();
                if (status == 0) {
                    if (response.body().eventTypes != null) {
                        for (QueryEventTypesResponse.EventTypes source : response.body().eventTypes) {
                            QueryEventTypesResponse.EventTypes eventTypes = response.body().new EventTypes();
                            eventTypes.typeId = source.typeId;
                            eventTypes.enabled = source.enabled;
                            eventTypeList.add(eventTypes);
                        }
                    }
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
                PortalWrapper.this.notifyResult(33, status, (Object) eventTypeList);
            }
        }
    };
    /**
     * Handles action 34. The result is the typeId that the server echoes, and nothing is sent for
     * a reply other than 200.
     */
    Callback updateEventTypeCallback = new Callback<UpdateEventTypeResponse>() {
        public void onFailure(Call<UpdateEventTypeResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(34, 2000, (Object) null);
        }

        public void onResponse(Call<UpdateEventTypeResponse> call, Response<UpdateEventTypeResponse> response) {
            if (response.code() == 200) {
                int status = response.body().status;
                if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
                PortalWrapper.this.notifyResult(34, status, response.body().typeId);
            }
        }
    };
    /**
     * Handles action 35. The result is the devices from the body, and nothing is sent for a reply
     * other than 200.
     */
    Callback onlineStatusCallback = new Callback<DeviceOnlineStatusResponse>() {
        public void onFailure(Call<DeviceOnlineStatusResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(35, 2000, (Object) null);
        }

        public void onResponse(Call<DeviceOnlineStatusResponse> call, Response<DeviceOnlineStatusResponse> response) {
            if (response.code() == 200) {
                int status = response.body().status;
                if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
                PortalWrapper.this.notifyResult(35, status, response.body().devices);
            }
        }
    };
    /**
     * Handles account deletion (action 31). On success it performs the same local wipe as logout,
     * and a reply other than 200 sends nothing.
     */
    Callback clearSessionCallback = new Callback<BaseResponse>() {
        public void onFailure(Call<BaseResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(31, 2000, (Object) null);
        }

        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            int status;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 0) {
                    SharedPreferencesUtils.remove(PortalWrapper.this.context, Config.PREF_ACCOUNT, "user");
                    SharedPreferencesUtils.remove(PortalWrapper.this.context, Config.PREF_ACCOUNT, "password");
                    SharedPreferencesUtils.remove(PortalWrapper.this.context, Config.PREF_PRIVACY, "SERVICE_AGREEMENT");
                    SharedPreferencesUtils.remove(PortalWrapper.this.context, Config.PREF_PRIVACY, "DIAGNOSTIC_ANALYSIS");
                    SharedPreferencesUtils.remove(PortalWrapper.this.context, Config.PREF_PRIVACY, "DATA_COLLECTION");
                    PortalWrapper.this.account = "";
                    PortalWrapper.this.password = "";
                } else if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
                PortalWrapper.this.notifyResult(31, status, (Object) null);
            }
        }
    };
    /**
     * Handles updatePwd (action 30) and reports what 30 only on HTTP 200.
     */
    Callback registerCallback = new Callback<BaseResponse>() {
        public void onFailure(Call<BaseResponse> call, Throwable th) {
            PortalWrapper.this.notifyResult(30, 2000, (Object) null);
        }

        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            int status;
            if (response.code() == 200) {
                status = response.body().status;
                if (status == 11) {
                    PortalWrapper.this.reLogin();
                    return;
                }
                PortalWrapper.this.notifyResult(30, status, (Object) null);
            }
        }
    };
    /**
     * Logs posted but not yet confirmed. sendLog appends to it, loginCallback resends a copy after
     * a relogin, and logCallback clears it.
     */
    protected List<HashMap<String, Object>> pendingLogs = new ArrayList();
    protected Context context;

    class CameraInfo {
        String ownerID;
        String cameraID;
        String deviceName;
        String username;
        String password;
        String cgi;

        CameraInfo(String deviceName, String cameraId, String username, String password, String ownerId, String cgi) {
            this.deviceName = deviceName;
            cameraID = cameraId;
            this.username = username;
            this.password = password;
            ownerID = ownerId;
            this.cgi = cgi;
        }
    }

    /**
     * Posts each log in its own copied list with logCallback; the first reply clears the shared
     * pendingLogs, not this list.
     */
    public class PendingLogRunnable implements Runnable {
        private List<HashMap<String, Object>> logs;

        public PendingLogRunnable(List<HashMap<String, Object>> list) {
            this.logs = list;
        }

        public void run() {
            for (HashMap<String, Object> log : this.logs) {
                PortalWrapper.this.portalService.postLog(log, PortalWrapper.this.logCallback);
            }
        }
    }

    /**
     * Share state of a device shared with this account; ShareStatus takes the server's value, and
     * the constants name the values -1 to 2.
     */
    public static class SharedDeviceInfo implements Serializable {
        public static final int SHARE_STATUS_ACCEPT = 1;
        public static final int SHARE_STATUS_PENDING = 0;
        public static final int SHARE_STATUS_REJECT = 2;
        public static final int SHARE_STATUS_UNSHARED = -1;
        public String CameraID = "";
        public String Name = "";
        public int ShareStatus = SHARE_STATUS_UNSHARED;
        public int Type = -1;
    }

    /**
     * One entry per device and user pair in a share or unshare reply, whether it failed or not;
     * Substatus holds the server's code for that pair.
     */
    public class ShareDeviceFailInfo implements Serializable {
        public String DeviceID = "";
        public int Substatus = 0;
        public String UserID = "";
    }

    /**
     * Counts for one shared device; SharedCount is filled as Confirm + Wait + Refuse.
     */
    public static class SharedDeviceStatus implements Serializable {
        public String CameraID = "";
        public int Confirm = 0;
        public int Max = 0;
        public int Refuse = 0;
        public int SharedCount = 0;
        public int Wait = 0;
    }

    /**
     * A user this account shares with, and the (cameraId, shareStatus) pair for each camera.
     */
    public class SharedUserInfo implements Serializable, Comparable<SharedUserInfo> {
        public ArrayList<Pair<String, Integer>> CameraInfo = new ArrayList();
        public String NickName = "";
        public String UserID = "";

        @Override
        public int compareTo(SharedUserInfo sharedUserInfo) {
            // The order uses the nickname, or the UserID when the nickname is empty, and is
            // case-sensitive. For example, UserID "x9" with no nickname sorts after the nickname
            // "Ab" because 'x' > 'A'.
            String displayName = this.NickName.isEmpty() ? this.UserID : this.NickName;
            return displayName.compareTo(sharedUserInfo.NickName.isEmpty() ? sharedUserInfo.UserID : sharedUserInfo.NickName);
        }

        public SharedUserInfo() {
        }
    }

    /**
     * The services are set up before the messages, and both run on the calling thread, which must
     * have a Looper because initServices creates a Handler.
     */
    public PortalWrapper(Context context2) {
        this.context = context2;
        initServices(context2);
        initErrorMessages(context2);
    }

    protected void initServices(Context context2) {
        // Handler() binds to the current thread's Looper, so delayed replays run on the thread
        // that built this object.
        this.postHandler = new Handler();
        this.portalService = new PortalService(context2);
        // Credentials are read as encrypted strings, with "" when absent, and decrypted so that
        // reLogin can use them before any login in this run.
        this.account = TelveliaUtil.decryptAes(context2, SharedPreferencesUtils.getString(context2, Config.PREF_ACCOUNT, "user", ""));
        this.password = TelveliaUtil.decryptAes(context2, SharedPreferencesUtils.getString(context2, Config.PREF_ACCOUNT, "password", ""));
        this.connectivityManager = (ConnectivityManager) context2.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Wraps the varargs into a list, stores it as pendingTask and runs it at once. A null array
     * gives an empty argument list.
     */
    protected void enqueueAction(int action, Object... values) {
        ArrayList arrayList = new ArrayList();
        if (values != null) {
            for (Object value : values) {
                arrayList.add(value);
            }
        }
        // pendingTask is replaced before sending, so a relogin caused by this request replays this
        // request.
        this.pendingTask = new PendingTask(action, arrayList);
        executeAction(action, arrayList);
    }

    @Override
    public boolean queryAllCameras(String account) {
        // The default list mode is false, so the result arrives as what 0.
        return queryAllCameras(account, false);
    }

    /**
     * Maps an action number to its PortalService call and the callback that reports it; args are
     * read by position, so each public method must enqueue its values in this order.
     */
    protected void executeAction(int action, ArrayList<Object> args) {
        switch (action) {
            case 0:
                this.portalService.queryAllCamera((String) args.get(0), this.queryAllCameraCallback);
                return;
            case 1: {
                // Single-camera actions wrap their one id in a list and set singleCameraMode, so
                // the callback reports a single id.
                this.singleCameraMode = true;
                List cameraIds = Arrays.asList(new String[]{(String) args.get(0)});
                this.portalService.getCameraStatus(cameraIds, this.cameraStatusCallback);
                return;
            }
            case 2: {
                this.singleCameraMode = true;
                // For add and remove, args are (ownerId, cameraId), and only the cameraId is
                // wrapped in a list.
                List cameraIds = Arrays.asList(new String[]{(String) args.get(1)});
                this.portalService.addCamera((String) args.get(0), cameraIds, this.addCameraCallback);
                return;
            }
            case 3: {
                this.singleCameraMode = true;
                List cameraIds = Arrays.asList(new String[]{(String) args.get(1)});
                this.portalService.removeCamera((String) args.get(0), cameraIds, this.removeCameraCallback);
                return;
            }
            case 4:
                // List variants clear singleCameraMode, so the shared callbacks report a list
                // (what 4, 5 or 6).
                this.singleCameraMode = false;
                this.portalService.getCameraStatus((ArrayList) args.get(0), this.cameraStatusCallback);
                return;
            case 5:
                this.singleCameraMode = false;
                this.portalService.addCamera((String) args.get(0), (ArrayList) args.get(1), this.addCameraCallback);
                return;
            case 6:
                this.singleCameraMode = false;
                this.portalService.removeCamera((String) args.get(0), (ArrayList) args.get(1), this.removeCameraCallback);
                return;
            case 7:
                // Logout removes the stored session before sending and calls the JNI library's
                // stopRolling; the request itself goes out before the service's session fields are
                // cleared after the switch.
                SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "cookie");
                SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "xCorsToken");
                SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "xCsrfToken");
                SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "serverTime");
                TelveliaJNILib.stopRolling();
                this.portalService.logout((String) args.get(0), this.logoutCallback);
                // break rather than return, so the lines after the switch also clear the session
                // held by the service.
                break;
            case 9:
                this.portalService.replyShareRelation((List) args.get(0), this.replyShareCallback);
                return;
            case 10:
                this.portalService.queryShareList(this.shareListCallback);
                return;
            case 11:
                // Share and unshare take two arrays: device ids first, then user ids.
                this.portalService.shareCamera((String[]) args.get(0), (String[]) args.get(1), this.shareCameraCallback);
                return;
            case 12:
                this.portalService.undoShareCamera((String[]) args.get(0), (String[]) args.get(1), this.undoShareCallback);
                return;
            case 13:
                this.portalService.querySharedCamera((String) args.get(0), this.sharedCameraCallback);
                return;
            case 14:
                this.portalService.getNickname(this.nicknameCallback);
                return;
            case 15:
                this.portalService.updateNickname((String) args.get(0), this.updateNicknameCallback);
                return;
            case 16:
                this.portalService.updateDeviceName((String) args.get(0), (String) args.get(1), this.updateDeviceNameCallback);
                return;
            case 17:
                this.portalService.querySharedStatusList(this.sharedStatusCallback);
                return;
            case 18:
                this.portalService.compareAppVersion((String) args.get(0), this.appVersionCallback);
                return;
            case 21:
                this.portalService.queryUpgradeInfo(this.upgradeInfoCallback);
                return;
            case 24:
                this.portalService.getPrivacyAgreement(this.privacyAgreementCallback);
                return;
            case 25:
                // The PrivacyAgreement object is passed through unchanged, and the reply comes
                // back as what 25.
                this.portalService.setPrivacyAgreement((PrivacyAgreement) args.get(0), this.privacyUpdateCallback);
                return;
            case 26:
                this.portalService.grantToken((List) args.get(0), (List) args.get(1), this.grantTokenResultCallback);
                return;
            case 28:
                this.portalService.queryEventNotifications((String) args.get(0), this.notificationCallback);
                return;
            case 29:
                this.portalService.readEventNotification((String) args.get(0), this.readNotificationCallback);
                return;
            case 30:
                this.portalService.updatePwd((String) args.get(0), (String) args.get(1), (String) args.get(2), this.registerCallback);
                return;
            case 31:
                // Account deletion removes the same stored session keys as logout but does not
                // call stopRolling.
                SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "cookie");
                SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "xCorsToken");
                SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "xCsrfToken");
                SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "serverTime");
                this.portalService.deleteAccount((String) args.get(0), this.clearSessionCallback);
                // break rather than return, like logout, so the service session is cleared after
                // the delete request is sent.
                break;
            case 32:
                this.portalService.setPCode((Boolean) args.get(0), (List) args.get(1), this.pCodeCallback);
                return;
            case 33:
                this.portalService.queryEventTypes(this.eventTypesCallback);
                return;
            case 34:
                this.portalService.updateEventType((String) args.get(0), (Boolean) args.get(1), this.updateEventTypeCallback);
                return;
            case 35:
                this.portalService.queryDeviceOnlineStatus((Map) args.get(0), this.onlineStatusCallback);
                return;
            case 36:
                this.portalService.readAllEventNotifications(this.readAllNotificationsCallback);
                return;
            case 37:
                this.portalService.deleteAllEventNotifications(this.clearNotificationCallback);
                return;
            case 38:
                this.portalService.deleteEventNotification((String) args.get(0), this.deleteNotificationCallback);
                return;
            case 39:
                this.portalService.queryUnreadEventNotificationCount(this.unreadNotificationCallback);
                return;
            case 40:
                this.portalService.setMuteEventNotifUntil((String) args.get(0), this.muteUntilCallback);
                return;
            case 41:
                this.portalService.getMuteEventNotifUntilTime(this.muteCallback);
                return;
            default:
                // Action numbers without a case are ignored and report nothing.
                return;
        }
        // logout and account deletion also drop the session held by the service
        this.portalService.setCookie("");
        this.portalService.setCorsToken("");
        this.portalService.setCsrfToken("");
        this.portalService.setServerTime(0L);
    }

    /**
     * Runs only while the map is still null. Several codes share one text: 314 and 316 share one,
     * and 315, 319 and 320 share another.
     */
    private void initErrorMessages(Context context2) {
        if (this.errorMessages == null) {
            this.errorMessages = new HashMap();
            this.errorMessages.put(11, context2.getString(telvelia.iviewer2.app.R.string.Authentication_fail));
            this.errorMessages.put(132, context2.getString(telvelia.iviewer2.app.R.string.Certain_special_characters_are_not_allowed_in_nick_name_or_device_name));
            this.errorMessages.put(211, context2.getString(telvelia.iviewer2.app.R.string.Email_account_or_password_is_incorrect));
            this.errorMessages.put(212, context2.getString(telvelia.iviewer2.app.R.string.Email_account_does_not_exist));
            this.errorMessages.put(214, context2.getString(telvelia.iviewer2.app.R.string.You_exceeded_the_maximum_allowed_number_of_adding_device_ID_Try_logging_in_again_in_24_hours));
            this.errorMessages.put(215, context2.getString(telvelia.iviewer2.app.R.string.You_exceeded_the_maximum_allowed_number_of_adding_device_ID_Try_logging_in_again_in_30_minutes));
            this.errorMessages.put(216, context2.getString(telvelia.iviewer2.app.R.string.You_exceeded_the_maximum_allowed_number_of_login_attempts_Try_logging_in_again_in_30_minutes));
            this.errorMessages.put(312, context2.getString(telvelia.iviewer2.app.R.string.Failed_to_connect_to_device));
            this.errorMessages.put(313, context2.getString(telvelia.iviewer2.app.R.string.Failed_to_connect_to_server));
            this.errorMessages.put(314, context2.getString(telvelia.iviewer2.app.R.string.Device_ID_cannot_be_added_twice));
            this.errorMessages.put(315, context2.getString(telvelia.iviewer2.app.R.string.Check_network_settings_or_update_firmware_of_your_camera_server_and_try_again));
            this.errorMessages.put(316, context2.getString(telvelia.iviewer2.app.R.string.Device_ID_cannot_be_added_twice));
            this.errorMessages.put(318, context2.getString(telvelia.iviewer2.app.R.string.Reset_camera_server_and_try_again));
            this.errorMessages.put(319, context2.getString(telvelia.iviewer2.app.R.string.Check_network_settings_or_update_firmware_of_your_camera_server_and_try_again));
            this.errorMessages.put(320, context2.getString(telvelia.iviewer2.app.R.string.Check_network_settings_or_update_firmware_of_your_camera_server_and_try_again));
            this.errorMessages.put(321, context2.getString(telvelia.iviewer2.app.R.string.Request_timeout_please_check_your_device_and_try_again));
            this.errorMessages.put(501, context2.getString(telvelia.iviewer2.app.R.string.No_more_than_64_devices_are_allowed_to_be_added_for_one_account));
            this.errorMessages.put(611, context2.getString(telvelia.iviewer2.app.R.string.This_share_account_has_been_deleted));
            this.errorMessages.put(2000, context2.getString(telvelia.iviewer2.app.R.string.Failed_to_connect_to_server_));
            this.errorMessages.put(2001, context2.getString(telvelia.iviewer2.app.R.string.Unknown_error_null));
            this.errorMessages.put(610, context2.getString(telvelia.iviewer2.app.R.string.Share_device_error_like_invalid_cameraID_username_is_owner));
        }
    }

    /**
     * Stores the credentials before the request so saveLoginSession can persist them; the push
     * token from FirebaseUtils and the timezone offset go with the login.
     */
    @Override
    public void login(String account, String password) {
        this.account = account;
        this.password = password;
        String timezoneOffsetString = TelveliaUtil.getTimezoneOffsetString();
        this.portalService.login(account, password, timezoneOffsetString, FirebaseUtils.getToken(), this.loginCallback);
    }

    /**
     * Like login, but it also sends a fixed agent version string and the given list, and it
     * reports through loginExCallback as what 27.
     */
    public void loginEx(String account, String password, List<String> list) {
        this.account = account;
        this.password = password;
        String timezoneOffsetString = TelveliaUtil.getTimezoneOffsetString();
        String token = FirebaseUtils.getToken();
        this.portalService.loginEx(account, password, "3.15.105", timezoneOffsetString, token, list, this.loginExCallback);
    }

    /**
     * Replaces any earlier listener; passing null stops grant-token results from being delivered.
     */
    public void setGrantTokenCallback(GrantTokenCallback callback) {
        this.grantTokenCallback = callback;
    }

    /**
     * Reuses loginCallback; reloginPending makes that callback replay the pending task or reset
     * the session instead of reporting what 8.
     */
    protected void reLogin() {
        this.reloginPending = true;
        this.portalService.login(this.account, this.password, TelveliaUtil.getTimezoneOffsetString(), FirebaseUtils.getToken(), this.loginCallback);
    }

    /**
     * Removes the stored cookie, tokens and server time, blanks the password and clears the
     * service fields, then reports what 19 with the given status. The account and the saved
     * credentials in preferences stay.
     */
    protected void resetSession(int status) {
        SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "cookie");
        SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "xCorsToken");
        SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "xCsrfToken");
        SharedPreferencesUtils.remove(this.context, Config.PREF_ACCOUNT, "serverTime");
        this.password = "";
        this.portalService.setCookie("");
        this.portalService.setCorsToken("");
        this.portalService.setCsrfToken("");
        this.portalService.setServerTime(0L);
        notifyResult(19, status, null);
    }

    /**
     * Messages carry the action in what, the status in arg1, -1 in arg2 and the result in obj;
     * with no handler set, the result is dropped.
     */
    protected void notifyResult(int what, int status, Object result) {
        Handler handler = this.callbackHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, status, -1, result));
        }
    }

    /**
     * Unknown codes fall back to the Unknown_error_x text formatted with the number; for example,
     * status 999 is shown through that template with "999".
     */
    @Override
    public String getMessage(Context context, int status) {
        String message = this.errorMessages.get(status);
        return message == null
                ? String.format(context.getString(telvelia.iviewer2.app.R.string.Unknown_error_x), String.valueOf(status)) : message;
    }

    private long ipToLong(String host) {
        try {
            byte[] address = InetAddress.getByName(host).getAddress();
            return (address[3] & 255) << 24 | (address[2] & 255) << 16 | (address[1] & 255) << 8 | (address[0] & 255);
        } catch (Exception e) {
            Log.e("jdoe", "error to convert " + host);
            return 0;
        }
    }

    /**
     * Pulls the session cookie and tokens from the login headers, points the log service at the
     * server-given domain, and stores it all in the service and in encrypted preferences.
     */
    private void saveLoginSession(Headers headers, LoginResponse loginResponse) {
        if (loginResponse.status == 0) {
            String cookie = "";
            String sessionId = "";
            String corsToken = "";
            String csrfToken = "";
            for (int i = 0; i < headers.size(); i++) {
                if (headers.name(i).equalsIgnoreCase("Set-Cookie")) {
                    String headerValue = headers.value(i);
                    // For a header such as "connect.sid=abc; Path=/", the cookie becomes
                    // "connect.sid=abc" and sessionId becomes "abc". Further matching headers are
                    // appended after ";".
                    int sidStart = headerValue.indexOf("connect.sid");
                    int sidEnd = headerValue.indexOf(";");
                    if (sidStart > -1 && sidEnd > -1) {
                        if (!cookie.isEmpty()) {
                            cookie = cookie + ";";
                        }
                        cookie = cookie + headerValue.substring(sidStart, sidEnd);
                    }
                    String[] split = cookie.split("=");
                    if (split != null && split.length > 1) {
                        sessionId = split[1];
                    }
                } else if (headers.name(i).equalsIgnoreCase("X-Cors-Token")) {
                    corsToken = headers.value(i);
                } else if (headers.name(i).equalsIgnoreCase("X-Csrf-Token")) {
                    csrfToken = headers.value(i);
                    Log.i("loginCallback", "xCsrfToken received");
                }
            }
            // The log server URL is built as https plus the returned log-server host plus
            // /service; the API client is rebuilt only when that URL changes.
            String format = String.format("https://%s/service", loginResponse.serverDomain.logServer);
            if (!Config.LOG_SERVER_URL.equals(format)) {
                Config.LOG_SERVER_URL = format;
                this.portalService.initApiService();
            }
            // The server time is stored in the service, so getServerTime stops reporting 0 after a
            // successful login.
            long serverTime = loginResponse.serverTime;
            this.portalService.setCookie(cookie);
            this.portalService.setCorsToken(corsToken);
            this.portalService.setServerTime(serverTime);
            SharedPreferencesUtils.putString(this.context, Config.PREF_ACCOUNT, "user", TelveliaUtil.encryptAes(this.context, this.account));
            SharedPreferencesUtils.putString(this.context, Config.PREF_ACCOUNT, "password", TelveliaUtil.encryptAes(this.context, this.password));
            SharedPreferencesUtils.putString(this.context, Config.PREF_ACCOUNT, "cookie", TelveliaUtil.encryptAes(this.context, cookie));
            SharedPreferencesUtils.putString(this.context, Config.PREF_ACCOUNT, "session", TelveliaUtil.encryptAes(this.context, sessionId));
            SharedPreferencesUtils.putString(this.context, Config.PREF_ACCOUNT, "xCorsToken", TelveliaUtil.encryptAes(this.context, corsToken));
            SharedPreferencesUtils.putString(this.context, Config.PREF_ACCOUNT, "logServerUrl", Config.LOG_SERVER_URL);
            SharedPreferencesUtils.putLong(this.context, Config.PREF_ACCOUNT, "serverTime", serverTime);
            // An empty CSRF header keeps the token set earlier, both in the service and in
            // preferences.
            if (!csrfToken.isEmpty()) {
                this.portalService.setCsrfToken(csrfToken);
                SharedPreferencesUtils.putString(this.context, Config.PREF_ACCOUNT, "xCsrfToken", TelveliaUtil.encryptAes(this.context, csrfToken));
            }
        }
    }

    /**
     * Merges a camera-list reply into local state. Shared devices go to devices, NVRs to the saved
     * device list, and plain cameras to layouts under one placeholder device. It returns the ids
     * kept in that list, or null for a non-zero status.
     */
    private List<String> parseCameraList(QueryAllCameraResponse queryAllCameraResponse) {
        if (queryAllCameraResponse.status != 0) {
            return null;
        }
        String layoutKey = Config.CAMERA_LAYOUT_KEY + "@" + this.account;
        String deviceListKey = Config.mvaasDeviceKey + "@" + this.account;
        DeviceInfoList deviceList = DeviceInfoList.load(this.context, deviceListKey);
        // The P2P server list, the shared devices and their owners are rebuilt from scratch, so
        // entries missing from this reply disappear.
        this.p2pServers.clear();
        List<QueryAllCameraResponse.P2PServer> servers = queryAllCameraResponse.p2pServers;
        if (servers != null) {
            for (QueryAllCameraResponse.P2PServer server : servers) {
                this.p2pServers.add(new P2PServerInfo(ipToLong(server.ip), server.port));
            }
        }
        ArrayList<String> cameraNames = new ArrayList<>();
        HashMap<String, QueryAllCameraResponse.CameraInfo> camerasByName = new HashMap<>();
        // TreeSets keep the ids sorted and without duplicates, so the returned list is in natural
        // string order.
        Set<String> cameraIds = new TreeSet<>();
        Set<String> deviceIds = new TreeSet<>();
        this.devices.clear();
        this.ownedDeviceIds.clear();
        List<QueryAllCameraResponse.CameraInfo> cameraInfos = queryAllCameraResponse.cameraInfos;
        if (cameraInfos != null && !cameraInfos.isEmpty()) {
            // One counter serves all duplicate names. For the names A, A, B, A, the stored keys
            // are A, A1, B and A2.
            int duplicateIndex = 1;
            for (QueryAllCameraResponse.CameraInfo cameraInfo : queryAllCameraResponse.cameraInfos) {
                String uid = cameraInfo.cameraId;
                String deviceName = cameraInfo.deviceName;
                String userName = cameraInfo.account;
                String userPassword = cameraInfo.password;
                String ownerId = cameraInfo.ownerId;
                String confirmToken = cameraInfo.confirmToken;
                String[] p2pProtocol = cameraInfo.p2pProtocol;
                boolean isNvrName = TelveliaUtil.isNvrName(uid);
                if (confirmToken != null && !confirmToken.isEmpty()) {
                    // device shared with this account by its owner
                    this.ownedDeviceIds.add(ownerId);
                    DeviceInfo sharedDevice = new DeviceInfo();
                    sharedDevice.UID = uid;
                    // An NVR with an empty name is shown as "Server", both when shared and when
                    // owned.
                    if (isNvrName && deviceName.isEmpty()) {
                        deviceName = "Server";
                    }
                    sharedDevice.Name = deviceName;
                    sharedDevice.UserName = userName;
                    sharedDevice.UserPassword = userPassword;
                    sharedDevice.Type = isNvrName ? Config.DEVICE_TYPE_NVR : Config.DEVICE_TYPE_CAMERA;
                    // The protocol follows the id shape: 1 for an NVR id, 2 for a camera id.
                    sharedDevice.Protocol = isNvrName ? 1 : 2;
                    sharedDevice.OwnerID = ownerId;
                    sharedDevice.ConfirmToken = confirmToken;
                    String onlineRegion = cameraInfo.onlineRegion;
                    if (onlineRegion != null && !onlineRegion.isEmpty()) {
                        // A non-empty online region is put in front of the default signal server
                        // with a dot.
                        sharedDevice.signalServer = cameraInfo.onlineRegion + "." + TelveliaUtil.getSignalServer(this.context);
                    }
                    this.devices.add(sharedDevice);
                } else if (isNvrName) {
                    // An owned NVR updates its saved entry in place, or is added as a new entry,
                    // so fields not set here keep their earlier values.
                    DeviceInfo nvrDevice = deviceList.findDevice(uid);
                    if (nvrDevice == null) {
                        nvrDevice = new DeviceInfo();
                        deviceList.addDevice(nvrDevice);
                    }
                    nvrDevice.UID = uid;
                    if (deviceName.isEmpty()) {
                        deviceName = "Server";
                    }
                    nvrDevice.Name = deviceName;
                    nvrDevice.IP = uid;
                    nvrDevice.UserName = userName;
                    nvrDevice.UserPassword = userPassword;
                    nvrDevice.Type = Config.DEVICE_TYPE_NVR;
                    nvrDevice.Protocol = 1;
                    nvrDevice.OwnerID = ownerId;
                    nvrDevice.sProtocol = p2pProtocol;
                    String onlineRegion = cameraInfo.onlineRegion;
                    if (onlineRegion != null && !onlineRegion.isEmpty()) {
                        nvrDevice.signalServer = cameraInfo.onlineRegion + "." + TelveliaUtil.getSignalServer(this.context);
                    }
                    QueryAllCameraResponse.RegV1Info regV1Info = cameraInfo.regInfo;
                    if (!(regV1Info == null || regV1Info.fwVersion == null)) {
                        // For a firmware version such as A-B-C, the model becomes "A-B" and the
                        // version "C"; with two or more parts, the last part always becomes
                        // ServerVersion.
                        String[] split = regV1Info.fwVersion.split("-");
                        if (split != null && split.length > 1) {
                            if (split.length > 2) {
                                nvrDevice.ServerModel = split[0] + "-" + split[1];
                            } else if (split[0] == "") {
                                nvrDevice.ServerModel = split[0];
                            }
                            nvrDevice.ServerVersion = split[split.length - 1];
                        }
                    }
                    // The list is sorted after each NVR is merged, so the saved order stays
                    // sorted.
                    deviceList.sortDataList();
                    // Only owned NVRs add their uid here; shared devices never join deviceIds.
                    deviceIds.add(uid);
                } else {
                    // Plain cameras live under one placeholder device whose UID is the layout key,
                    // created the first time it is missing.
                    if (deviceList.findDevice(layoutKey) == null) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.UID = layoutKey;
                        deviceInfo.Name = "Cameras";
                        deviceInfo.IP = "";
                        deviceInfo.UserName = "";
                        deviceInfo.UserPassword = "";
                        deviceInfo.Port = 0;
                        deviceInfo.Type = Config.DEVICE_TYPE_CAMERA;
                        deviceInfo.Protocol = 2;
                        deviceList.addDevice(deviceInfo);
                    }
                    QueryAllCameraResponse.RegV2Info regV2Info = cameraInfo.regV2Info;
                    String extraInfo;
                    if (regV2Info != null && (extraInfo = regV2Info.extraInfo) != null) {
                        // extraInfo is decoded from Base64 with default flags into key=value text.
                        // When a firmware version exists, a system_info_firmwareversion line is
                        // appended.
                        cameraInfo.serverRegion = new String(Base64.decode(extraInfo, 0));
                        if (cameraInfo.regV2Info.fwVersion != null) {
                            cameraInfo.serverRegion += "system_info_firmwareversion='" + cameraInfo.regV2Info.fwVersion + "'\r\n";
                        }
                    } else {
                        cameraInfo.serverRegion = "";
                    }
                    // The check also matches names that already carry a suffix, so each camera
                    // gets a unique key in camerasByName.
                    if (cameraNames.contains(cameraInfo.deviceName)) {
                        cameraNames.add(cameraInfo.deviceName + duplicateIndex);
                        camerasByName.put(cameraInfo.deviceName + duplicateIndex, cameraInfo);
                        duplicateIndex++;
                    } else {
                        cameraNames.add(cameraInfo.deviceName);
                        camerasByName.put(cameraInfo.deviceName, cameraInfo);
                    }
                }
            }
            if (cameraNames.size() != 0) {
                // The names are sorted case-insensitively, so cameraIds and the layouts are
                // processed in display order.
                Collections.sort(cameraNames, new Comparator<String>() {
                    public int compare(String first, String second) {
                        return first.toLowerCase().compareTo(second.toLowerCase());
                    }
                });
                for (String cameraName : cameraNames) {
                    QueryAllCameraResponse.CameraInfo cameraInfo = camerasByName.get(cameraName);
                    cameraIds.add(cameraInfo.cameraId);
                    // These defaults stand unless the decoded text names ports.
                    int httpPort = 80;
                    int rtspPort = 554;
                    if (!cameraInfo.serverRegion.isEmpty()) {
                        // The HTTP port is looked up under two key spellings; the RTSP port only
                        // under network_rtsp_port=.
                        String httpPortValue = TelveliaUtil.extractValueAfter(cameraInfo.serverRegion, "network_http_port=");
                        if (httpPortValue.isEmpty()) {
                            httpPortValue = TelveliaUtil.extractValueAfter(cameraInfo.serverRegion, "system.network_http_port = ");
                        }
                        if (httpPortValue.isEmpty()) {
                            // Without an HTTP port, the text is dropped. The check below then
                            // skips port comparison, and buildCameraLayout receives an empty
                            // string.
                            cameraInfo.serverRegion = "";
                        } else {
                            httpPort = Integer.parseInt(httpPortValue);
                            String rtspPortValue = TelveliaUtil.extractValueAfter(cameraInfo.serverRegion, "network_rtsp_port=");
                            if (!rtspPortValue.isEmpty()) {
                                rtspPort = Integer.parseInt(rtspPortValue);
                            }
                        }
                    }
                    LayoutInfo layout = iViewerLayoutEditor.findLayoutByCameraId(this.context, cameraInfo.cameraId, layoutKey);
                    // rebuild the layout only when it is missing or out of date
                    if (layout == null || !layout.CameraUserPassword.equals(cameraInfo.password)
                            || !cameraInfo.serverRegion.isEmpty() && (layout.CameraPort != httpPort || layout.CameraRTSPPort != rtspPort)
                            || !layout.HostName.equals(cameraInfo.deviceName) || !Arrays.equals(layout.sProtocol, cameraInfo.p2pProtocol)) {
                        String[] rtspNames;
                        QueryAllCameraResponse.RegWebRTCInfo regWebRTCInfo = cameraInfo.regWebRtcInfo;
                        QueryAllCameraResponse.Capability capability;
                        if (regWebRTCInfo != null && (capability = regWebRTCInfo.capability) != null) {
                            // The array holds exactly mediaStreamCount slots, and at most the
                            // first four are filled. For example, a count of 2 gives "/" plus the
                            // stream0 and stream1 access names.
                            int streamCount = capability.mediaStreamCount;
                            rtspNames = new String[streamCount];
                            if (streamCount > 0) {
                                rtspNames[0] = "/" + cameraInfo.regWebRtcInfo.network.rtsp.stream0.accessName;
                            }
                            if (1 < cameraInfo.regWebRtcInfo.capability.mediaStreamCount) {
                                rtspNames[1] = "/" + cameraInfo.regWebRtcInfo.network.rtsp.stream1.accessName;
                            }
                            if (2 < cameraInfo.regWebRtcInfo.capability.mediaStreamCount) {
                                rtspNames[2] = "/" + cameraInfo.regWebRtcInfo.network.rtsp.stream2.accessName;
                            }
                            if (3 < cameraInfo.regWebRtcInfo.capability.mediaStreamCount) {
                                rtspNames[3] = "/" + cameraInfo.regWebRtcInfo.network.rtsp.stream3.accessName;
                            }
                        } else {
                            rtspNames = null;
                        }
                        String onlineRegion = cameraInfo.onlineRegion;
                        // The signal server gets the region prefix when an online region exists;
                        // otherwise the default is used.
                        String signalServer = onlineRegion != null && !onlineRegion.isEmpty()
                                ? cameraInfo.onlineRegion + "." + TelveliaUtil.getSignalServer(this.context) : TelveliaUtil.getSignalServer(this.context);
                        iViewerLayoutEditor.buildCameraLayout(this.context, cameraInfo.deviceName, cameraInfo.cameraId, cameraInfo.account, cameraInfo.password, cameraInfo.serverRegion, layoutKey, cameraInfo.ownerId, cameraInfo.p2pProtocol, rtspNames, signalServer);
                    }
                    String onlineRegion = cameraInfo.onlineRegion;
                    // With an online region, the layout is built again on every parse, reusing the
                    // RtspName of the stored layout and the regional signal server.
                    if (onlineRegion != null && !onlineRegion.isEmpty()) {
                        OldLayoutInfo oldLayout = iViewerLayoutEditor.findLayoutByCameraId(this.context, cameraInfo.cameraId, layoutKey);
                        iViewerLayoutEditor.buildCameraLayout(this.context, cameraInfo.deviceName, cameraInfo.cameraId, cameraInfo.account, cameraInfo.password, cameraInfo.serverRegion, layoutKey, cameraInfo.ownerId, cameraInfo.p2pProtocol, oldLayout.RtspName, cameraInfo.onlineRegion + "." + TelveliaUtil.getSignalServer(this.context));
                    }
                }
                // Layouts whose camera id is not in this reply are pruned.
                iViewerLayoutEditor.pruneLayouts(this.context, cameraIds, layoutKey);
                // The placeholder key joins deviceIds only when at least one plain camera was
                // present.
                deviceIds.add(layoutKey);
            }
        }
        // The saved device list is trimmed to deviceIds before it is written back under the
        // per-account key.
        deviceList.removeMissingDevices(this.context, deviceIds);
        DeviceInfoList.saveList(this.context, deviceList, deviceListKey);
        return new ArrayList(deviceIds);
    }

    /**
     * The log is queued before it is posted, so a 4000 reply can resend it after the relogin.
     */
    private void sendLog(HashMap<String, Object> log) {
        this.pendingLogs.add(log);
        this.portalService.postLog(log, this.logCallback);
    }

    @Override
    public void resendActivationMail(String account) {
        this.portalService.resendActiveMail(account, this.accountCallback);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword, String confirm) {
        // The three values reach updatePwd in this order, and the result comes back as what 30.
        enqueueAction(30, oldPassword, newPassword, confirm);
    }

    @Override
    public void getPrivacyAgreement() {
        enqueueAction(24, new Object[0]);
    }

    @Override
    public void queryUpgradeInfo() {
        enqueueAction(21, new Object[0]);
    }

    @Override
    public List<DeviceInfo> getDeviceList() {
        // A copy, so later parses do not change a list the caller holds.
        return new ArrayList(this.devices);
    }

    @Override
    public void undoShareCamera(String[] deviceIds, String[] userIds) {
        enqueueAction(12, deviceIds, userIds);
    }

    @Override
    public void removeCameras(String ownerId, List<String> list) {
        enqueueAction(6, ownerId, list);
    }

    @Override
    public boolean queryAllCameras(String account, boolean listMode) {
        // The mode is stored before the request, since the callback reads it only when the reply
        // arrives; the method always returns true.
        this.cameraListMode = listMode;
        enqueueAction(0, account);
        return true;
    }

    @Override
    public void querySharedStatusList() {
        enqueueAction(17, new Object[0]);
    }

    @Override
    public void addCameras(String ownerId, List<String> list) {
        enqueueAction(5, ownerId, list);
    }

    @Override
    public void setHandler(Handler handler) {
        // Receives every later notifyResult; results sent before this is set are lost.
        this.callbackHandler = handler;
    }

    public void clearNotifications() {
        enqueueAction(37, new Object[0]);
    }

    public void deleteNotification(@NonNull String id) {
        enqueueAction(38, id);
    }

    public void queryNotifications(@NonNull String query) {
        enqueueAction(28, query);
    }

    public void readAllNotifications() {
        enqueueAction(36, new Object[0]);
    }

    public void readNotification(@NonNull String notificationId) {
        enqueueAction(29, notificationId);
    }

    public void reportHolePunchTime(String deviceId, long interval, long startTimestamp, long endTimestamp, String connectionType, String protocolType, String failedNote, Map<String, Long> extras) {
        HashMap<String, Object> hashMap = new HashMap<>();
        String networkType = null;
        // ConnectivityManager type 1 is TYPE_WIFI and type 0 is TYPE_MOBILE; any other type, or no
        // active network, leaves networkType null.
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == 1) {
                networkType = "WiFi";
            } else if (activeNetworkInfo.getType() == 0) {
                networkType = "Cellular";
            }
        }
        // The hole-punch log is sent only on Wi-Fi or cellular; otherwise this call does nothing.
        if (networkType != null) {
            hashMap.put("ServiceID", "SetHolePunchTime");
            hashMap.put("DeviceID", deviceId);
            hashMap.put("Interval", interval);
            hashMap.put("StartTimestamp", startTimestamp);
            hashMap.put("EndTimestamp", endTimestamp);
            hashMap.put("ConnectionType", connectionType);
            hashMap.put("ProtocolType", protocolType);
            hashMap.put("FailedNote", failedNote);
            hashMap.put("Agent", "App");
            hashMap.put("AgentVersion", "3.15.105");
            hashMap.put("AgentOS", "android");
            hashMap.put("NetworkType", networkType);
            // Extras are added after the fixed keys, so an extra with the same key replaces the
            // fixed value.
            if (extras != null) {
                for (String key : extras.keySet()) {
                    hashMap.put(key, extras.get(key));
                }
            }
            sendLog(hashMap);
        }
    }

    /**
     * Sends a SetNVRChannelNum log through sendLog with the channel and camera counts and the
     * fixed agent fields.
     */
    public void reportNvrChannelNum(String deviceId, int channelNum, int cameraNum) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ServiceID", "SetNVRChannelNum");
        hashMap.put("DeviceID", deviceId);
        hashMap.put("ChannelNum", channelNum);
        hashMap.put("CameraNum", cameraNum);
        hashMap.put("Agent", "App");
        hashMap.put("AgentVersion", "3.15.105");
        hashMap.put("AgentOS", "android");
        sendLog(hashMap);
    }

    /**
     * Sends a SetNotifyInfo log with the way the notification was opened.
     */
    public void reportNotifyInfo(String deviceId, String openWay) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ServiceID", "SetNotifyInfo");
        hashMap.put("DeviceID", deviceId);
        hashMap.put("OpenWay", openWay);
        hashMap.put("Agent", "App");
        hashMap.put("AgentVersion", "3.15.105");
        hashMap.put("AgentOS", "android");
        sendLog(hashMap);
    }

    public void reportViewFirstImgTime(String deviceId, String watchWay, long interval, long startTimestamp, long endTimestamp, String connectionType, String holePunchType, String protocolType, String failedNote, Map<String, Long> extras) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ServiceID", "SetViewFirstImgTime");
        hashMap.put("DeviceID", deviceId);
        hashMap.put("WatchWay", watchWay);
        hashMap.put("Interval", interval);
        hashMap.put("StartTimestamp", startTimestamp);
        hashMap.put("EndTimestamp", endTimestamp);
        hashMap.put("ConnectionType", connectionType);
        hashMap.put("HolePunchType", holePunchType);
        hashMap.put("ProtocolType", protocolType);
        hashMap.put("FailedNote", failedNote);
        hashMap.put("Agent", "App");
        hashMap.put("AgentVersion", "3.15.105");
        hashMap.put("AgentOS", "android");
        // As in reportHolePunchTime, extras can replace the fixed keys; this log is sent whatever
        // the network type.
        if (extras != null) {
            for (String key : extras.keySet()) {
                hashMap.put(key, extras.get(key));
            }
        }
        sendLog(hashMap);
    }

    /**
     * Sends a SetViewStreamingTime log with the interval and timestamps as given.
     */
    public void reportViewStreamingTime(String deviceId, String watchWay, long interval, long startTimestamp, long endTimestamp, String connectionType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ServiceID", "SetViewStreamingTime");
        hashMap.put("DeviceID", deviceId);
        hashMap.put("WatchWay", watchWay);
        hashMap.put("Interval", interval);
        hashMap.put("StartTimestamp", startTimestamp);
        hashMap.put("EndTimestamp", endTimestamp);
        hashMap.put("ConnectionType", connectionType);
        hashMap.put("Agent", "App");
        hashMap.put("AgentVersion", "3.15.105");
        hashMap.put("AgentOS", "android");
        sendLog(hashMap);
    }

    @Override
    public void queryCameraStatus(String cameraId) {
        // Single-id status query; the result arrives as what 1 with the camera id.
        enqueueAction(1, cameraId);
    }

    @Override
    public void updateEventType(String typeId, boolean enabled) {
        enqueueAction(34, typeId, enabled);
    }

    @Override
    public void querySharedCamera(String userId) {
        enqueueAction(13, userId);
    }

    @Override
    public void queryCameraStatuses(List<String> list) {
        // Sends the list as one argument; the result arrives as what 4.
        enqueueAction(4, list);
    }

    @Override
    public void updateNickname(String nickname) {
        enqueueAction(15, nickname);
    }

    @Override
    public void deleteAccount(String password) {
        // The password reaches deleteAccount, and the result arrives as what 31.
        enqueueAction(31, password);
    }

    @Override
    public void logout(String pushToken) {
        // The argument reaches the logout call; the stored session is cleared as soon as the
        // action runs.
        enqueueAction(7, pushToken);
    }

    @Override
    public void queryShareList() {
        enqueueAction(10, new Object[0]);
    }

    @Override
    public void queryEventTypes() {
        enqueueAction(33, new Object[0]);
    }

    @Override
    public void compareAppVersion(String version) {
        enqueueAction(18, version);
    }

    @Override
    public void updateDeviceName(String deviceId, String name) {
        // pendingRenameTask is set before the request goes out, so the callback can read the uid
        // and the name.
        ArrayList arrayList = new ArrayList(Arrays.asList(new String[]{deviceId, name}));
        this.pendingRenameTask = new PendingTask(16, arrayList);
        enqueueAction(16, deviceId, name);
    }

    @Override
    public void replyShareRelation(List<androidx.core.util.Pair<Boolean, DeviceInfo>> list) {
        enqueueAction(9, list);
    }

    @Override
    public void setPCode(boolean enabled, List<String> list) {
        enqueueAction(32, enabled, list);
    }

    @Override
    public void addCamera(String ownerId, String cameraId) {
        // Arguments are enqueued as (ownerId, cameraId) to match executeAction case 2.
        enqueueAction(2, ownerId, cameraId);
    }

    @Override
    public void removeCamera(String ownerId, String cameraId) {
        enqueueAction(3, ownerId, cameraId);
    }

    @Override
    public void shareCamera(String[] deviceIds, String[] userIds) {
        // Both arrays go through unchanged, and the result arrives as what 11.
        enqueueAction(11, deviceIds, userIds);
    }

    @Override
    public void getNickname() {
        enqueueAction(14, new Object[0]);
    }

    @Override
    public void queryUnreadNotificationCount() {
        enqueueAction(39, new Object[0]);
    }

    @Override
    public String getAccountId() {
        // Returns the cookie string the service holds, as set by saveLoginSession, for example
        // "connect.sid=abc".
        return this.portalService.getCookie();
    }

    @Override
    public String getSessionToken() {
        // Returns the CSRF token the service holds; it is empty after resetSession, logout or
        // account deletion.
        return this.portalService.getCsrfToken();
    }

    @Override
    public long getLastUpdateTime() {
        // Returns the server time saved at login; it is 0 when no session is held.
        return this.portalService.getServerTime();
    }

    /**
     * Reruns a stored action through executeAction without passing through enqueueAction, so
     * pendingTask is left unchanged.
     */
    public class PendingTaskRunnable implements Runnable {
        private PendingTask task;

        public PendingTaskRunnable(PendingTask pendingTask) {
            this.task = pendingTask;
        }

        public void run() {
            PortalWrapper.this.executeAction(this.task.action, this.task.args);
        }
    }

    /**
     * An action number and its arguments in the order executeAction reads them.
     */
    protected class PendingTask {
        public ArrayList<Object> args;
        public int action;

        public PendingTask(int action, ArrayList<Object> args) {
            this.action = action;
            this.args = args;
        }
    }

    /**
     * Called with the grant-token reply, or with null when the request or loginEx fails.
     */
    public interface GrantTokenCallback {
        void onResult(GrantTokenResponse response);
    }

    public void getMuteUntil() {
        // Takes no arguments; the muteNotifUntil value arrives as what 41.
        enqueueAction(41);
    }

    public void setMuteUntil(String until) {
        // The value reaches setMuteEventNotifUntil unchanged, and the result arrives as what 40.
        enqueueAction(40, until);
    }

    public List<P2PServerInfo> getP2PServers() {
        // A copy of the servers from the last parse; the list is empty before any camera list has
        // been parsed.
        return new ArrayList(this.p2pServers);
    }
}
