/*
 * Shows a camera's automatic SD-card cleanup settings and sends the on/off switch back to the
 * camera; the maximum age is only displayed. onResume fills the views from CameraSettingsManager's
 * settings for the layout chosen in onCreate and registers OnCallback. OnCallback applies loaded
 * settings or, when they are null, shows the message layout. A switch change sends only the
 * enabled key and shows progress until the callback arrives. The callback is detached on pause and
 * when the user cancels the progress, so answers arriving then do not touch this page.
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

/**
 * Automatic disk cleanup of the camera's SD card: one switch for disk_i0_autocleanup_enabled, and
 * the age (disk_i0_autocleanup_maxage, days) after which recordings are removed.
 */
public class CS_AutoDiskCleanupActivity extends Activity implements View.OnClickListener {

	private RelativeLayout progressLayout, messageLayout, cancelLayout;
	private Switch cleanupSwitch;
	private TextView maxAgeText;
	private TextView messageButton;
	/**
	 * The camera layout resolved in onCreate from the LayoutIndex and GroupName extras; every
	 * settings read and write on this page is made for it.
	 */
	private LayoutInfo layoutInfo;
	private OnCallback callback = new OnCallback();
	/**
	 * Kept in a field so applySettings can detach and re-attach the same listener.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener;

	private void applySettings(HashMap<String, String> settings) {
		String enabled = settings.get("disk_i0_autocleanup_enabled");
		if (enabled != null) {
			// Set without the listener, so showing the camera's value does not send it back.
			cleanupSwitch.setOnCheckedChangeListener(null);
			// Any value other than "1" turns the switch off, e.g. "0" or "true".
			cleanupSwitch.setChecked(enabled.equals("1"));
			cleanupSwitch.setOnCheckedChangeListener(checkedListener);
		}
		String maxAge = settings.get("disk_i0_autocleanup_maxage");
		// Shown as the camera sent it, with no parsing or unit added.
		if (maxAge != null)
			maxAgeText.setText(maxAge);
	}

	private class OnCallback implements CameraSettingsManager.CallBack {
		@Override
		public void onSettingsLoaded(HashMap<String, String> settings) {
			// A null result counts as a failed load: the message layout appears and the current
			// views stay as they were.
			if (settings != null)
				applySettings(settings);
			else
				messageLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(cancelLayout)) {
			progressLayout.setVisibility(View.GONE);
			// Hides progress and drops the callback; the request itself is not withdrawn here, so
			// its answer is simply not applied.
			CameraSettingsManager.getInstance(this).setCallBack(null);
		} else if (v.equals(messageButton)) {
			messageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_auto_disk_cleanup_activity);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		messageButton = (TextView) findViewById(R.id.messageButton1);
		messageButton.setOnClickListener(this);
		cancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
		cancelLayout.setOnClickListener(this);
		maxAgeText = (TextView) findViewById(R.id.text_max_age);

		checkedListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				HashMap<String, String> settings = new HashMap<String, String>();
				// Only the enabled key is sent; this page never writes the max age.
				settings.put("disk_i0_autocleanup_enabled", isChecked ? "1" : "0");
				// Registered again on every change because cancelling or pausing may have cleared
				// it.
				CameraSettingsManager.getInstance(CS_AutoDiskCleanupActivity.this).setCallBack(callback);
				CameraSettingsManager.getInstance(CS_AutoDiskCleanupActivity.this).setCameraParams(layoutInfo, settings);
				progressLayout.setVisibility(View.VISIBLE);
			}
		};
		cleanupSwitch = (Switch) findViewById(R.id.switch_auto_cleanup);
		cleanupSwitch.setOnCheckedChangeListener(checkedListener);

		Bundle extras = getIntent().getExtras();
		// Missing extras give index -1 and a null group name, which are passed to getLayoutAt
		// unchanged.
		int layoutIndex = extras != null ? extras.getInt("LayoutIndex", -1) : -1;
		String groupName = extras != null ? extras.getString("GroupName") : null;
		layoutInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, groupName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CameraSettingsManager.getInstance(this).setCallBack(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered before getSettings, so any answer the manager delivers later reaches this
		// page.
		CameraSettingsManager.getInstance(this).setCallBack(callback);
		HashMap<String, String> settings = CameraSettingsManager.getInstance(this).getSettings(layoutInfo);
		// When getSettings returns null, the views keep their layout defaults until the callback
		// applies settings.
		if (settings != null)
			applySettings(settings);
	}
}
