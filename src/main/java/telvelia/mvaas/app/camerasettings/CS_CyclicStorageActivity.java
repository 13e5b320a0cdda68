/*
 * Shows one switch tied to the camera's "disk_i0_cyclic_enabled" setting and writes the setting
 * back when the user toggles it. onCreate wires the views and finds the target layout from the
 * intent extras. onResume registers the shared callback and shows any settings
 * CameraSettingsManager already holds. A toggle sends a one-key map through setCameraParams and
 * shows the progress overlay until OnCallback replies. The reply hides the overlay and either
 * refreshes the switch or shows the error message layout.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;

import java.util.HashMap;

import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_CyclicStorageActivity extends Activity implements View.OnClickListener {
	
	private RelativeLayout progressLayout, messageLayout, cancelLayout;
	private Switch cyclicSwitch;
	/**
	 * Stays -1 when the intent has no "LayoutIndex" extra, and is passed to getLayoutAt as it is.
	 */
	private int layoutIndex = -1;
	private String groupName;
	private LayoutInfo layoutInfo;
	private TextView messageButton;
	private OnCallback callback = new OnCallback();
	private CompoundButton.OnCheckedChangeListener checkedListener;
	
	/**
	 * Only the value "1" checks the switch and any other non-null value unchecks it. A missing key
	 * leaves the switch as it is.
	 */
	private void applySettings(HashMap<String, String> settings){
		String cyclic_enabled = settings.get("disk_i0_cyclic_enabled");
		if(cyclic_enabled!=null){
			Boolean enabled = cyclic_enabled.equals("1")?true:false;
			cyclicSwitch.setChecked(enabled);
		}
	}
	
	/**
	 * A null map counts as a failed load and shows the message layout. The progress overlay is
	 * hidden in both cases.
	 */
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
	
	@Override
	public void onClick(View v) {
		if(v.equals(cancelLayout)){
			progressLayout.setVisibility(View.GONE);
			// Cancel hides the overlay and clears the manager's callback, so a late reply no
			// longer reaches this activity's views.
			CameraSettingsManager.getInstance(this).setCallBack(null);
		}
		else if(v.equals(messageButton)){
			messageLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_cyclic_storage_activity);
		progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
		messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
		messageButton = (TextView) findViewById(R.id.messageButton1);
		messageButton.setOnClickListener(this);
		cancelLayout = (RelativeLayout)findViewById(R.id.progressCancelLayout);
		cancelLayout.setOnClickListener(this);
		
		checkedListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Encodes the switch as "1" or "0", the same form applySettings reads back.
				String enabled = isChecked?"1":"0";
				HashMap<String, String> settings = new HashMap<String, String>();
				settings.put("disk_i0_cyclic_enabled", enabled);
				// The callback is registered again before each write because cancel sets it to
				// null.
				CameraSettingsManager.getInstance(CS_CyclicStorageActivity.this).setCallBack(callback);
				CameraSettingsManager.getInstance(CS_CyclicStorageActivity.this).setCameraParams(layoutInfo, settings);
				progressLayout.setVisibility(View.VISIBLE);
			}
		};
		
		cyclicSwitch = (Switch)findViewById(R.id.switch_cyclic_storage);
		cyclicSwitch.setOnCheckedChangeListener(checkedListener);
		
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			if(extras.containsKey("LayoutIndex"))
				layoutIndex = extras.getInt("LayoutIndex");
			if(extras.containsKey("GroupName"))
				groupName = extras.getString("GroupName");
		}
		layoutInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, groupName);
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		
		CameraSettingsManager.getInstance(this).setCallBack(callback);
		
		// Settings the manager already holds are applied at once. A null result leaves the switch
		// in its current state.
		HashMap<String, String> settings = CameraSettingsManager.getInstance(this).getSettings(layoutInfo);
		if(settings!=null)
			applySettings(settings);
	}
}
