/*
 * Builds the form for adding or editing one camera event alarm and saves it as a flat map of
 * camera parameters. The screen state is held in icon visibility: which trigger check mark is
 * shown and which action icons are shown. On Done, buildEventParams turns that state into keys
 * indexed by eventIndex and hands them to CameraSettingsManager. Loaded settings come back either
 * directly from getSettings in onResume or through OnCallback, and both go through
 * applyEventSettings. Child screens for audio and DI can return ready-made trigger maps through
 * onActivityResult, which putTriggerParams then sends instead of its defaults.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;

import java.util.HashMap;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_AddEventAlarmActivity extends Activity implements View.OnClickListener {

	private int layoutIndex = -1;
	private String groupName;
	private LayoutInfo layoutInfo;
	private DeviceInfo deviceInfo;
	private int sourceMode = 0;
	/**
	 * Index spliced into every event key, for example eventIndex 2 gives "event_i2_trigger"; taken
	 * from the "EventIndex" extra, default 0.
	 */
	private int eventIndex = 0;

	private TextView title;
	private EditText alarmName;
	private RelativeLayout recordings, pushNotification;
	private TextView doneButton;
	private RelativeLayout motionDetection, audioDetection, tamperingDetection, diLayout;
	private ImageView checkMotion, checkAudio, checkTampering, checkDI;
	private ImageView arrowMotion, arrowAudio, arrowTampering, arrowDI;

	private ImageView imgRecordings, imgPushNotification;

	private RelativeLayout progressLayout;
	private RelativeLayout progressCancelLayout;

	/**
	 * Index for the media_i keys; it stays 0 in this class, so the media entries always go to
	 * "media_i0_...".
	 */
	private int extraIndex = 0;
	/**
	 * Set when Done sends parameters; after that, the next settings passed to applyEventSettings
	 * close the screen with RESULT_OK.
	 */
	private boolean saveRequested = false;

	private OnCallback callback = new OnCallback();
	/**
	 * Rebuilt from scratch on each Done, so keys from an earlier save attempt never leak into the
	 * next one.
	 */
	HashMap<String, String> eventParams = new HashMap<String, String>();

	private RelativeLayout messageLayout;
	private TextView messageButton;

	/**
	 * Trigger maps returned by the audio (2002) and DI (2004) screens; while null or empty,
	 * putTriggerParams writes its own default keys.
	 */
	private HashMap<String, String> audioSettings, diSettings;

	/**
	 * Set by any child result; once true, onResume stops reloading settings so a reload cannot
	 * overwrite choices made on this screen.
	 */
	private boolean resultReceived = false;

	private void initViews() {
		title = (TextView) findViewById(androidx.media.R.id.title);
		alarmName = (EditText) findViewById(R.id.alarm_name);
		recordings = (RelativeLayout) findViewById(R.id.recordings);
		pushNotification = (RelativeLayout) findViewById(R.id.push_notification);
		doneButton = (TextView) findViewById(R.id.done);
		recordings.setOnClickListener(this);
		pushNotification.setOnClickListener(this);
		doneButton.setOnClickListener(this);

		motionDetection = (RelativeLayout) findViewById(R.id.motionDetection);
		audioDetection = (RelativeLayout) findViewById(R.id.audioDetection);
		tamperingDetection = (RelativeLayout) findViewById(R.id.tamperingDetection);
		diLayout = (RelativeLayout) findViewById(R.id.di);
		checkMotion = (ImageView) findViewById(R.id.checkMotion);
		checkAudio = (ImageView) findViewById(R.id.checkAudio);
		checkTampering = (ImageView) findViewById(R.id.checkTampering);
		checkDI = (ImageView) findViewById(R.id.checkDI);
		arrowMotion = (ImageView) findViewById(R.id.arrowMotion);
		arrowAudio = (ImageView) findViewById(R.id.arrowAudio);
		arrowTampering = (ImageView) findViewById(R.id.arrowTampering);
		arrowDI = (ImageView) findViewById(R.id.arrowDI);

		imgRecordings = (ImageView) findViewById(R.id.img_recordings);
		imgPushNotification = (ImageView) findViewById(R.id.img_push_notification);

		motionDetection.setOnClickListener(this);
		audioDetection.setOnClickListener(this);
		tamperingDetection.setOnClickListener(this);
		diLayout.setOnClickListener(this);
		arrowMotion.setOnClickListener(this);
		arrowAudio.setOnClickListener(this);
		arrowTampering.setOnClickListener(this);
		arrowDI.setOnClickListener(this);

		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		// Returning true consumes every touch, so while the progress overlay is shown the controls
		// beneath it cannot be used.
		progressLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		progressCancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
		progressCancelLayout.setOnClickListener(this);

		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		messageLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		messageButton = (TextView) findViewById(R.id.messageButton1);
		messageButton.setOnClickListener(this);

	}

	/**
	 * Action flags are read from the icons: a visible push icon gives custom0_enable "1", an
	 * invisible one "0", and the same for recordings and cf_enable. The media block below is
	 * written with fixed values whatever the flags are.
	 */
	private void putActionParams() {
		if (imgPushNotification.getVisibility() == View.VISIBLE) {
			eventParams.put("event_i" + eventIndex + "_action_custom0_enable", "1");
		} else {
			eventParams.put("event_i" + eventIndex + "_action_custom0_enable", "0");
		}
		if (imgRecordings.getVisibility() == View.VISIBLE) {
			eventParams.put("event_i" + eventIndex + "_action_cf_enable", "1");
		} else {
			eventParams.put("event_i" + eventIndex + "_action_cf_enable", "0");
		}
		eventParams.put("event_i" + eventIndex + "_action_cf_media", "0");
		eventParams.put("media_i" + extraIndex + "_name", "event");
		eventParams.put("media_i" + extraIndex + "_snapshot_source", "0");
		eventParams.put("media_i" + extraIndex + "_snapshot_preevent", "1");
		eventParams.put("media_i" + extraIndex + "_snapshot_postevent", "1");
		eventParams.put("media_i" + extraIndex + "_snapshot_prefix", "");
		eventParams.put("media_i" + extraIndex + "_snapshot_datesuffix", "0");
		eventParams.put("media_i" + extraIndex + "_type", "videoclip");
		eventParams.put("media_i" + extraIndex + "_videoclip_source", "1");
		eventParams.put("media_i" + extraIndex + "_videoclip_preevent", "5");
		eventParams.put("media_i" + extraIndex + "_videoclip_maxduration", "10");
		eventParams.put("media_i" + extraIndex + "_videoclip_maxsize", "1024");
		eventParams.put("media_i" + extraIndex + "_videoclip_prefix", "");

	}

	/**
	 * Clear must come first because both helpers only add keys; the name and enable keys are added
	 * afterwards in onClick.
	 */
	private void buildEventParams() {
		eventParams.clear();
		putTriggerParams();
		putActionParams();
	}

	/**
	 * Checks run in the order motion, audio, tampering, DI, and only the first visible check mark
	 * is written, so if two were shown motion would win over audio. If no mark is visible, no
	 * trigger keys are written.
	 */
	private void putTriggerParams() {
		if (checkMotion.getVisibility() == View.VISIBLE) {
			eventParams.put("event_i" + eventIndex + "_trigger", "motion");
			eventParams.put("motion_c0_enable", "1");
			eventParams.put("event_i" + eventIndex + "_triggerstatus", "trigger");
			eventParams.put("event_i" + eventIndex + "_exttriggerstatus", "");
			eventParams.put("event_i" + eventIndex + "_exttriggerstatus1", "");
			eventParams.put("event_i" + eventIndex + "_exttriggerstatus2", "");
			eventParams.put("event_i" + eventIndex + "_exttriggerstatus3", "");
			eventParams.put("event_i" + eventIndex + "_mdwin", "1");
			eventParams.put("motion_c0_win_i0_enable", "1");
			eventParams.put("motion_c0_win_i0_name", "Motion1");
			eventParams.put("motion_c0_win_i0_polygonstd", "9999,9999,9999,0,0,0,0,9999");
			eventParams.put("motion_c0_win_i0_objsize", "15");
			eventParams.put("motion_c0_win_i1_enable", "0");
			eventParams.put("motion_c0_win_i2_enable", "0");
			eventParams.put("motion_c0_win_i3_enable", "0");
			eventParams.put("motion_c0_win_i4_enable", "0");
		}else if (checkAudio.getVisibility() == View.VISIBLE) {
			// A map returned by the audio screen is copied key by key as it came; only the trigger
			// name is added here.
			if(audioSettings!=null && !audioSettings.isEmpty()){
				eventParams.put("event_i" + eventIndex + "_trigger", "volalarm");
				for (String key : audioSettings.keySet()) {
					eventParams.put(key, audioSettings.get(key));
				}
			}else{
				eventParams.put("event_i" + eventIndex + "_trigger", "volalarm");
				eventParams.put("audioin_c0_alarm_enable", "1");
				eventParams.put("audioin_c0_mute", "0");
				eventParams.put("event_i" + eventIndex + "_triggerstatus", "normal~trigger");
				eventParams.put("event_i" + eventIndex + "_exttriggerstatus", "");
				eventParams.put("event_i" + eventIndex + "_exttriggerstatus1", "normal~trigger");
				eventParams.put("event_i" + eventIndex + "_exttriggerstatus2", "");
				eventParams.put("event_i" + eventIndex + "_exttriggerstatus3", "");
				eventParams.put("event_i" + eventIndex + "_mdwin", "0");
				eventParams.put("event_i" + eventIndex + "_valevel", "1");
			}
		}else if (checkTampering.getVisibility() == View.VISIBLE) {
				eventParams.put("event_i" + eventIndex + "_trigger", "tampering");
				eventParams.put("tampering_c0_enable", "1");
				eventParams.put("event_i" + eventIndex + "_triggerstatus", "trigger");
				eventParams.put("event_i" + eventIndex + "_exttriggerstatus", "");
				eventParams.put("event_i" + eventIndex + "_exttriggerstatus1", "");
				eventParams.put("event_i" + eventIndex + "_exttriggerstatus2", "");
				eventParams.put("event_i" + eventIndex + "_exttriggerstatus3", "");
				eventParams.put("event_i" + eventIndex + "_mdwin", "0");
		}else if (checkDI.getVisibility() == View.VISIBLE) {
			// Same rule as for audio: a non-empty DI map from the child screen replaces the two
			// default DI keys.
			if(diSettings!=null && !diSettings.isEmpty()){
				eventParams.put("event_i" + eventIndex + "_trigger", "di");
				for (String key : diSettings.keySet()) {
					eventParams.put(key, diSettings.get(key));
				}
			}else{
				eventParams.put("event_i" + eventIndex + "_trigger", "di");
				eventParams.put("event_i" + eventIndex + "_triggerstatus", "normal~trigger");
				eventParams.put("event_i" + eventIndex + "_exttriggerstatus", "");
			}
		}
		

	}

	/**
	 * Done is enabled only with a trigger and at least one action: motion shown with neither
	 * recordings nor push shown leaves it disabled.
	 */
	private void updateDoneButton() {
		if (checkMotion.getVisibility() == View.VISIBLE || checkAudio.getVisibility() == View.VISIBLE
				|| checkTampering.getVisibility() == View.VISIBLE || checkDI.getVisibility() == View.VISIBLE) {
			if (imgRecordings.getVisibility() == View.VISIBLE || imgPushNotification.getVisibility() == View.VISIBLE) {
				doneButton.setEnabled(true);
			} else {
				doneButton.setEnabled(false);
			}
		} else {
			doneButton.setEnabled(false);
		}
	}

	/**
	 * Only shows the matching check mark and never hides the others; an empty or unknown value
	 * changes nothing. The value must be non-null.
	 */
	private void setTriggerIcon(String trigger){
		if (!trigger.isEmpty()) {
			if (trigger.equals("motion"))
				checkMotion.setVisibility(View.VISIBLE);
			else if (trigger.equals("volalarm"))
				checkAudio.setVisibility(View.VISIBLE);
			else if (trigger.equals("tampering"))
				checkTampering.setVisibility(View.VISIBLE);
			else if (trigger.equals("di"))
				checkDI.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Applies a loaded map: fields whose keys are missing are left as they were, except audio,
	 * which is disabled unless capability_naudioin is exactly "1".
	 */
	private void applyEventSettings(HashMap<String, String> params) {

		String eventName = params.get("event_i" + eventIndex + "_name");
		if (eventName != null && !eventName.isEmpty())
			alarmName.setText(eventName);

		String trigger = params.get("event_i" + eventIndex + "_trigger");
		if (trigger != null) {
			setTriggerIcon(trigger);
		}

		String pushNotifyAction = params.get("event_i" + eventIndex + "_action_custom0_enable");
		if (pushNotifyAction != null) {
			if (pushNotifyAction.equals("1"))
				imgPushNotification.setVisibility(View.VISIBLE);
			else
				imgPushNotification.setVisibility(View.INVISIBLE);
		}

		String savetoSDAction = params.get("event_i" + eventIndex + "_action_cf_enable");
		if (savetoSDAction != null) {
			if (savetoSDAction.equals("1"))
				imgRecordings.setVisibility(View.VISIBLE);
			else
				imgRecordings.setVisibility(View.INVISIBLE);
		}

		String hasAudio = params.get("capability_naudioin");
		if (hasAudio != null && hasAudio.equals("1")) {
			audioDetection.setEnabled(true);
			findViewById(R.id.textAudio).setAlpha(1.0f);
			arrowAudio.setAlpha(1.0f);
			arrowAudio.setEnabled(true);
		} else {
			audioDetection.setEnabled(false);
			findViewById(R.id.textAudio).setAlpha(0.2f);
			arrowAudio.setAlpha(0.2f);
			arrowAudio.setEnabled(false);
		}

		String savetoSDSupported = params.get("capability_supportsd");
		if (savetoSDSupported != null) {
			if (savetoSDSupported.equals("1")) {
				recordings.setEnabled(true);
				findViewById(R.id.text_recordings).setAlpha(1.0f);
			} else {
				recordings.setEnabled(false);
				findViewById(R.id.text_recordings).setAlpha(0.2f);
			}
		}
		// DI is only ever disabled here, when the key is "0"; any other value leaves the row as it
		// is.
		String diEnable = params.get("capability_ndi");
		if(diEnable!=null){
			if(diEnable.equals("0")){
				diLayout.setEnabled(false);
				findViewById(R.id.text_di).setAlpha(0.2f);
				arrowDI.setAlpha(0.2f);
				arrowDI.setEnabled(false);
			}
				
		}

		// Runs after the capability updates, so a save response still updates the views before the
		// screen closes.
		if(saveRequested){
			setResult(RESULT_OK, new Intent());
			finish();
		}

		updateDoneButton();
	}

	/**
	 * Shared by load and save: a null map shows the message overlay, and either way the progress
	 * overlay is hidden.
	 */
	private class OnCallback implements CameraSettingsManager.CallBack {

		@Override
		public void onSettingsLoaded(HashMap<String, String> paramHashMap) {
			if (paramHashMap != null) {
				applyEventSettings(paramHashMap);
			} else {
				messageLayout.setVisibility(View.VISIBLE);
			}
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the audio and DI screens send back settings; a cancelled child brings no data and
		// keeps the settings as they were.
		switch (requestCode) {
		case 2001:
			break;

		case 2002:
			if (data != null)
				audioSettings = (HashMap<String, String>) data.getSerializableExtra("audio");
			break;
		case 2003:
			break;

		case 2004:
			if (data != null)
				diSettings = (HashMap<String, String>) data.getSerializableExtra("di");
			break;

		}
		// Set even when the child screen was cancelled or its request code is not handled.
		resultReceived = true;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(recordings)) {
			if (imgRecordings.getVisibility() != View.VISIBLE)
				imgRecordings.setVisibility(View.VISIBLE);
			else
				imgRecordings.setVisibility(View.INVISIBLE);
		} else if (v.equals(pushNotification)) {
			if (imgPushNotification.getVisibility() != View.VISIBLE)
				imgPushNotification.setVisibility(View.VISIBLE);
			else
				imgPushNotification.setVisibility(View.INVISIBLE);
		} else if (v.equals(doneButton)) {
			String addEventText = alarmName.getText().toString();
			if (addEventText.isEmpty()) {
				alarmName.setBackgroundResource(R.drawable.edittext_error);
				// The red background set above is reset to normal after 3000 ms.
				alarmName.postDelayed(new Runnable() {

					@Override
					public void run() {
						alarmName.setBackgroundResource(R.drawable.edittext_normal);
					}
				}, 3000);
			} else {
				// save add event/alarm settings
				buildEventParams();
				// Added after buildEventParams, which clears the map, so these two keys are not
				// lost.
				eventParams.put("event_i" + eventIndex + "_name", addEventText);
				eventParams.put("event_i" + eventIndex + "_enable", "1");
				// The callback is attached before the save starts, so a response reaches this
				// screen and saveRequested can finish it.
				CameraSettingsManager.getInstance(this).setCallBack(callback);
				CameraSettingsManager.getInstance(this).setCameraParams(layoutInfo, eventParams);
				saveRequested = true;
				progressLayout.setVisibility(View.VISIBLE);
			}
		} else if (v.equals(motionDetection)) {
			checkMotion.setVisibility(View.VISIBLE);
			checkAudio.setVisibility(View.INVISIBLE);
			checkTampering.setVisibility(View.INVISIBLE);
			checkDI.setVisibility(View.INVISIBLE);
		} else if (v.equals(audioDetection)) {
			checkMotion.setVisibility(View.INVISIBLE);
			checkAudio.setVisibility(View.VISIBLE);
			checkTampering.setVisibility(View.INVISIBLE);
			checkDI.setVisibility(View.INVISIBLE);
		} else if (v.equals(tamperingDetection)) {
			checkMotion.setVisibility(View.INVISIBLE);
			checkAudio.setVisibility(View.INVISIBLE);
			checkTampering.setVisibility(View.VISIBLE);
			checkDI.setVisibility(View.INVISIBLE);
		} else if (v.equals(diLayout)) {
			checkMotion.setVisibility(View.INVISIBLE);
			checkAudio.setVisibility(View.INVISIBLE);
			checkTampering.setVisibility(View.INVISIBLE);
			checkDI.setVisibility(View.VISIBLE);
		} else if (v.equals(arrowMotion)) {
			Intent intent = new Intent();
			intent.setClass(this, CS_MotionDetectionActivity.class);
			intent.putExtra("LayoutIndex", layoutIndex);
			intent.putExtra("GroupName", groupName);
			intent.putExtra("DeviceInfo", deviceInfo);
			intent.putExtra("EventIndex", eventIndex);

			startActivityForResult(intent, 2001);
		} else if (v.equals(arrowAudio)) {
			Intent intent = new Intent();
			intent.setClass(this, CS_AudioDectionActivity.class);
			intent.putExtra("LayoutIndex", layoutIndex);
			intent.putExtra("GroupName", groupName);
			intent.putExtra("DeviceInfo", deviceInfo);
			intent.putExtra("EventIndex", eventIndex);

			startActivityForResult(intent, 2002);
		} else if (v.equals(arrowTampering)) {
			Intent intent = new Intent();
			intent.setClass(this, CS_TamperingDetectionActivity.class);
			intent.putExtra("LayoutIndex", layoutIndex);
			intent.putExtra("GroupName", groupName);
			intent.putExtra("DeviceInfo", deviceInfo);
			intent.putExtra("EventIndex", eventIndex);

			startActivityForResult(intent, 2003);
		} else if (v.equals(arrowDI)) {
			Intent intent = new Intent();
			intent.setClass(this, CS_DIActivity.class);
			intent.putExtra("LayoutIndex", layoutIndex);
			intent.putExtra("GroupName", groupName);
			intent.putExtra("DeviceInfo", deviceInfo);
			intent.putExtra("EventIndex", eventIndex);

			startActivityForResult(intent, 2004);
		} else if (v.equals(progressCancelLayout)) {
			progressLayout.setVisibility(View.GONE);
			CameraSettingsManager.getInstance(this).setCallBack(null);
		} else if(v.equals(messageButton)){
			messageLayout.setVisibility(View.GONE);
		}
		
		// Runs after every click, so toggling a trigger or an action updates Done at once.
		updateDoneButton();

			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_add_event_alarm_activity);

		// Extras are optional; missing keys leave layoutIndex -1, eventIndex 0 and groupName and
		// deviceInfo null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("LayoutIndex"))
				layoutIndex = bundle.getInt("LayoutIndex");
			if (bundle.containsKey("GroupName"))
				groupName = bundle.getString("GroupName");
			if (bundle.containsKey("DeviceInfo"))
				deviceInfo = (DeviceInfo) bundle.getSerializable("DeviceInfo");
			if (bundle.containsKey("EventIndex"))
				eventIndex = bundle.getInt("EventIndex");
		}

		initViews();

		// The "source" extra picks add mode or edit mode; in edit mode the name and trigger come
		// from the intent before any settings load.
		String source = getIntent().getStringExtra("source");
		if (source.equals("CS_EventAlarmsActivity")) {// add alarm
			title.setText(getString(telvelia.iviewer2.app.R.string.Add_event_alarm));
			sourceMode = 0;
		} else if (source.equals("CS_EventAlarmDetailActivity")) {// edit alarm
			title.setText(getString(telvelia.iviewer2.app.R.string.Edit_event_alarm));
			sourceMode = 1;
			String selectedEvent = getIntent().getStringExtra("EventName");
			alarmName.setText(selectedEvent);
			String trigger = getIntent().getStringExtra("TriggerType");
			setTriggerIcon(trigger);
			
		}

		// Computed after the extras are read, since it depends on layoutIndex and groupName;
		// onResume needs it for getSettings.
		layoutInfo = iViewerLayoutEditor.getLayoutInfo(this, layoutIndex, groupName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detached so settings arriving while paused do not touch the views.
		CameraSettingsManager.getInstance(this).setCallBack(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (!resultReceived) {
			CameraSettingsManager.getInstance(this).setCallBack(callback);
			// A null result leaves the form as it is until onSettingsLoaded delivers a map through
			// the callback attached above.
			HashMap<String, String> params = CameraSettingsManager.getInstance(this).getSettings(layoutInfo);
			if (params != null)
				applyEventSettings(params);
		}
	}

}
