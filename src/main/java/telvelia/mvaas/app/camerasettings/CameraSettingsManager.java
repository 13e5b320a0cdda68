/*
 * Loads one camera's settings through several HTTP CGI requests, collects them in one shared
 * string map, and writes changed parameters back to the camera. refresh resets the state, records
 * the camera, raises a generation counter, then starts the video, event, SD-card and disk requests
 * and the time-zone load. Each reply goes through startRequest's wrapper, is dropped if it is
 * stale, is parsed into the shared map, and subtracts its weight from pendingRequests. When the
 * counter reaches zero, the registered CallBack receives the map, or null if a video, event or
 * disk reply was not HTTP 200. setCameraParams sends a setparam request, and its reply overwrites
 * the sent keys in the cached map and goes straight to the callback.
 */
package telvelia.mvaas.app.camerasettings;

import android.content.Context;
import android.net.Uri;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClientUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.SetCameraTask;

/**
 * Requests, replies and the time-zone lookup all act on the camera in layoutInfo, the one last
 * passed to refresh or setCameraParams. To move to another camera, call refresh first.
 */
public class CameraSettingsManager{

	//flags
	private final int flagOne = 0x1;
	private final int flagTwo = 0x2;
	private final int flagFour = 0x4;
	private final int flagEight = 0x8;

	//single ton pattern
	private static CameraSettingsManager instance;
	
	//cameraSettings store all the parameters information
	private Map<String, Map<String, String>> cameraSettings = new HashMap<String, Map<String, String>>();
	/**
	 * One map shared by every store method and stored as each cameraSettings value. refresh clears
	 * it in place, so a map obtained earlier from getSettings or the callback is emptied as well.
	 */
	private HashMap<String, String> settings = new HashMap<String, String>();
	
	
	/**
	 * Read by startRequest, requestEventSettings, the store methods and the time-zone methods, so
	 * refresh or setCameraParams must set it before any of them runs.
	 */
	private LayoutInfo layoutInfo;
    private AddCameraTask addTask = null;
    private SetCameraTask setTask = null;
    /**
     * Static and replaced by every getInstance call, so requests and asset reads use the Context
     * passed most recently.
     */
    private static Context context;
    private CallBack callback;
    // each request type adds its own weight (1, 2, 4, 8); its response subtracts it again
    private int pendingRequests = 0;
    /**
     * Names sent by the last setCameraParams. storeSetParamResult reads back exactly these keys,
     * so a second call made before the first reply arrives replaces the list.
     */
    private ArrayList<String> keys = new ArrayList<String>();
    /**
     * Set only by a non-200 video, event or disk reply, and makes notifyIfDone hand null to the
     * callback. SD-card replies never set it.
     */
    private boolean failed = false;
    // incremented by refresh; responses started under an older value are ignored
    private int requestGeneration = 0;
        
    /**
     * Parsed time-zone lists keyed by firmware version, so cameras with the same firmware share
     * one list. refresh does not clear this cache.
     */
    private  HashMap<String, ArrayList<TimeZoneParser.TimeZoneObject>> timeZones = new HashMap<String, ArrayList<TimeZoneParser.TimeZoneObject>>();
    private InputStream translatorInput = null;
    // Singleton pattern
	public static CameraSettingsManager getInstance(Context context){
		// Creates the instance on first use; every later call returns that same object.
		if (instance == null) {
			synchronized (CameraSettingsManager.class) {
				instance = new CameraSettingsManager();
			}
		}
		// Replaced even when the instance already exists.
		CameraSettingsManager.context = context;
		return instance;
	}
	
	private CameraSettingsManager() {
	}
	
	
	// report the collected settings once no request is pending
	private void notifyIfDone() {
		// With all four requests started, the counter is 1+2+4+8 = 15. After the video (-1), event
		// (-2) and SD-card (-4) replies it is 8, and only the disk reply brings it to 0. Because
		// the weights are distinct powers of two, a value such as 6 shows that the event and
		// SD-card replies are still outstanding.
		if (pendingRequests == 0 && callback != null) {
			// Hands over the shared map itself, so a later refresh changes what the receiver
			// holds.
			callback.onSettingsLoaded(failed ? null : settings);
		}
	}
	
