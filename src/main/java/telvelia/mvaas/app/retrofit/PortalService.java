/*
 * Wraps a portal REST API behind one object. Each public request method packs its arguments into a
 * map (many with a "ServiceID" entry naming the operation), passes the session cookie and enqueues
 * the Retrofit call with the caller's callback, which then runs on the Android main thread.
 * Construction first copies persisted server settings into the static Config fields and decrypted
 * session values into this instance, then builds the Retrofit client from Config, so the base URL
 * reflects saved settings. login and loginEx rebuild that client before sending. A second, lazily
 * built client posts logs with the CORS token instead of the cookie.
 */
package telvelia.mvaas.app.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.mvaas.app.PrivacyAgreement;
import telvelia.mvaas.app.retrofit.api.ApiService;
import telvelia.mvaas.app.retrofit.api.LogApiService;

/**
 * Purpose: This is a backend controller for viewerPortal
 * Detail:
 * 1. Store API service information(cookie) for viewerPortal
 * 2. Use api service to callback method
 * Usage: PortalService portalService = new PortalService(context);
 */
public class PortalService {
	/*=========================================================================================*
	 * Member Variables
	 *========================================================================================*/
	// api service
	private ApiService apiService;
	/**
	 * Null until initLogApiService runs; postLog builds it on first use once corsToken is
	 * non-empty.
	 */
	private LogApiService logApiService;

	// cookie data
	private String cookie = "";

	// cors and csrf token
	private String corsToken = "";
	/**
	 * No request here sends it; it is only stored by setCsrfToken and returned by getCsrfToken.
	 */
	private String csrfToken = "";
	/**
	 * Zero until preferences or a caller set it; like the CSRF token it is only held for
	 * getServerTime.
	 */
	private long serverTime = 0;

	/*=========================================================================================*
	 * Constructors
	 *========================================================================================*/
	public PortalService(Context context){
		// load data from shared preferences
		loadPreferences(context);
		// init api service
		initApiService();
	}

	/*=========================================================================================*
	 * Member Methods
	 *========================================================================================*/
	public void initApiService(){
		String registerNewServer = Config.serviceServerUrl + ":"  + Config.registerServerPort;

		// okhttp3
		OkHttpClient mHttpClient = createHttpClient();

		// retrofit
		// Replies reach the callbacks on the main thread, as Retrofit does on the phone by itself
		// (it does not detect Android on the JVM host).
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(registerNewServer)
				.client(mHttpClient)
				.callbackExecutor(new Handler(Looper.getMainLooper())::post)
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		// init api service
		apiService = retrofit.create(ApiService.class);
	}

	/** Config's server settings as the app was built: what a setting removed in debug mode goes back to. */
	private static final String[] DEFAULT_HOSTS = {Config.serviceServerUrl, Config.registerServerHost, Config.registerServerV2Host, Config.signalServerHost};
	/**
	 * Static initializers run when the class is first used, before any instance's loadPreferences
	 * can overwrite Config, so both arrays hold the values Config had at that moment; their index
	 * order matches the assignments at the top of loadPreferences.
	 */
	private static final int[] DEFAULT_PORTS = {Config.registerServerPort, Config.registerServerV2Port, Config.signalServerPort};

