/*
 * Declares the Retrofit endpoints the app calls. Retrofit builds an implementation at runtime that
 * turns each method into an HTTP request, and Gson maps the JSON reply onto the classes in the
 * response package. Account, camera, sharing and upgrade calls all POST a map as the JSON body to
 * the same /service path. Notification-center and device-manager calls use resource paths with
 * path or query parameters instead. Every method except login, loginEx and resendActiveMail passes
 * a caller-held session string directly as the Cookie header. Each method returns an unexecuted
 * Call, which runs once through execute or enqueue and must be cloned to retry.
 */
package telvelia.mvaas.app.retrofit.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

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
import telvelia.mvaas.app.retrofit.response.vivocloudBi.BiResponse;

public interface ApiService {
    /**
     * These two fixed headers apply only to login. Paths start with a slash, so Retrofit resolves
     * them against the host root of the base URL and drops any path the base URL has.
     */
    @Headers({"Connection: keep-alive", "User-Agent: vivocloud_app"})
    @POST("/service")
    Call<LoginResponse> login(@Body HashMap<String, Object> requestData);

    /**
     * Same path and body style as login, but without the fixed headers. The reply nests a login
     * result, a device list and a grant-token result in one object.
     */
    @POST("/service")
    Call<LoginExResponse> loginEx(@Body HashMap<String, Object> requestData);

    @POST("/service")
    Call<BaseResponse> logout(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    /**
     * HashMap<String, String> bodies can only send string values, while HashMap<String, Object>
     * bodies are serialized by each value's runtime type, so numbers, booleans or nested maps keep
     * their JSON kind.
     */
    @POST("/service")
    Call<AppVersionResponse> compareAppVersion(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    /**
     * addCamera through undoShareCamera and replyShareRelation all share CameraInfoResponse. The
     * caller reads whichever of its three lists the operation fills. Since the path is the same
     * for all of them, the body map is the only part of the request that differs between these
     * operations.
     */
    @POST("/service")
    Call<CameraInfoResponse> addCamera(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @POST("/service")
    Call<CameraInfoResponse> removeCamera(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @POST("/service")
    Call<CameraInfoResponse> getCameraStatus(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @POST("/service")
    Call<CameraInfoResponse> shareCamera(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @POST("/service")
    Call<CameraInfoResponse> undoShareCamera(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @POST("/service")
    Call<SharedStatusResponse> querySharedStatusList(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    @POST("/service")
    Call<QueryShareListResponse> queryShareList(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    @POST("/service")
    Call<CameraInfoResponse> replyShareRelation(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @POST("/service")
    Call<QuerySharedCameraResponse> querySharedCamera(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    @POST("/service")
    Call<QueryAllCameraResponse> queryAllCamera(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    /**
     * Takes no Cookie, so it can be called without a session.
     */
    @POST("/service")
    Call<BaseResponse> resendActiveMail(@Body HashMap<String, String> requestData);

    @POST("/service")
    Call<BaseResponse> updateDeviceName(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    @POST("/service")
    Call<BaseResponse> updatePwd(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    @POST("/service")
    Call<BaseResponse> deleteAccount(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    @POST("/service")
    Call<PrivacyAgreementResponse> getPrivacyAgreement(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    @POST("/service")
    Call<BaseResponse> setPrivacyAgreement(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @POST("/service")
    Call<BiResponse> postBIData(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    /**
     * The calls from here through muteUntil use REST-style paths. Those returning BaseResponse2
     * read a lowercase status key, not the Status key of BaseResponse.
     */
    @POST("/client/notificationCenter/v1/markRead")
    Call<BaseResponse2> readAllEventNotification(@Header("Cookie") String sessionId);

    /**
     * Retrofit substitutes notifId for {id} and URL-encodes it by default.
     */
    @POST("/client/notificationCenter/v1/notifications/{id}/markRead")
    Call<BaseResponse2> readEventNotification(@Header("Cookie") String sessionId, @Path("id") String notifId);

    /**
     * limit is always sent because it is a primitive int. Retrofit leaves a null start out of the
     * query string.
     */
    @GET("/client/notificationCenter/v1/notifications")
    Call<NotificationResponse> queryEventNotifications(@Header("Cookie") String sessionId, @Query("limit") int limit, @Query("start") String start);

    @GET("/client/notificationCenter/v1/notifications/unreadCount")
    Call<UnreadNotificationResponse> queryUnreadEventNotificationCount(@Header("Cookie") String sessionId);

    @DELETE("/client/notificationCenter/v1/notifications")
    Call<BaseResponse2> deleteAllEventNotification(@Header("Cookie") String sessionId);

    @DELETE("/client/notificationCenter/v1/notifications/{id}")
    Call<BaseResponse2> deleteEventNotification(@Header("Cookie") String sessionId, @Path("id") String notifId);

    @GET("/client/notificationCenter/v1/types")
    Call<QueryEventTypesResponse> queryEventTypes(@Header("Cookie") String sessionId);

    /**
     * typeID fills the path. The body maps keys to Boolean, so its values serialize as JSON true
     * or false.
     */
    @POST("/client/notificationCenter/v1/types/{typeID}/update")
    Call<UpdateEventTypeResponse> updateEventType(@Header("Cookie") String sessionId, @Path("typeID") String typeID, @Body HashMap<String, Boolean> requestData);

    /**
     * Setting and reading the mute time share one path, told apart only by POST versus GET, and
     * both replies parse into MuteUntilResponse.
     */
    @POST("/client/notificationCenter/v1/muteUntil")
    Call<MuteUntilResponse> setMuteEventNotifUntilTime(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @GET("/client/notificationCenter/v1/muteUntil")
    Call<MuteUntilResponse> getMuteEventNotifUntilTime(@Header("Cookie") String sessionId);

    @POST("/client/devMgr/v1/pcodes/batchCreate")
    Call<SetPCodeResponse> setPCode(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @POST("/client/devMgr/v1/devices/onlineStatus")
    Call<DeviceOnlineStatusResponse> queryDeviceOnlineStatus(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @POST("/service")
    Call<GrantTokenResponse> grantToken(@Header("Cookie") String sessionId, @Body HashMap<String, Object> requestData);

    @POST("/service")
    Call<NicknameResponse> updateNickname(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    @POST("/service")
    Call<NicknameResponse> getNickname(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);

    /**
     * Returns one UpgradeInfo entry per camera.
     */
    @POST("/service")
    Call<UpgradeInfoResponse> QueryUpgradeInfo(@Header("Cookie") String sessionId, @Body HashMap<String, String> requestData);
}