	// request callbacks
	private void onEventSettingsResponse(int status, String reponse) {
		// The four get handlers are reached only through startRequest's generation check, so they
		// see replies of the current refresh round only.
		storeEventSettings(status, reponse);
	}
	
	private void onVideoSettingsResponse(int status, String reponse) {
		storeVideoSettings(status, reponse);
	}
	
	private void onDiskSettingsResponse(int status, String reponse) {
		storeDiskSettings(status, reponse);
	}
	
	private void onSdCardStatusResponse(int status, String reponse) {
		parseSdCardStatus(status, reponse);
	}

	/**
	 * Unlike the get handlers, reached straight from the set task with no generation check.
	 */
	private void onSetParamResponse(int status, String reponse) {
		storeSetParamResult(status, reponse);
	}
	
	public void setCallBack(CallBack cb){
		this.callback = cb;
	}
	
	//SetCameraTask to set parameters
	public void setCameraParams(LayoutInfo li, HashMap<String, String> parameters) {
		// Builds the pairs joined by '&', with values percent-encoded by Uri.encode. For example,
		// {mode: "a b", led: "1"} gives "mode=a%20b&led=1", or the two pairs in the other order,
		// since HashMap iteration decides the sequence. An empty map gives an empty string.
		String params = "";
		int index = 0;
		keys.clear();
		for (String key : parameters.keySet()) {
			keys.add(key);
			params += key + "=" + Uri.encode(parameters.get(key));
			// Adds a separator only between pairs: with three entries, indices 0 and 1 get '&' and
			// index 2 does not.
			if (index < (parameters.size() -1)) {
				params += "&";
			}
			index++;
		}		
		// Sets the target camera before the task starts, so storeSetParamResult looks up this
		// camera's cache entry.
		layoutInfo = li;
		// This reply does not touch pendingRequests; storeSetParamResult calls the callback
		// itself.
		setTask = TelveliaUtil.startSetCameraTask(context, "/cgi-bin/admin/setparam.cgi", params, layoutInfo, (status, response) -> onSetParamResponse(status, response));
	}
	
	// cached settings of the given camera, or null
	public HashMap<String, String> getSettings(LayoutInfo li) {
		// Right after refresh the entry exists but is null, until a store method publishes the
		// shared map. Any camera other than the last refreshed one also gives null, because
		// refresh clears all entries.
		if(cameraSettings.get(li.CameraID) != null ) {
			// The cast holds because the shown code only ever stores the HashMap field settings as
			// a value.
			return (HashMap<String, String>)cameraSettings.get(li.CameraID);
		}
		return null;
	}
	
	protected void requestEventSettings() {
		String url;
		// If the first protocol entry is anything other than "v2", the query also asks for
		// exttriggerstatus4 and 5. An empty protocol array or "v2" selects the shorter query.
		if (layoutInfo.sProtocol.length != 0 && !layoutInfo.sProtocol[0].equals("v2")) {
			url = "/cgi-bin/admin/getparam.cgi?event_i0_name&event_i1_name&event_i2_name&event_i0_enable&event_i1_enable&event_i2_enable&event_i0_trigger&event_i1_trigger&event_i2_trigger&event_i0_action_cf_enable&event_i1_action_cf_enable&event_i2_action_cf_enable&event_i0_action_custom0_enable&event_i1_action_custom0_enable&event_i2_action_custom0_enable&event_i0_action_do_i0_enable&event_i1_action_do_i0_enable&event_i2_action_do_i0_enable&motion_c0_win_sensitivity&audioin_c0_alarm_level&tampering_c0_duration&tampering_c0_threshold&event_i0_triggerstatus&event_i0_exttriggerstatus&event_i0_exttriggerstatus1&event_i0_exttriggerstatus2&event_i0_exttriggerstatus3&event_i1_triggerstatus&event_i1_exttriggerstatus&event_i1_exttriggerstatus1&event_i1_exttriggerstatus2&event_i1_exttriggerstatus3&event_i2_triggerstatus&event_i2_exttriggerstatus&event_i2_exttriggerstatus1&event_i2_exttriggerstatus2&event_i2_exttriggerstatus3&event_i0_exttriggerstatus4&event_i0_exttriggerstatus5&event_i1_exttriggerstatus4&event_i1_exttriggerstatus5&event_i2_exttriggerstatus4&event_i2_exttriggerstatus5";
		} else {
			url = "/cgi-bin/admin/getparam.cgi?event_i0_name&event_i1_name&event_i2_name&event_i0_enable&event_i1_enable&event_i2_enable&event_i0_trigger&event_i1_trigger&event_i2_trigger&event_i0_action_cf_enable&event_i1_action_cf_enable&event_i2_action_cf_enable&event_i0_action_custom0_enable&event_i1_action_custom0_enable&event_i2_action_custom0_enable&event_i0_action_do_i0_enable&event_i1_action_do_i0_enable&event_i2_action_do_i0_enable&motion_c0_win_sensitivity&audioin_c0_alarm_level&tampering_c0_duration&tampering_c0_threshold&event_i0_triggerstatus&event_i0_exttriggerstatus&event_i0_exttriggerstatus1&event_i0_exttriggerstatus2&event_i0_exttriggerstatus3&event_i1_triggerstatus&event_i1_exttriggerstatus&event_i1_exttriggerstatus1&event_i1_exttriggerstatus2&event_i1_exttriggerstatus3&event_i2_triggerstatus&event_i2_exttriggerstatus&event_i2_exttriggerstatus1&event_i2_exttriggerstatus2&event_i2_exttriggerstatus3&";
		}
		// storeEventSettings handles the reply and subtracts the same weight of 2 that is added
		// below.
		addTask = startRequest(url, (status, response) -> {onEventSettingsResponse(status, response);});
		
		pendingRequests = pendingRequests + 2;
	}
		