	/**
	 * The persisted values overwrite the static Config fields, so they affect every other reader
	 * of Config and not only this instance. Keys that are absent give Config's built-in value.
	 * Called when the service is built and again when debug mode saves its settings.
	 */
	public void loadPreferences(Context context){
		// Resetting every server setting to its default first means a key deleted from preferences
		// reverts on a later call instead of keeping the value an earlier call loaded; the
		// has-preference checks below then overwrite only keys that exist.
		Config.serviceServerUrl = DEFAULT_HOSTS[0];
		Config.registerServerHost = DEFAULT_HOSTS[1];
		Config.registerServerV2Host = DEFAULT_HOSTS[2];
		Config.signalServerHost = DEFAULT_HOSTS[3];
		Config.registerServerPort = DEFAULT_PORTS[0];
		Config.registerServerV2Port = DEFAULT_PORTS[1];
		// The session values further down are not reset this way: when their keys are absent, the
		// cookie, tokens and server time keep whatever this instance already holds, and each
		// stored string goes through TelveliaUtil.decryptAes before it is set.
		Config.signalServerPort = DEFAULT_PORTS[2];
		//server url
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"portalDomain"))
			Config.serviceServerUrl = SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "portalDomain", Config.serviceServerUrl);
		//server port
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"portalPort"))
			Config.registerServerPort = SharedPreferencesUtils.getInt(context, Config.ACCOUNT_PREFS, "portalPort", Config.registerServerPort);
		// register server host
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"registerIP"))
			Config.registerServerHost = SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "registerIP", Config.registerServerHost);
		// register server port
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"registerPort"))
			Config.registerServerV2Port = SharedPreferencesUtils.getInt(context, Config.ACCOUNT_PREFS, "registerPort", Config.registerServerV2Port);
		// register v2 server host
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"registerV2IP"))
			Config.registerServerV2Host = SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "registerV2IP", Config.registerServerV2Host);
		// register v2 server port
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"registerV2Port"))
			Config.signalServerPort = SharedPreferencesUtils.getInt(context, Config.ACCOUNT_PREFS, "registerV2Port", Config.signalServerPort);
		// signal server host
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"signalIP"))
			Config.signalServerHost = SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "signalIP", Config.signalServerHost);

		//debug
		Config.debugEnabled = SharedPreferencesUtils.getBoolean(context, Config.ACCOUNT_PREFS, "debug", Config.debugEnabled);

		// cookie
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"cookie"))
			setCookie(TelveliaUtil.decryptAes(context,SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "cookie", "")));
		// xCorsToken
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"xCorsToken"))
			setCorsToken(TelveliaUtil.decryptAes(context,SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "xCorsToken", "")));
		// xCsrfToken
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"xCsrfToken"))
			setCsrfToken(TelveliaUtil.decryptAes(context,SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "xCsrfToken", "")));
		// server time
		if (SharedPreferencesUtils.hasPreference(context,Config.ACCOUNT_PREFS,"serverTime"))
			setServerTime(SharedPreferencesUtils.getLong(context, Config.ACCOUNT_PREFS, "serverTime", 0));

	}


	/*=========================================================================================*
	 * Static Methods
	 *========================================================================================*/
	private static OkHttpClient createHttpClient() {
		// one minute timeouts, default certificate and hostname checks
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(1, TimeUnit.MINUTES)
				.readTimeout(1, TimeUnit.MINUTES)
				.writeTimeout(1, TimeUnit.MINUTES);
		// The three limits are separate per-phase timeouts for connecting, reading and writing,
		// not a cap on a whole call.
		return builder.build();
	}

	/**
	 * Sends a "Logout" request with the cookie; the Push block carrying the FCM token is added
	 * only when token is non-null and non-empty, so a null token logs out without it.
	 */
	public void logout(String token,Callback mCallback){
		HashMap<String, Object> data = new HashMap<>();
		data.put("ServiceID", "Logout");
		// push
		if (token != null && !token.isEmpty()){
			HashMap<String, String> push = new HashMap<>();
			push.put("PushType", "android_fcm");
			push.put("PushToken", token);
			data.put("Push", push);
		}

		apiService.logout(cookie,data).enqueue(mCallback);

	}

	/**
	 * Builds the log client without createHttpClient, so it uses Retrofit's default OkHttpClient
	 * and its timeouts rather than the one-minute ones.
	 */
	public void initLogApiService() {
		// remove /service/*
		String post_log_server_url_tmp = Config.LOG_SERVER_URL;

		int index = post_log_server_url_tmp.indexOf("/service");
		if (index > 0){
			post_log_server_url_tmp = post_log_server_url_tmp.substring(0,index);
		}

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(post_log_server_url_tmp)
				.callbackExecutor(new Handler(Looper.getMainLooper())::post)
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		logApiService = retrofit.create(LogApiService.class);
	}

	/**
	 * The only request here that checks the cookie first: with an empty cookie it returns false
	 * and sends nothing. Otherwise it returns true, which means only that the call was queued, not
	 * that it succeeded.
	 */
	public boolean queryAllCamera(String uid, Callback mCallback) {
		// check there is cookie
		if (cookie.isEmpty()) return false;
		// prepare data
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID", "QueryAllCamera");
		data.put("UserID", uid);
		// call api
		apiService.queryAllCamera(cookie,data).enqueue(mCallback);
		return true;
	}

	/**
	 * Builds one entry per map key, with the key as deviceID, its value as pcode, and webRTC and
	 * shadow both true. The body carries no ServiceID, and an empty map sends an empty devices
	 * list.
	 */
	public void queryDeviceOnlineStatus(Map<String,String> mapCamera, Callback mCallback){

		// prepare data
		HashMap<String, Object> data = new HashMap<>();
		List<HashMap> devices = new ArrayList<>();
		Iterator<String> iterator = mapCamera.keySet().iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			HashMap<String, Object> device = new HashMap<>();
			device.put("deviceID", key);
			device.put("pcode", mapCamera.get(key));
			device.put("webRTC", true);
			device.put("shadow", true);
			devices.add(device);
		}


		data.put("devices", devices);


		// call api
		apiService.queryDeviceOnlineStatus(cookie,data).enqueue(mCallback);
	}

	/**
	 * The page size is fixed at 15, and lastEventId is passed through unchanged beside it.
	 */
	public void queryEventNotifications(String lastEventId, Callback mCallback){

		int limit = 15;

		// call api
		apiService.queryEventNotifications(cookie,limit,lastEventId).enqueue(mCallback);
	}

	public void queryEventTypes(Callback mCallback) {
		// call api
		apiService.queryEventTypes(cookie).enqueue(mCallback);
	}

	public void queryUnreadEventNotificationCount(Callback mCallback) {
		// call api
		apiService.queryUnreadEventNotificationCount(cookie).enqueue(mCallback);
	}

	/**
	 * Like the other event-notification calls, it sends no request body of its own, only the
	 * cookie and any path or query values passed in.
	 */
	public void readAllEventNotifications(Callback mCallback) {
		// call api
		apiService.readAllEventNotification(cookie).enqueue(mCallback);
	}

	public void readEventNotification(String eventId, Callback mCallback) {
		// call api
		apiService.readEventNotification(cookie,eventId).enqueue(mCallback);
	}

	/**
	 * The devices list goes into the body before it is filled; the map holds that same list
	 * object, so entries added in the loop still appear in the request. Each camera ID becomes
	 * {"CameraID": id}.
	 */
	public void removeCamera(String userID, List<String> cameras, Callback mCallback) {
		// prepare data
		HashMap<String, Object> data = new HashMap<>();
		List<HashMap> devices = new ArrayList<>();
		data.put("ServiceID", "RemoveCamera");
		data.put("UserID", userID);
		data.put("CameraInfo", devices);

		for (String cameraID: cameras) {
			HashMap<String, String> device = new HashMap<>();
			device.put("CameraID", cameraID);
			devices.add(device);
		}


		// call api
		apiService.removeCamera(cookie,data).enqueue(mCallback);
	}


	/**
	 * Sent without the cookie; login and loginEx are the only other requests here that omit it.
	 */
	public void resendActiveMail(String userID, Callback mCallback) {
		// prepare data
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID", "ResendActiveMail");
		data.put("UserID", userID);

		// call api
		apiService.resendActiveMail(data).enqueue(mCallback);
	}

	/**
	 * Null or empty values are ignored, so this setter never clears an existing cookie, and an
	 * empty decrypted value from preferences leaves the previous cookie in place.
	 */
	public void setCookie(String cookie){
		if (cookie != null && !cookie.isEmpty()){
			// save to global variable
			this.cookie = cookie;
		}
	}

	// muteNotifUntil
	public void setMuteEventNotifUntil(String muteUntilTime, Callback mCallback){
		// prepare data
		HashMap<String, Object> data = new HashMap<>();
		// The time string is forwarded as given; nothing here checks its format.
		data.put("muteNotifUntil",muteUntilTime);

		// call api
		apiService.setMuteEventNotifUntilTime(cookie,data).enqueue(mCallback);

	}

	/**
	 * Each code is wrapped as {"value": code}; for ["A","B"] the body holds pcodes
	 * [{value:A},{value:B}] alongside retrievePcodeInfo.
	 */
	public void setPCode(boolean valueRetrieve, List<String> valuesPcodes, Callback mCallback) {

		HashMap<String, Object> data = new HashMap<>();
		data.put("retrievePcodeInfo",Boolean.valueOf(valueRetrieve));

		List<HashMap> pcodes = new ArrayList<>();
		for (String pcode: valuesPcodes) {
			HashMap<String, String> value = new HashMap<>();
			value.put("value", pcode);
			pcodes.add(value);

		}
		data.put("pcodes", pcodes);

		// Callback
		apiService.setPCode(cookie,data).enqueue(mCallback);

	}

	/**
	 * The three flags are renamed for the server: agreedToPrivacy goes out as ServicePolicy,
	 * agreedToTerms as Diagnostic and agreedToSharing as DataCollection. agreement must be
	 * non-null.
	 */
	public void setPrivacyAgreement(PrivacyAgreement agreement, Callback mCallback) {
		HashMap<String, Object> data = new HashMap<>();
		data.put("ServiceID","SetPrivacyAgreement");
		data.put("ServicePolicy",agreement.agreedToPrivacy);
		data.put("Diagnostic",agreement.agreedToTerms);
		data.put("DataCollection",agreement.agreedToSharing);


		// Callback
		apiService.setPrivacyAgreement(cookie,data).enqueue(mCallback);
	}

	public void setServerTime(long time){
		this.serverTime = time;
	}

	/**
	 * Unlike setCookie, this setter and setCsrfToken store any value, including an empty string.
	 */
	public void setCorsToken(String corsToken) {this.corsToken = corsToken;}

	public void setCsrfToken(String csrfToken) {this.csrfToken = csrfToken;}

	/**
	 * The event type ID goes out alongside the cookie, and the body holds only the enabled flag.
	 */
	public void updateEventType(String _id, boolean enable, Callback mCallback){
		// prepare data
		HashMap<String, Boolean> data = new HashMap<>();
		data.put("enabled", enable);

		// call api
		apiService.updateEventType(cookie,_id, data).enqueue(mCallback);
	}


	/**
	 * Old, new and confirmation passwords are sent as given; nothing here compares newPassword
	 * with Confirm.
	 */
	public void updatePwd(String oldPassword, String newPassword, String Confirm, Callback mCallback) {
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","UpdatePwd");
		data.put("OldPassword",oldPassword);
		data.put("NewPassword",newPassword);
		data.put("Confirm",Confirm);


		// Callback
		apiService.updatePwd(cookie,data).enqueue(mCallback);
	}

	/**
	 * Type is fixed to "android" and version goes out as CurrentVersion, the same pair loginEx
	 * adds to its body.
	 */
	public void compareAppVersion(String version, Callback mCallback) {
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","CompareAppVersion");
		data.put("Type","android");
		data.put("CurrentVersion",version);

		// Callback
		apiService.compareAppVersion(cookie,data).enqueue(mCallback);
	}

	public void getNickname(Callback mCallback) {
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","GetNickname");

		// Callback
		apiService.getNickname(cookie,data).enqueue(mCallback);
	}

	public void queryShareList(Callback mCallback) {
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","QueryShareList");

		// Callback
		apiService.queryShareList(cookie,data).enqueue(mCallback);
	}

	public void querySharedCamera(String UserID, Callback mCallback) {
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","QuerySharedCamera");
		data.put("UserID",UserID);

		// Callback
		apiService.querySharedCamera(cookie,data).enqueue(mCallback);
	}

	public void querySharedStatusList(Callback mCallback) {
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","QuerySharedStatusList");

		// Callback
		apiService.querySharedStatusList(cookie,data).enqueue(mCallback);
	}

	public void queryUpgradeInfo(Callback mCallback) {
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","QueryUpgradeInfo");
		data.put("Type","fw");

		// Callback
		apiService.QueryUpgradeInfo(cookie,data).enqueue(mCallback);
	}


	/**
	 * Each pair becomes one entry: a true first gives Reply "confirm" and false gives "refuse",
	 * and the device's UID and ConfirmToken are copied in. For (true, device with UID "X") the
	 * entry is {DeviceID: X, Reply: confirm, ConfirmToken: its token}. A null Boolean or a null
	 * DeviceInfo throws before anything is sent.
	 */
	public void replyShareRelation(List<Pair<Boolean, DeviceInfo>> statuses, Callback mCallback) {
		// prepare data
		HashMap<String, Object> data = new HashMap<>();
		List<HashMap> devices = new ArrayList<>();
		data.put("ServiceID","ReplyShareRelation");
		data.put("DeviceInfo",devices);

		for (Pair<Boolean, DeviceInfo> status: statuses) {
			HashMap<String, String> device = new HashMap<>();
			device.put("DeviceID",status.second.UID);
			device.put("Reply",status.first ? "confirm" : "refuse");
			device.put("ConfirmToken",status.second.ConfirmToken);

			devices.add(device);

		}

		// call api
		apiService.replyShareRelation(cookie,data).enqueue(mCallback);
	}

	/**
	 * Both arrays go into the body whole, and Gson writes them as JSON arrays; this method does no
	 * pairing of cameras with users.
	 */
	public void shareCamera(String[] CamerasID, String[] UsersID, Callback mCallback) {
		// prepare data
		HashMap<String, Object> data = new HashMap<>();
		data.put("ServiceID","ShareCamera");
		data.put("CamerasID",CamerasID);
		data.put("UsersID",UsersID);

		// call api
		apiService.shareCamera(cookie,data).enqueue(mCallback);
	}

	/**
	 * Same body shape as shareCamera, with only the ServiceID changed.
	 */
	public void undoShareCamera(String[] CamerasID, String[] UsersID, Callback mCallback) {
		// prepare data
		HashMap<String, Object> data = new HashMap<>();
		data.put("ServiceID","UndoShareCamera");
		data.put("CamerasID",CamerasID);
		data.put("UsersID",UsersID);

		// call api
		apiService.undoShareCamera(cookie,data).enqueue(mCallback);
	}

	public void updateDeviceName(String UID, String Name, Callback mCallback) {
		// prepare data
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","UpdateDeviceName");
		data.put("DeviceID",UID);
		data.put("DeviceName",Name);

		// call api
		apiService.updateDeviceName(cookie,data).enqueue(mCallback);
	}

	public void updateNickname(String nickname, Callback mCallback) {
		// prepare data
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","UpdateNickname");
		data.put("Nickname",nickname);

		// call api
		apiService.updateNickname(cookie,data).enqueue(mCallback);
	}

	/**
	 * Same CameraInfo shape as removeCamera and getCameraStatus: one {"CameraID": id} per list
	 * entry, and an empty list sends an empty array.
	 */
	public void addCamera(String UserID, List<String> cameras, Callback mCallback) {
		// prepare data
		HashMap<String, Object> data = new HashMap<>();
		List<HashMap> devices = new ArrayList<>();
		data.put("ServiceID","AddCamera");
		data.put("UserID",UserID);
		data.put("CameraInfo",devices);

		for (String cameraID:cameras){
			HashMap<String, String> device = new HashMap<>();
			device.put("CameraID",cameraID);

			devices.add(device);
		}


		// call api
		apiService.addCamera(cookie,data).enqueue(mCallback);
	}

	public void deleteAccount(String password, Callback mCallback) {
		// prepare data
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","DeleteAccount");
		data.put("Password",password);

		// call api
		apiService.deleteAccount(cookie,data).enqueue(mCallback);
	}

	public void deleteAllEventNotifications(Callback mCallback) {
		// call api
		apiService.deleteAllEventNotification(cookie).enqueue(mCallback);
	}

	public void deleteEventNotification(String id, Callback mCallback) {
		// call api
		apiService.deleteEventNotification(cookie,id).enqueue(mCallback);
	}

	public void getCameraStatus(List<String> cameraIDS, Callback mCallback) {
		// prepare data
		HashMap<String, Object> data = new HashMap<>();
		List<HashMap> devices = new ArrayList<>();
		data.put("ServiceID","GetCameraStatus");
		data.put("CameraInfo",devices);

		for (String cameraID: cameraIDS){
			HashMap<String, String> device = new HashMap<>();
			device.put("CameraID",cameraID);

			devices.add(device);
		}


		// call api
		apiService.getCameraStatus(cookie,data).enqueue(mCallback);
	}


	/**
	 * Returns "" until a non-empty cookie has been set.
	 */
	public String getCookie() {
		return this.cookie;
	}

	public void getMuteEventNotifUntilTime(Callback mCallback) {
		// call api
		apiService.getMuteEventNotifUntilTime(cookie).enqueue(mCallback);
	}

	public void getPrivacyAgreement(Callback mCallback) {
		HashMap<String, String> data = new HashMap<>();
		data.put("ServiceID","GetPrivacyAgreement");


		// Callback
		apiService.getPrivacyAgreement(cookie,data).enqueue(mCallback);
	}

	public long getServerTime () {return serverTime;}

	public String getCsrfToken(){return csrfToken;}

	/**
	 * uids and permissionsGran are parallel lists read through a shared counter, so
	 * permissionsGran needs at least as many elements as uids. A true flag adds set_param: uids
	 * [A,B] with [true,false] give A "get_param|set_param|live_stream|mod_play" and B
	 * "get_param|live_stream|mod_play".
	 */
	public void grantToken(List<String> uids, List<Boolean> permissionsGran, Callback mCallback) {
		// prepare data
		HashMap<String, Object> data = new HashMap<>();
		List<HashMap> devices = new ArrayList<>();
		data.put("ServiceID","GrantToken");
		data.put("DeviceInfo",devices);

		int count = 0;
		for (String UID:uids) {
			HashMap<String, String> device = new HashMap<>();
			device.put("DeviceID",UID);
			String grant = "";
			if (permissionsGran.get(count)) {
				grant = "get_param|set_param|live_stream|mod_play";
			}else {
				grant = "get_param|live_stream|mod_play";
			}
			device.put("Privilege",grant);

			devices.add(device);
			count ++;
		}

		// call api
		apiService.grantToken(cookie,data).enqueue(mCallback);
	}

	/**
	 * The log client is built only when it is missing and a CORS token exists; after that it is
	 * reused. The CORS token is passed where other requests pass the cookie.
	 */
	public void postLog(HashMap<String, Object> data, Callback mCallback) {
		// init the log service once a CORS token is available
		if (logApiService == null && !corsToken.isEmpty()) {
			// 	init log server URL
			initLogApiService();
		}

		logApiService.httpPostLogServer(corsToken,data).enqueue(mCallback);
	}

	/**
	 * Rebuilds apiService first, so a server changed through loadPreferences since construction is
	 * used. The request carries no cookie, and the Push block follows the same rule as in logout.
	 */
	public void login(String userId, String cipher, String timezone, String token, Callback mCallback) {
		// init api service
		initApiService();

		// requestData
		HashMap<String, Object> data = new HashMap<>();
		data.put("ServiceID","Login");
		data.put("UserID",userId);
		data.put("Password",cipher);
		data.put("Timezone",timezone);
		if (token != null && !token.isEmpty()) {
			HashMap<String, String> push = new HashMap<>();
			push.put("PushType", "android_fcm");
			push.put("PushToken", token);
			data.put("Push", push);
		}

		// Callback
		apiService.login(data).enqueue(mCallback);
	}

	/**
	 * Adds to login's fields the Type and CurrentVersion pair used by compareAppVersion. When uids
	 * is non-empty it also adds a DeviceInfo list that gives every device the full privilege
	 * string grantToken gives for true; a null or empty uids leaves DeviceInfo out.
	 */
	public void loginEx(String userId, String cipher, String value, String timezone, String token, List<String> uids, Callback mCallback) {
		// init api service
		initApiService();

		// requestData
		HashMap<String, Object> data = new HashMap<>();
		data.put("ServiceID","LoginEx");
		data.put("UserID",userId);
		data.put("Password",cipher);
		data.put("Timezone",timezone);
		if (token != null && !token.isEmpty()) {
			HashMap<String, String> push = new HashMap<>();
			push.put("PushType", "android_fcm");
			push.put("PushToken", token);
			data.put("Push", push);
		}

		data.put("Type", "android");
		data.put("CurrentVersion",value);

		if (uids != null && !uids.isEmpty()) {
			List<HashMap> devices = new ArrayList<>();
			for (String uid : uids) {
				HashMap<String, String> device = new HashMap<>();
				device.put("DeviceID", uid);

				String permission = "get_param|set_param|live_stream|mod_play";
				device.put("Privilege", permission);

				devices.add(device);
			}
			data.put("DeviceInfo", devices);
		}

		// Callback
		apiService.loginEx(data).enqueue(mCallback);
	}
}
