/*
 * Lets the user create or edit one numbered event alarm on a device, talking to it through CGI
 * parameter requests. onCreate reads the extras, resolves layoutInfo and sends a getparam.cgi
 * request through CgiRequest. In edit mode that request also asks for the event's stored name,
 * trigger and action flags. Check images serve as selection state: one of four triggers at a time,
 * plus the recordings and push-notification actions toggled on their own. Arrow buttons open
 * detail screens, and returned audio or digital-input strings are kept for later. Done turns the
 * current selections into a setparam.cgi query and sends it with the same callback.
 */
package telvelia.mvaas.app;

import java.util.Formatter;
import java.util.Locale;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.net.CgiRequest;

import telvelia.ivewer.app.DeviceHelper;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.HttpRequestTask;
import telvelia.iviewer2.app.R;

public class CS_AddEventAlarmActivity extends Activity implements
		View.OnClickListener {
	private TextView titleView;
	EditText alarmNameEdit;
	RelativeLayout recordingsLayout;
	RelativeLayout audioDetectionLayout;
	RelativeLayout diLayout;
	/**
	 * The visibility of these four check images is the trigger selection. Each trigger click makes
	 * exactly one of them VISIBLE, and buildTriggerParams and updateDoneButton read them back.
	 */
	ImageView motionCheck;
	ImageView audioCheck;
	ImageView tamperingCheck;
	ImageView diCheck;
	private ImageView motionArrow;

	@Override
	public void onClick(View view) {
		// The recordings and push-notification rows toggle on their own. Their image visibility is
		// the action selection that buildActionParams and updateDoneButton read.
		if (view.equals(this.recordingsLayout)) {
			if (this.recordingsImage.getVisibility() != View.VISIBLE) {
				this.recordingsImage.setVisibility(View.VISIBLE);
			} else {
				this.recordingsImage.setVisibility(View.INVISIBLE);
			}
		} else if (view.equals(this.pushNotificationLayout)) {
			if (this.pushNotificationImage.getVisibility() != View.VISIBLE) {
				this.pushNotificationImage.setVisibility(View.VISIBLE);
			} else {
				this.pushNotificationImage.setVisibility(View.INVISIBLE);
			}
		} else if (view.equals(this.doneButton)) {
			String alarmName = this.alarmNameEdit.getText().toString();
			// With an empty name, nothing is sent: the field gets an error border and
			// AddEventErrorResetTask is posted to run 3000 ms later.
			if (alarmName.isEmpty()) {
				this.alarmNameEdit.setBackgroundResource(R.drawable.edittext_error_border);
				this.alarmNameEdit.postDelayed(new AddEventErrorResetTask(this), 3000);
			} else {
				// Both builders overwrite triggerParams and actionParams from the current
				// selections, so they must run before the query is formatted below.
				buildTriggerParams();
				buildActionParams();

				Formatter formatter = new Formatter(Locale.ROOT);
				// The name is URL-encoded before it is inserted into the query. With
				// eventIndex 2 and name "Door" this begins "event_i2_name=Door&event_i2_enable=1".
				formatter.format("event_i%d_name=%s&event_i%d_enable=1",
						this.eventIndex, Uri.encode(alarmName), this.eventIndex);

				// This appends to the same Formatter. With eventIndex 2 the full query reads
				// "event_i2_name=Door&event_i2_enable=1&event_i2_trigger=...&event_i2_action_custom0_enable=...".
				formatter.format("&%s&%s", this.triggerParams,
						this.actionParams);
				String cmd = "/cgi-bin/admin/setparam.cgi?"
						+ formatter.toString();
				// loadTask is replaced by the save request, so the cancel button now cancels this
				// request instead of the initial load.
				this.loadTask = CgiRequest.send(this, cmd, this.layoutInfo,
						this.callback);
				// This flag is set here and never cleared in this class.
				this.submitted = true;
				this.progressLayout.setVisibility(View.VISIBLE);
			}
		} else if (view.equals(this.motionDetectionLayout)) {
			this.motionCheck.setVisibility(View.VISIBLE);
			this.audioCheck.setVisibility(View.INVISIBLE);
			this.tamperingCheck.setVisibility(View.INVISIBLE);
			this.diCheck.setVisibility(View.INVISIBLE);
		} else if (view.equals(this.audioDetectionLayout)) {
			this.motionCheck.setVisibility(View.INVISIBLE);
			this.audioCheck.setVisibility(View.VISIBLE);
			this.tamperingCheck.setVisibility(View.INVISIBLE);
			this.diCheck.setVisibility(View.INVISIBLE);
		} else if (view.equals(this.tamperingDetectionLayout)) {
			this.motionCheck.setVisibility(View.INVISIBLE);
			this.audioCheck.setVisibility(View.INVISIBLE);
			this.tamperingCheck.setVisibility(View.VISIBLE);
			this.diCheck.setVisibility(View.INVISIBLE);
		} else if (view.equals(this.diLayout)) {
			this.motionCheck.setVisibility(View.INVISIBLE);
			this.audioCheck.setVisibility(View.INVISIBLE);
			this.tamperingCheck.setVisibility(View.INVISIBLE);
			this.diCheck.setVisibility(View.VISIBLE);
		} else if (view.equals(this.motionArrow)) {
			Intent intent = new Intent();
			intent.setClass(this, CS_MotionDetectionActivity.class);
			intent.putExtra("LayoutIndex", this.layoutIndex);
			intent.putExtra("GroupName", this.groupName);
			intent.putExtra("DeviceInfo", this.deviceInfo);
			intent.putExtra("EventIndex", this.eventIndex);
			startActivityForResult(intent, 2001);
		} else if (view.equals(this.audioArrow)) {
			Intent intent = new Intent();
			intent.setClass(this, CS_AudioDectionActivity.class);
			intent.putExtra("LayoutIndex", this.layoutIndex);
			intent.putExtra("GroupName", this.groupName);
			intent.putExtra("DeviceInfo", this.deviceInfo);
			intent.putExtra("EventIndex", this.eventIndex);
			startActivityForResult(intent, 2002);
		} else if (view.equals(this.tamperingArrow)) {
			Intent intent = new Intent();
			intent.setClass(this, CS_TamperingDetectionActivity.class);
			intent.putExtra("LayoutIndex", this.layoutIndex);
			intent.putExtra("GroupName", this.groupName);
			intent.putExtra("DeviceInfo", this.deviceInfo);
			intent.putExtra("EventIndex", this.eventIndex);
			startActivityForResult(intent, 2003);
		} else if (view.equals(this.diArrow)) {
			Intent intent = new Intent();
			intent.setClass(this, CS_DIActivity.class);
			intent.putExtra("LayoutIndex", this.layoutIndex);
			intent.putExtra("GroupName", this.groupName);
			intent.putExtra("DeviceInfo", this.deviceInfo);
			intent.putExtra("EventIndex", this.eventIndex);
			startActivityForResult(intent, 2004);
		} else if (view.equals(this.progressCancelLayout)) {
			this.progressLayout.setVisibility(View.GONE);
			this.loadTask.cancel(true);
		} else if (view.equals(this.messageButton)) {
			this.messageLayout.setVisibility(View.GONE);
		}

		// Runs after every click, including dismiss and cancel, so the Done state always matches
		// the selections shown.
		this.updateDoneButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_add_event_alarm_activity);

		// Missing extras keep the field defaults: layoutIndex -1, eventIndex 0, and null for
		// groupName and deviceInfo.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("LayoutIndex")) {
				this.layoutIndex = bundle.getInt("LayoutIndex");
			}

			if (bundle.containsKey("GroupName")) {
				this.groupName = bundle.getString("GroupName");
			}

			if (bundle.containsKey("DeviceInfo")) {
				this.deviceInfo = (DeviceInfo) bundle.getSerializable("DeviceInfo");
			}

			if (bundle.containsKey("EventIndex")) {
				this.eventIndex = bundle.getInt("EventIndex");
			}
		}

		// initViews must run before the request is sent, because it creates callback and finds
		// progressLayout.
		this.initViews();

		// The caller's name picks the mode. Any other value leaves editMode at its default 0
		// (add).
		String source = this.getIntent().getStringExtra("source");
		if (source.equals("CS_EventAlarmsActivity")) {
			this.titleView.setText(this.getString(R.string.Add_event_alarm));
			this.editMode = 0;
		} else if (source.equals("CS_EventAlarmDetailActivity")) {
			this.titleView.setText(this.getString(R.string.Edit_event_alarm));
			this.editMode = 1;
		}
		// This layoutInfo is passed to every CgiRequest.send in this class.
		this.layoutInfo = DeviceHelper.getLayoutInfo(this, this.layoutIndex, this.groupName);

		String cmd;
		if (this.editMode == 1) {
			// All four %d placeholders receive eventIndex; with eventIndex 3 the query starts
			// "event_i3_name&event_i3_trigger&event_i3_action_cf_enable".
			cmd = "/cgi-bin/admin/getparam.cgi?event_i%d_name&event_i%d_trigger&event_i%d_action_cf_enable&event_i%d_action_custom0_enable&audioin_c0_alarm_level&capability_supportsd&capability_ndi";
			cmd = String.format(Locale.ROOT, cmd, this.eventIndex, this.eventIndex, this.eventIndex, this.eventIndex);
		} else {
			// Add mode only fetches the audio alarm level and the two capability values.
			cmd = "/cgi-bin/admin/getparam.cgi?audioin_c0_alarm_level&capability_supportsd&capability_ndi";
		}

		this.loadTask = CgiRequest.send(this, cmd, this.layoutInfo,
				this.callback);
		// requestCount is incremented only here, once per initial load.
		this.requestCount += 1;
		this.progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed sub-screen leaves audioParams and diParams as they were.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == 2001) {

		} else if (requestCode == 2002) {
			// The returned string is later appended unchanged after "event_i%d_trigger=volalarm&"
			// in buildTriggerParams.
			this.audioParams = data.getStringExtra("audio");
		} else if (requestCode == 2003) {

		} else if (requestCode == 2004) {
			this.diParams = data.getStringExtra("di");
		}
	}

	/**
	 * These strings default to empty. That lets the isEmpty fallbacks in buildTriggerParams apply
	 * until a sub-screen returns data.
	 */
	private String triggerParams = "";
	private String actionParams = "";
	private String audioParams = "";// from audio detection arrow button
	private String diParams = "";// from digital input arrow button
	private int editMode = 0;// 0=add;1=edit
	int eventIndex = 0;
	int requestCount = 0;
	/**
	 * This callback is created in initViews and shared by the load and save requests.
	 */
	private AddEventCallback callback = null;
	private HttpRequestTask loadTask = null;
	boolean submitted = false;
	// Parameters
	private int layoutIndex = -1;
	private DeviceInfo deviceInfo;
	private String groupName;
	private LayoutInfo layoutInfo;

	/**
	 * Finds every view and registers this activity as the click listener, so onClick dispatches by
	 * comparing the clicked view. The progress and message overlays get their own touch listeners.
	 */
	private void initViews() {
		this.titleView = (TextView) this.findViewById(R.id.title);
		this.alarmNameEdit = (EditText) this.findViewById(R.id.alarm_name);
		this.recordingsLayout = (RelativeLayout) this
				.findViewById(R.id.recordings);
		this.pushNotificationLayout = (RelativeLayout) this
				.findViewById(R.id.push_notification);
		this.doneButton = (TextView) this.findViewById(R.id.done);
		this.recordingsLayout.setOnClickListener(this);
		this.pushNotificationLayout.setOnClickListener(this);
		this.doneButton.setOnClickListener(this);

		this.motionDetectionLayout = (RelativeLayout) this
				.findViewById(R.id.motionDetection);
		this.audioDetectionLayout = (RelativeLayout) this
				.findViewById(R.id.audioDetection);
		this.tamperingDetectionLayout = (RelativeLayout) this
				.findViewById(R.id.tamperingDetection);
		this.diLayout = (RelativeLayout) this.findViewById(R.id.di);
		this.motionCheck = (ImageView) this.findViewById(R.id.checkMotion);
		this.audioCheck = (ImageView) this.findViewById(R.id.checkAudio);
		this.tamperingCheck = (ImageView) this.findViewById(R.id.checkTampering);
		this.diCheck = (ImageView) this.findViewById(R.id.checkDI);
		this.motionArrow = (ImageView) this.findViewById(R.id.arrowMotion);
		this.audioArrow = (ImageView) this.findViewById(R.id.arrowAudio);
		this.tamperingArrow = (ImageView) this
				.findViewById(R.id.arrowTampering);
		this.diArrow = (ImageView) this.findViewById(R.id.arrowDI);
		this.recordingsImage = (ImageView) this.findViewById(R.id.img_recordings);
		this.pushNotificationImage = (ImageView) this
				.findViewById(R.id.img_push_notification);
		this.motionDetectionLayout.setOnClickListener(this);
		this.audioDetectionLayout.setOnClickListener(this);
		this.tamperingDetectionLayout.setOnClickListener(this);
		this.diLayout.setOnClickListener(this);
		this.motionArrow.setOnClickListener(this);
		this.audioArrow.setOnClickListener(this);
		this.tamperingArrow.setOnClickListener(this);
		this.diArrow.setOnClickListener(this);
		this.progressLayout = (RelativeLayout) this
				.findViewById(R.id.progress_layout);
		this.progressLayout
				.setOnTouchListener(new AddEventProgressTouchListener(this));
		this.progressCancelLayout = (RelativeLayout) this
				.findViewById(R.id.progressCancelLayout);
		this.progressCancelLayout.setOnClickListener(this);
		this.messageLayout = (RelativeLayout) this
				.findViewById(R.id.messageLayout);
		this.messageLayout
				.setOnTouchListener(new AddEventMessageTouchListener(this));
		this.messageButton = (TextView) this.findViewById(R.id.messageButton);
		this.messageButton.setOnClickListener(this);

		this.callback = new AddEventCallback(this)
		;
	}

	private TextView doneButton;
	ImageView recordingsImage;
	private RelativeLayout pushNotificationLayout;
	ImageView pushNotificationImage;
	private RelativeLayout motionDetectionLayout;
	private RelativeLayout tamperingDetectionLayout;
	ImageView audioArrow;
	private ImageView tamperingArrow;
	ImageView diArrow;
	RelativeLayout progressLayout;
	private RelativeLayout progressCancelLayout;
	RelativeLayout messageLayout;
	private TextView messageButton;

	/**
	 * Done is enabled only when at least one trigger check and at least one action image are
	 * VISIBLE. For example, motion chosen with neither recordings nor push selected leaves it
	 * disabled.
	 */
	final void updateDoneButton() {
		boolean doneButtonEnabled = (this.motionCheck.getVisibility() == View.VISIBLE
				|| this.audioCheck.getVisibility() == View.VISIBLE
				|| this.tamperingCheck.getVisibility() == View.VISIBLE || this.diCheck
				.getVisibility() == View.VISIBLE)
				&& (this.recordingsImage.getVisibility() == View.VISIBLE || this.pushNotificationImage
				.getVisibility() == View.VISIBLE);
		this.doneButton.setEnabled(doneButtonEnabled);
	}

	/**
	 * The checks are tested in the order motion, audio, tampering, DI, and the first VISIBLE one
	 * wins. If none is visible, triggerParams keeps its previous value, which starts as "".
	 */
	private void buildTriggerParams() {
		if (this.motionCheck.getVisibility() == View.VISIBLE) {
			Formatter formatter = new Formatter(Locale.ROOT);
			// All seven %d placeholders take eventIndex. The string sets motion window 0 from
			// fixed values and disables windows 1 to 4.
			formatter
                    .format("event_i%d_trigger=motion&motion_c0_enable=1&event_i%d_triggerstatus=trigger&event_i%d_exttriggerstatus=&event_i%d_exttriggerstatus1=&event_i%d_exttriggerstatus2=&event_i%d_exttriggerstatus3=&event_i%d_mdwin=1&motion_c0_win_i0_enable=1&motion_c0_win_i0_name=Motion1&motion_c0_win_i0_polygonstd=9999,9999,9999,0,0,0,0,9999&motion_c0_win_i0_objsize=15&motion_c0_win_i1_enable=0&motion_c0_win_i2_enable=0&motion_c0_win_i3_enable=0&motion_c0_win_i4_enable=0",
							this.eventIndex, this.eventIndex, this.eventIndex, this.eventIndex, this.eventIndex, this.eventIndex, this.eventIndex);
			this.triggerParams = formatter.toString();
		} else if (this.audioCheck.getVisibility() == View.VISIBLE) {
			Formatter formatter = new Formatter(Locale.ROOT);
			// If the audio screen returned parameters, they replace the defaults after the trigger
			// key. Otherwise the defaults enable the audio alarm, unmute input, and set trigger
			// status normal~trigger and valevel 1.
			if (!this.audioParams.isEmpty()) {
				formatter.format("event_i%d_trigger=volalarm&",
						this.eventIndex);
				formatter.format("%s", this.audioParams);
				this.triggerParams = formatter.toString();
			} else {
				formatter.format("event_i%d_trigger=volalarm&",
						this.eventIndex);
				formatter.format("audioin_c0_alarm_enable=1&");
				formatter.format("audioin_c0_mute=0&");
				formatter.format("event_i%d_triggerstatus=normal~trigger&",
						this.eventIndex);
				formatter.format("event_i%d_exttriggerstatus=&",
						this.eventIndex);
				formatter.format(
						"event_i%d_exttriggerstatus1=normal~trigger&",
						this.eventIndex);
				formatter.format("event_i%d_exttriggerstatus2=&",
						this.eventIndex);
				formatter.format("event_i%d_exttriggerstatus3=&",
						this.eventIndex);
				formatter.format("event_i%d_mdwin=0&", this.eventIndex);
				formatter.format("event_i%d_valevel=1", this.eventIndex);
				this.triggerParams = formatter.toString();
			}
		} else if (this.tamperingCheck.getVisibility() == View.VISIBLE) {
			Formatter formatter = new Formatter(Locale.ROOT);
			formatter
                    .format("event_i%d_trigger=tampering&tampering_c0_enable=1&event_i%d_triggerstatus=trigger&event_i%d_exttriggerstatus=&event_i%d_exttriggerstatus1=&event_i%d_exttriggerstatus2=&event_i%d_exttriggerstatus3=&event_i%d_mdwin=0",
							this.eventIndex, this.eventIndex, this.eventIndex, this.eventIndex, this.eventIndex, this.eventIndex, this.eventIndex);
			this.triggerParams = formatter.toString();
		} else if (this.diCheck.getVisibility() == View.VISIBLE) {
			Formatter formatter = new Formatter(Locale.ROOT);
			// This follows the same rule as audio: returned DI parameters replace the default
			// status fields that follow the trigger key.
			if (!this.diParams.isEmpty()) {
				formatter.format("event_i%d_trigger=di&",
						this.eventIndex);
				formatter.format("%s", this.diParams);
				this.triggerParams = formatter.toString();
			} else {
				formatter.format(
						"event_i%d_trigger=di&event_i%d_triggerstatus=normal~trigger&event_i%d_exttriggerstatus=&",
						this.eventIndex, this.eventIndex, this.eventIndex);
				this.triggerParams = formatter.toString();
			}
		}
	}

	/**
	 * The push flag is always written as 1 or 0, so actionParams is non-empty when the recordings
	 * branch runs and "&" is always added there.
	 */
	private void buildActionParams() {
		if (this.pushNotificationImage.getVisibility() == View.VISIBLE) {
			this.actionParams = String.format(Locale.ROOT,
					"event_i%d_action_custom0_enable=1", this.eventIndex);
		} else {
			this.actionParams = String.format(Locale.ROOT,
					"event_i%d_action_custom0_enable=0", this.eventIndex);
		}

		if (this.recordingsImage.getVisibility() == View.VISIBLE) {
			if (!this.actionParams.isEmpty()) {
				this.actionParams += "&";
			}
			Formatter formatter = new Formatter(Locale.ROOT);
			// The %s prefix carries the push flag into the new string. With eventIndex 1, push on
			// and recordings on, it begins
			// "event_i1_action_custom0_enable=1&event_i1_action_cf_enable=1&event_i1_action_cf_media=0".
			formatter.format(
					"%sevent_i%d_action_cf_enable=1&event_i%d_action_cf_media=0",
					this.actionParams, this.eventIndex, this.eventIndex);

			// The same fixed media_i0 block is appended whether recordings is on or off; only the
			// cf_enable value differs.
			formatter
                    .format("&media_i0_name=event&media_i0_snapshot_source=0&media_i0_snapshot_preevent=1&media_i0_snapshot_postevent=1&media_i0_snapshot_prefix=&media_i0_snapshot_datesuffix=0&media_i0_type=videoclip&media_i0_videoclip_source=1&media_i0_videoclip_preevent=5&media_i0_videoclip_maxduration=10&media_i0_videoclip_maxsize=1024&media_i0_videoclip_prefix=");
			this.actionParams = formatter.toString();
		} else {
			if (!this.actionParams.isEmpty()) {
				this.actionParams += "&";
			}
			Formatter formatter = new Formatter(Locale.ROOT);
			formatter.format(
					"%sevent_i%d_action_cf_enable=0&event_i%d_action_cf_media=0",
					this.actionParams, this.eventIndex, this.eventIndex);
			formatter
                    .format("&media_i0_name=event&media_i0_snapshot_source=0&media_i0_snapshot_preevent=1&media_i0_snapshot_postevent=1&media_i0_snapshot_prefix=&media_i0_snapshot_datesuffix=0&media_i0_type=videoclip&media_i0_videoclip_source=1&media_i0_videoclip_preevent=5&media_i0_videoclip_maxduration=10&media_i0_videoclip_maxsize=1024&media_i0_videoclip_prefix=");
			this.actionParams = formatter.toString();
		}
	}
}