	protected void requestVideoSettings() {
		String url = "/cgi-bin/admin/getparam.cgi?videoin_flip&videoin_mirror&ircutcontrol_mode&audioin_c0_input&audioin_c0_volume_internal&audioin_c0_volume_external&system_ledoff&system_date&system_time&system_updateinterval&system_timezoneindex&system_daylight_enable&system_daylight_timezones&recording_i0_enable&recording_i0_source&recording_i0_name&capability_supportsd&audioin_c0_alarm_enable&capability_daynight_c0_support&capability_nvideoinprofile&capability_daynight_c0_ircutfilter&capability_audio_intmic&capability_audio_extmic&capability_localstorage_stormgrversion&capability_ndi&audioin_c0_mute&capability_naudioin";
		addTask = startRequest(url, (status, response) -> {onVideoSettingsResponse(status, response);});
		
		pendingRequests  = pendingRequests + 1;
	}
	

	protected void requestDiskSettings() {
		String url = "/cgi-bin/admin/getparam.cgi?disk_i0_cyclic_enabled&disk_i0_cyclic_reserve&disk_i0_autocleanup_mode&disk_i0_autocleanup_enabled&disk_i0_autocleanup_maxage&disk_i0_type&disk_i0_mount&disk_i0_dest";
		addTask = startRequest(url, (status, response) -> {onDiskSettingsResponse(status, response);});
		pendingRequests = pendingRequests + 8;
	}
	
	
	protected void requestSdCardStatus() {
		String url = "/cgi-bin/admin/lsctrl.cgi?cmd=queryStatus";
		startRequest(url, (status, response) -> {onSdCardStatusResponse(status, response);});
		pendingRequests = pendingRequests + 4;
	}

	/**
	 * Starts a request to the current camera. Its answer is dropped when refresh has started
	 * another round since.
	 */
	private AddCameraTask startRequest(String url, AddCameraTask.Callback callback) {
		// Captured when the task starts. For example, a task started at generation 3 whose reply
		// arrives after refresh has raised the value to 4 is dropped, so it neither writes into
		// the new round's map nor lowers its counter.
		final int generation = requestGeneration;
		return TelveliaUtil.startAddCameraTask(context, url, layoutInfo, (status, response) -> {if (generation == requestGeneration) callback.onPostExecute(status, response);});
	}
	
	protected void loadTimeZones() {
        // Skips parsing when this firmware's list is already cached, so only the first refresh for
        // each firmware version reads the time-zone data.
        if(timeZones.get(layoutInfo.Firmwareversion) != null) {
        	return;
        }
        // TimeZoneParser returns its result through the static getTimeZoneObjects, so that call
        // must follow loadTimeZones.
        new TimeZoneParser().loadTimeZones(context);
        timeZones.put(layoutInfo.Firmwareversion, TimeZoneParser.getTimeZoneObjects());
        // Reports only if pendingRequests is already 0. When refresh calls this, the video, event
        // and SD-card weights have been added, so nothing is reported unless all of those replies
        // are in.
        notifyIfDone();
	}
	
