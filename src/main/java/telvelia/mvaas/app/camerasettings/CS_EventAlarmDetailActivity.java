/*
 * Shows one camera event: its name, trigger type, enabled actions and an enable switch. onResume
 * registers OnCallback and applies any settings CameraSettingsManager already holds. The switch
 * writes "event_i<n>_enable" at once through setCameraParams, and OnCallback applies the reply or
 * shows the message layout. The edit button opens CS_AddEventAlarmActivity with this event's
 * details. When that screen returns, the event settings are requested again and shown afresh.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;

import java.util.HashMap;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_EventAlarmDetailActivity extends Activity implements View.OnClickListener {
	
	private DeviceInfo deviceInfo;
	private int layoutIndex = -1;
	/**
	 * triggerType starts as an empty string so it can go to the edit screen before any settings
	 * arrive. eventName starts from the "EventName" extra.
	 */
	private String groupName, triggerType = "", eventName;
	private LayoutInfo layoutInfo;
	private TextView editButton, messageButton, titleText, triggerText, actionText;
	private RelativeLayout progressLayout, messageLayout, cancelLayout;
	private OnCallback callback = new OnCallback();
	private Switch enableSwitch;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private int eventIndex = 0;
	
	/**
	 * Maps the device's trigger code to a localized label. An unrecognised code, including an
	 * empty one, is returned unchanged and shown as it is.
	 */
	private String triggerLabel(String trigType){
		
		String str = trigType;
		if(trigType.equals("seq")){
			str = getString(R.string.Periodic_condition);
		}
		else if(trigType.equals("boot")){
			str = getString(R.string.System_boot);
		}
		else if(trigType.equals("motion")){
			str = getString(R.string.Motion_detection);
		}
		else if(trigType.equals("networkfail")){
			str = getString(R.string.Network_connection_failure);
		}
		else if(trigType.equals("recnotify")){
			str = getString(R.string.Recording_notification);
		}
		else if(trigType.equals("tampering")){
			str = getString(R.string.Tampering_detection);
		}
		else if(trigType.equals("vi")){
			str = getString(R.string.Virtual_input_Manual_trigger);
		}
		else if(trigType.equals("vadp")){
			str = getString(R.string.VADP_trigger);
		}
		else if(trigType.equals("di")){
			str = getString(R.string.DI);
		}
		else if(trigType.equals("volalarm")){
			str = getString(R.string.Audio_detection);
		}
		else if(trigType.equals("temperature")){
			str = getString(R.string.Temperature_detection);
		}
		else if(trigType.equals("pir")){
			str = getString(R.string.PIR_detection);
		}
		else if(trigType.equals("visignal")){
			str = getString(R.string.Video_input_signal_loss);
		}
		else if(trigType.equals("backup")){
			str = getString(R.string.Backing_up_recorded_files);
		}
		
		return str;
	}
	
	private void initViews(){
		titleText = (TextView)findViewById(androidx.media.R.id.title);
		triggerText = (TextView)findViewById(R.id.trigger_type);
		actionText = (TextView)findViewById(R.id.action_type);
		editButton = (TextView)findViewById(R.id.editText);
		editButton.setOnClickListener(this);
		enableSwitch = (Switch)findViewById(R.id.switchEnable);
		titleText.setText(eventName);
		
		// Each user toggle sends only this event's enable key and covers the screen with the
		// progress overlay until the reply.
		checkedListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String enabled = isChecked?"1":"0";
				HashMap<String, String> settings = new HashMap<String, String>();
				settings.put("event_i"+eventIndex+"_enable", enabled);
				CameraSettingsManager.getInstance(CS_EventAlarmDetailActivity.this).setCallBack(callback);
				CameraSettingsManager.getInstance(CS_EventAlarmDetailActivity.this).setCameraParams(layoutInfo, settings);
				progressLayout.setVisibility(View.VISIBLE);
			}
		};
		
		enableSwitch.setOnCheckedChangeListener(checkedListener);
		progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
		progressLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;  //block touches underneath
			}
		});
		cancelLayout = (RelativeLayout)findViewById(R.id.progressCancelLayout);
		cancelLayout.setOnClickListener(this);
		
		messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
		messageLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;  //block touches underneath
			}
		});
		messageButton = (TextView) findViewById(R.id.messageButton1);
		messageButton.setOnClickListener(this);
		
		
	}
	
	private class OnCallback implements CameraSettingsManager.CallBack{
		@Override
		public void onSettingsLoaded(HashMap<String, String> settings) {
			if(settings != null){
				applySettings(settings);
			}
			else{
				messageLayout.setVisibility(View.VISIBLE);
			}
			
			progressLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each part is updated only when its key is present, so a partial map leaves the other views
	 * untouched.
	 */
	private void applySettings(HashMap<String, String> hashmap){
		
		String enable = hashmap.get("event_i"+eventIndex+"_enable");
		if(enable!=null){
			// The listener is removed around setChecked so that showing the stored value does not
			// send it straight back to the camera as a new write.
			enableSwitch.setOnCheckedChangeListener(null);
			enableSwitch.setChecked(enable.equals("1")?true:false);
			enableSwitch.setOnCheckedChangeListener(checkedListener);
		}
		String name = hashmap.get("event_i"+eventIndex+"_name");
		// An empty name from the device keeps the name that came in the extras.
		if(name!=null && !(name.isEmpty())){
			eventName = name;
			titleText.setText(name);
		}
		String trigger_type = hashmap.get("event_i"+eventIndex+"_trigger");
		if(trigger_type!=null){
			triggerType = trigger_type;
			triggerText.setText(triggerLabel(trigger_type));
		}
		
		// Builds a list of active actions in fixed order: digital output, recordings, push
		// notification. Each action joins only when its key is "1". For example, do and cf at "1"
		// with custom0 at "0" give the Digital_output string, then " ," and the Recordings string.
		String actionStr = "";
		String do_enable = hashmap.get("event_i"+eventIndex+"_action_do_i0_enable");
		String cf_enable = hashmap.get("event_i"+eventIndex+"_action_cf_enable");
		String custom0_enable = hashmap.get("event_i"+eventIndex+"_action_custom0_enable");
		if(do_enable!=null){
			if(do_enable.equals("1")){
				actionStr += getString(R.string.Digital_output);
			}
		}
		if(cf_enable!=null){
			if(cf_enable.equals("1")){
				if(actionStr.isEmpty()){
					actionStr += getString(R.string.Recordings);
				}
				else{
					actionStr += " ," + getString(R.string.Recordings);
				}
			}
		}
		if(custom0_enable!=null){
			if(custom0_enable.equals("1")){
				if(actionStr.isEmpty()){
					actionStr += getString(R.string.Push_notification);
				}
				else{
					actionStr += " ," + getString(R.string.Push_notification);
				}
			}
		}
		
		// An empty list leaves the previous text in place. onActivityResult blanks the text first,
		// so actions from before an edit are not shown.
		if(!(actionStr.isEmpty())){
			actionText.setText(actionStr);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1005 matches the edit launch in onClick. The result code is not checked, so
		// the event is reloaded after any return from the edit screen.
		if(requestCode == 1005){
			CameraSettingsManager.getInstance(this).setCallBack(callback);
			CameraSettingsManager.getInstance(this).requestEventSettings();
			progressLayout.setVisibility(View.VISIBLE);
			// Trigger and action texts are cleared because applySettings writes them only when
			// values are present.
			actionText.setText("");
			triggerText.setText("");
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(editButton)){
			Intent intent = new Intent();
			intent.setClass(this, CS_AddEventAlarmActivity.class);
			// The extras pass this event's index, name and current trigger to the edit screen, and
			// "source" names this activity.
			intent.putExtra("source", "CS_EventAlarmDetailActivity");
			intent.putExtra("LayoutIndex", layoutIndex);
			intent.putExtra("GroupName", groupName);
			intent.putExtra("DeviceInfo", deviceInfo);
			intent.putExtra("EventIndex", eventIndex);
			intent.putExtra("EventName", eventName);
			intent.putExtra("TriggerType", triggerType);
			startActivityForResult(intent, 1005);
		}
		else if(v.equals(cancelLayout)){
			progressLayout.setVisibility(View.GONE);
			CameraSettingsManager.getInstance(this).setCallBack(null);
		}
		else if(v.equals(messageButton)){
			messageLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_event_alarm_detail_activity);
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			if(extras.containsKey("LayoutIndex"))
				layoutIndex = extras.getInt("LayoutIndex");
			if(extras.containsKey("GroupName"))
				groupName = extras.getString("GroupName");
			if(extras.containsKey("DeviceInfo"))
				deviceInfo = (DeviceInfo)extras.getSerializable("DeviceInfo");
			if(extras.containsKey("EventName"))
				eventName = extras.getString("EventName");
			if(extras.containsKey("EventIndex"))
				eventIndex = extras.getInt("EventIndex");
		}
		initViews();
		layoutInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, groupName);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled on key up and always reports RESULT_OK with no result data.
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
    protected void onPause() {
		super.onPause();
		
		// Detaching here keeps replies from reaching this screen's views while it is paused.
		// onResume registers the callback again.
		CameraSettingsManager.getInstance(this).setCallBack(null);
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		
		CameraSettingsManager.getInstance(this).setCallBack(callback);
		HashMap<String, String> hashmap = CameraSettingsManager.getInstance(this).getSettings(layoutInfo);
		if(hashmap!=null)
			applySettings(hashmap);
	}
}