	public ArrayList<TimeZoneParser.TimeZoneObject> getTimeZones() {
		// Null until loadTimeZones has run for the current camera's firmware version.
		return timeZones.get(layoutInfo.Firmwareversion);
	}
	
	public InputStream getTranslatorStream() {		
		try {
			// Opens a new stream on each call and does not close it. If opening fails, the field
			// keeps and returns the stream from an earlier call, or null if no open has succeeded.
			translatorInput = context.getAssets().open("translator.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}		
		return translatorInput;
	}

	protected void storeVideoSettings(int status, String response) {
		// Each value is found by its "name=" marker in the text reply, and every key of the
		// request URL is copied into the shared map under the same name.
		if (status == HttpURLConnection.HTTP_OK) {
			 String videoin_flip = HttpClientUtil.extractValue(response, "videoin_flip=");
			 String videoin_mirror = HttpClientUtil.extractValue(response, "videoin_mirror=");
			 String ircutcontrol_mode = HttpClientUtil.extractValue(response, "ircutcontrol_mode=");
			 String audioin_c0_input = HttpClientUtil.extractValue(response, "audioin_c0_input=");
			 String audioin_c0_volume_internal = HttpClientUtil.extractValue(response, "audioin_c0_volume_internal=");
			 String audioin_c0_volume_external = HttpClientUtil.extractValue(response, "audioin_c0_volume_external=");
			 String system_ledoff = HttpClientUtil.extractValue(response, "system_ledoff=");
			 String system_date = HttpClientUtil.extractValue(response, "system_date=");
			 String system_time = HttpClientUtil.extractValue(response, "system_time=");
			 String system_updateinterval = HttpClientUtil.extractValue(response, "system_updateinterval=");
			 String system_timezoneindex = HttpClientUtil.extractValue(response, "system_timezoneindex=");
			 String system_daylight_enable = HttpClientUtil.extractValue(response, "system_daylight_enable=");
			 String system_daylight_timezones = HttpClientUtil.extractValue(response, "system_daylight_timezones=");
			 String recording_i0_enable = HttpClientUtil.extractValue(response, "recording_i0_enable=");
			 String recording_i0_source = HttpClientUtil.extractValue(response, "recording_i0_source=");
			 String recording_i0_name = HttpClientUtil.extractValue(response, "recording_i0_name=");
			 String capability_supportsd = HttpClientUtil.extractValue(response, "capability_supportsd=");
			 String audioin_c0_alarm_enable = HttpClientUtil.extractValue(response, "audioin_c0_alarm_enable=");
			 String capability_daynight_c0_support = HttpClientUtil.extractValue(response, "capability_daynight_c0_support=");
			 String capability_nvideoinprofile = HttpClientUtil.extractValue(response, "capability_nvideoinprofile=");
			 String capability_daynight_c0_ircutfilter = HttpClientUtil.extractValue(response, "capability_daynight_c0_ircutfilter=");
			 String capability_audio_intmic = HttpClientUtil.extractValue(response, "capability_audio_intmic=");
			 String capability_audio_extmic = HttpClientUtil.extractValue(response, "capability_audio_extmic=");
			 String capability_localstorage_stormgrversion = HttpClientUtil.extractValue(response, "capability_localstorage_stormgrversion=");
			 String capability_ndi = HttpClientUtil.extractValue(response, "capability_ndi=");
			 String audioin_c0_mute = HttpClientUtil.extractValue(response, "audioin_c0_mute=");
			 String capability_naudioin = HttpClientUtil.extractValue(response, "capability_naudioin=");

			 
			 settings.put("videoin_flip", videoin_flip);
			 settings.put("videoin_mirror", videoin_mirror);
			 settings.put("ircutcontrol_mode", ircutcontrol_mode);
			 settings.put("audioin_c0_input", audioin_c0_input);
			 settings.put("audioin_c0_volume_internal", audioin_c0_volume_internal);
			 settings.put("audioin_c0_volume_external", audioin_c0_volume_external);
			 settings.put("system_ledoff", system_ledoff);
			 settings.put("system_date", system_date);
			 settings.put("system_time", system_time);
			 settings.put("system_updateinterval", system_updateinterval);
			 settings.put("system_timezoneindex", system_timezoneindex);
			 settings.put("system_daylight_enable", system_daylight_enable);
			 settings.put("system_daylight_timezones", system_daylight_timezones);
			 settings.put("recording_i0_enable", recording_i0_enable);
			 settings.put("recording_i0_source", recording_i0_source);
			 settings.put("recording_i0_name", recording_i0_name);
			 settings.put("capability_supportsd", capability_supportsd);
			 settings.put("audioin_c0_alarm_enable", audioin_c0_alarm_enable);
			 settings.put("capability_daynight_c0_support", capability_daynight_c0_support);
			 settings.put("capability_nvideoinprofile", capability_nvideoinprofile);
			 settings.put("capability_daynight_c0_ircutfilter", capability_daynight_c0_ircutfilter);
			 settings.put("capability_audio_intmic", capability_audio_intmic);
			 settings.put("capability_audio_extmic", capability_audio_extmic);
			 settings.put("capability_localstorage_stormgrversion", capability_localstorage_stormgrversion);
			 settings.put("capability_ndi", capability_ndi);
			 settings.put("audioin_c0_mute", audioin_c0_mute);
			 settings.put("capability_naudioin", capability_naudioin);
		
			 // Publishes the shared map for the current camera. The other store methods put the
			 // same object, so the entry holds all settings received so far.
			 cameraSettings.put(layoutInfo.CameraID, settings);		
			
		} else {
			// One failed part makes the whole round report null, even if the other parts succeed.
			failed = true;
		}
		// Decremented on success and on failure, so a failed reply still lets the round finish;
		// the weight 1 matches requestVideoSettings.
		pendingRequests--;
		notifyIfDone();
	}
	
	protected void storeEventSettings(int status, String response) {
		if (status == HttpURLConnection.HTTP_OK) {
			 // exttriggerstatus4 and 5 are read here even after the shorter query, which did not
			 // ask for them. Whatever HttpClientUtil.extractValue returns for a missing marker is
			 // then stored.
			 String event_i0_name = HttpClientUtil.extractValue(response, "event_i0_name=");
			 String event_i1_name = HttpClientUtil.extractValue(response, "event_i1_name=");
			 String event_i2_name = HttpClientUtil.extractValue(response, "event_i2_name=");
			 String event_i0_enable = HttpClientUtil.extractValue(response, "event_i0_enable=");
			 String event_i1_enable = HttpClientUtil.extractValue(response, "event_i1_enable=");
			 String event_i2_enable = HttpClientUtil.extractValue(response, "event_i2_enable=");
			 String event_i0_trigger = HttpClientUtil.extractValue(response, "event_i0_trigger=");
			 String event_i1_trigger = HttpClientUtil.extractValue(response, "event_i1_trigger=");
			 String event_i2_trigger = HttpClientUtil.extractValue(response, "event_i2_trigger=");
			 String event_i0_action_cf_enable = HttpClientUtil.extractValue(response, "event_i0_action_cf_enable=");
			 String event_i1_action_cf_enable = HttpClientUtil.extractValue(response, "event_i1_action_cf_enable=");
			 String event_i2_action_cf_enable = HttpClientUtil.extractValue(response, "event_i2_action_cf_enable=");
			 String event_i0_action_custom0_enable = HttpClientUtil.extractValue(response, "event_i0_action_custom0_enable=");
			 String event_i1_action_custom0_enable = HttpClientUtil.extractValue(response, "event_i1_action_custom0_enable=");
			 String event_i2_action_custom0_enable = HttpClientUtil.extractValue(response, "event_i2_action_custom0_enable=");
			 String motion_c0_win_sensitivity = HttpClientUtil.extractValue(response, "motion_c0_win_sensitivity=");
			 String audioin_c0_alarm_level = HttpClientUtil.extractValue(response, "audioin_c0_alarm_level=");
			 String tampering_c0_duration = HttpClientUtil.extractValue(response, "tampering_c0_duration=");
			 String tampering_c0_threshold = HttpClientUtil.extractValue(response, "tampering_c0_threshold=");
			 String event_i0_triggerstatus = HttpClientUtil.extractValue(response, "event_i0_triggerstatus=");
			 String event_i0_exttriggerstatus = HttpClientUtil.extractValue(response, "event_i0_exttriggerstatus=");
			 String event_i0_exttriggerstatus1 = HttpClientUtil.extractValue(response, "event_i0_exttriggerstatus1=");
			 String event_i0_exttriggerstatus2 = HttpClientUtil.extractValue(response, "event_i0_exttriggerstatus2=");
			 String event_i0_exttriggerstatus3 = HttpClientUtil.extractValue(response, "event_i0_exttriggerstatus3=");
			 String event_i0_exttriggerstatus4 = HttpClientUtil.extractValue(response, "event_i0_exttriggerstatus4=");
			 String event_i0_exttriggerstatus5 = HttpClientUtil.extractValue(response, "event_i0_exttriggerstatus5=");
			 String event_i1_triggerstatus = HttpClientUtil.extractValue(response, "event_i1_triggerstatus=");
			 String event_i1_exttriggerstatus = HttpClientUtil.extractValue(response, "event_i1_exttriggerstatus=");
			 String event_i1_exttriggerstatus1 = HttpClientUtil.extractValue(response, "event_i1_exttriggerstatus1=");
			 String event_i1_exttriggerstatus2 = HttpClientUtil.extractValue(response, "event_i1_exttriggerstatus2=");
			 String event_i1_exttriggerstatus3 = HttpClientUtil.extractValue(response, "event_i1_exttriggerstatus3=");
			 String event_i1_exttriggerstatus4 = HttpClientUtil.extractValue(response, "event_i1_exttriggerstatus4=");
			 String event_i1_exttriggerstatus5 = HttpClientUtil.extractValue(response, "event_i1_exttriggerstatus5=");
			 String event_i2_triggerstatus = HttpClientUtil.extractValue(response, "event_i2_triggerstatus=");
			 String event_i2_exttriggerstatus = HttpClientUtil.extractValue(response, "event_i2_exttriggerstatus=");
			 String event_i2_exttriggerstatus1 = HttpClientUtil.extractValue(response, "event_i2_exttriggerstatus1=");
			 String event_i2_exttriggerstatus2 = HttpClientUtil.extractValue(response, "event_i2_exttriggerstatus2=");
			 String event_i2_exttriggerstatus3 = HttpClientUtil.extractValue(response, "event_i2_exttriggerstatus3=");
			 String event_i2_exttriggerstatus4 = HttpClientUtil.extractValue(response, "event_i2_exttriggerstatus4=");
			 String event_i2_exttriggerstatus5 = HttpClientUtil.extractValue(response, "event_i2_exttriggerstatus5=");
			 settings.put("event_i0_name", event_i0_name);
			 settings.put("event_i1_name", event_i1_name);
			 settings.put("event_i2_name", event_i2_name);
			 settings.put("event_i0_enable", event_i0_enable);
			 settings.put("event_i1_enable", event_i1_enable);
			 settings.put("event_i2_enable", event_i2_enable);
			 settings.put("event_i0_trigger", event_i0_trigger);
			 settings.put("event_i1_trigger", event_i1_trigger);
			 settings.put("event_i2_trigger", event_i2_trigger);
			 settings.put("event_i0_action_cf_enable", event_i0_action_cf_enable);
			 settings.put("event_i1_action_cf_enable", event_i1_action_cf_enable);
			 settings.put("event_i2_action_cf_enable", event_i2_action_cf_enable);
			 settings.put("event_i0_action_custom0_enable", event_i0_action_custom0_enable);
			 settings.put("event_i1_action_custom0_enable", event_i1_action_custom0_enable);
			 settings.put("event_i2_action_custom0_enable", event_i2_action_custom0_enable);
			 settings.put("motion_c0_win_sensitivity", motion_c0_win_sensitivity);
			 settings.put("audioin_c0_alarm_level", audioin_c0_alarm_level);
			 settings.put("tampering_c0_duration", tampering_c0_duration);
			 settings.put("tampering_c0_threshold", tampering_c0_threshold);
			 settings.put("event_i0_triggerstatus", event_i0_triggerstatus);
			 settings.put("event_i0_exttriggerstatus", event_i0_exttriggerstatus);
			 settings.put("event_i0_exttriggerstatus1", event_i0_exttriggerstatus1);
			 settings.put("event_i0_exttriggerstatus2", event_i0_exttriggerstatus2);
			 settings.put("event_i0_exttriggerstatus3", event_i0_exttriggerstatus3);
			 settings.put("event_i0_exttriggerstatus4", event_i0_exttriggerstatus4);
			 settings.put("event_i0_exttriggerstatus5", event_i0_exttriggerstatus5);
			 settings.put("event_i1_triggerstatus", event_i1_triggerstatus);
			 settings.put("event_i1_exttriggerstatus", event_i1_exttriggerstatus);
			 settings.put("event_i1_exttriggerstatus1", event_i1_exttriggerstatus1);
			 settings.put("event_i1_exttriggerstatus2", event_i1_exttriggerstatus2);
			 settings.put("event_i1_exttriggerstatus3", event_i1_exttriggerstatus3);
			 settings.put("event_i1_exttriggerstatus4", event_i1_exttriggerstatus4);
			 settings.put("event_i1_exttriggerstatus5", event_i1_exttriggerstatus5);
			 settings.put("event_i2_triggerstatus", event_i2_triggerstatus);
			 settings.put("event_i2_exttriggerstatus", event_i2_exttriggerstatus);
			 settings.put("event_i2_exttriggerstatus1", event_i2_exttriggerstatus1);
			 settings.put("event_i2_exttriggerstatus2", event_i2_exttriggerstatus2);
			 settings.put("event_i2_exttriggerstatus3", event_i2_exttriggerstatus3);
			 settings.put("event_i2_exttriggerstatus4", event_i2_exttriggerstatus4);
			 settings.put("event_i2_exttriggerstatus5", event_i2_exttriggerstatus5);
			 
			 cameraSettings.put(layoutInfo.CameraID, settings);	
			
		} else {
			failed = true;
		}
		// Removes the weight 2 added by requestEventSettings.
		pendingRequests = pendingRequests - 2;
		notifyIfDone();
	}
	
	protected void storeDiskSettings(int status, String response) {
		if (status == HttpURLConnection.HTTP_OK) {
			 String disk_i0_cyclic_enabled = HttpClientUtil.extractValue(response, "disk_i0_cyclic_enabled=");
			 String disk_i0_cyclic_reserve = HttpClientUtil.extractValue(response, "disk_i0_cyclic_reserve=");
			 String disk_i0_autocleanup_mode = HttpClientUtil.extractValue(response, "disk_i0_autocleanup_mode=");
			 String disk_i0_autocleanup_enabled = HttpClientUtil.extractValue(response, "disk_i0_autocleanup_enabled=");
			 String disk_i0_autocleanup_maxage = HttpClientUtil.extractValue(response, "disk_i0_autocleanup_maxage=");
			 String disk_i0_type = HttpClientUtil.extractValue(response, "disk_i0_type=");
			 String disk_i0_mount = HttpClientUtil.extractValue(response, "disk_i0_mount=");
			 String disk_i0_dest = HttpClientUtil.extractValue(response, "disk_i0_dest=");
			 settings.put("disk_i0_cyclic_enabled", disk_i0_cyclic_enabled);
			 settings.put("disk_i0_cyclic_reserve", disk_i0_cyclic_reserve);
			 settings.put("disk_i0_autocleanup_mode", disk_i0_autocleanup_mode);
			 settings.put("disk_i0_autocleanup_enabled", disk_i0_autocleanup_enabled);
			 settings.put("disk_i0_autocleanup_maxage", disk_i0_autocleanup_maxage);
			 settings.put("disk_i0_type", disk_i0_type);
			 settings.put("disk_i0_mount", disk_i0_mount);
			 settings.put("disk_i0_dest", disk_i0_dest);
			 cameraSettings.put(layoutInfo.CameraID, settings);	
			
		} else {
			failed = true;
		}
		// Weight 8 matches requestDiskSettings. If the other three replies are done, this takes
		// the counter from 8 to 0 and fires the callback.
		pendingRequests = pendingRequests - 8;
		notifyIfDone();
	}

	protected void storeSetParamResult(int status, String response) {		
		// This local map shadows the field. It holds null right after refresh, until a get reply
		// has been stored.
		Map<String, String> settings = cameraSettings.get(layoutInfo.CameraID);
		// A missing cache entry is handled like a failed set: the callback receives null.
		if (status == HttpURLConnection.HTTP_OK && settings != null) {
			for (String key: keys) {
				settings.remove(key);
				// Each value is taken from the setparam reply by its "key=" marker, so the cache
				// holds what the camera reported rather than what was sent.
				settings.put(key, HttpClientUtil.extractValue(response, key + "="));
			}
			cameraSettings.put(layoutInfo.CameraID, settings);
			if (callback != null) {
				// Called without checking pendingRequests, so this can arrive while a refresh
				// round is still collecting replies.
				callback.onSettingsLoaded((HashMap<String, String>)settings);
			}
		} else if (callback != null){
			callback.onSettingsLoaded(null);
		}
	}

	/**
	 * Receives the shared settings map or null. notifyIfDone calls it at the end of a refresh
	 * round, and storeSetParamResult calls it after each set request.
	 */
	interface CallBack{
		public void onSettingsLoaded(HashMap<String, String> settings);
	}


	public void parseSdCardStatus(int status, String response) {
		// A non-200 status skips parsing and leaves failed unchanged, unlike the video, event and
		// disk handlers.
		if (status == HttpURLConnection.HTTP_OK) {
			InputStream stream;
			try {
				// Once any dbcond text reads "ready", this stays true even if a later dbcond does
				// not.
				boolean ready = false;
				// Turns the reply text into a byte stream for the pull parser. setInput with a
				// null encoding leaves encoding detection to the parser.
				stream = new ByteArrayInputStream(response.getBytes("UTF-8"));
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = factory.newPullParser();				
				// Name of the element whose text is being read. It is reset to empty at each end
				// tag, so whitespace after a closed element is not credited to it.
				String key = "";
				// True while the last dbcond text was "ready". Sizes are stored only then, so
				// values before any dbcond or after a non-ready one are skipped.
				boolean start = false;
				xmlPullParser.setInput(stream, null);
				for (int event = xmlPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlPullParser.next() ) {

					switch(event){
					case XmlPullParser.START_TAG:
						key = xmlPullParser.getName();
						break;

					case XmlPullParser.END_TAG:
						key = "";
						break;

					case XmlPullParser.TEXT:
						// "ready" sets both flags, while any other dbcond text clears start and
						// leaves ready alone.
						if (key.equals("dbcond")) {
							if (xmlPullParser.getText().equals("ready")) {
								ready = true;
								start = true;
							} else {
								start = false;
							}
						}

						if (start) {
							if (key.equals("totalsize") && TelveliaUtil.isNumber(xmlPullParser.getText())) {
								// Each value is normalized through Float: "1024" becomes "1024.0",
								// and "5000000000" becomes "5.0E9". A float keeps about seven
								// significant digits, so "123456789" becomes "1.23456792E8".
								settings.put("totalsize", String.valueOf((Float.valueOf(xmlPullParser.getText()))));
							} else if (key.equals("freespace") && TelveliaUtil.isNumber(xmlPullParser.getText())) {
								settings.put("freespace", String.valueOf((Float.valueOf(xmlPullParser.getText()))));
							} else if (key.equals("usedspace") && TelveliaUtil.isNumber(xmlPullParser.getText())) {
								settings.put("usedspace", String.valueOf((Float.valueOf(xmlPullParser.getText()))));
							} 
						}
						break;
					default:
						break;
					} // end of switch case
				}
				// Written as "true" or "false" once the whole document has been read; never
				// written when parsing throws.
				settings.put("SDCardReady", String.valueOf(ready));
				cameraSettings.put(layoutInfo.CameraID, settings);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Weight 4 is removed on every path, including non-200 replies and parse errors.
		pendingRequests = pendingRequests - 4;
		notifyIfDone();


	}

     /**
      * Raises requestGeneration before any request starts, so the new tasks capture the new value
      * and replies still in flight from older rounds are discarded.
      */
     public void refresh(LayoutInfo li) {
		cameraSettings.clear();
		settings.clear();		
		pendingRequests = 0;
		requestGeneration++;
		// Must be set before the requests, because startRequest and requestEventSettings read it.
		layoutInfo = li;
		// Marks the camera as known but without settings yet: getSettings returns null and
		// storeSetParamResult reports null until a reply is stored.
		cameraSettings.put(li.CameraID, null);
		requestVideoSettings();
		requestEventSettings();
		requestSdCardStatus();
		loadTimeZones();
		requestDiskSettings();
		failed = false;
     }

}
