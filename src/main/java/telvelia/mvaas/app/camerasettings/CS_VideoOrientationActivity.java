/*
 * Hosts the flip and mirror toggles through data binding with CS_VideoOrientationViewModel. The
 * view model reports each change, or a cancel, through the listener lambda to onSettingsChanged. A
 * non-null map there registers the view model's callback and sends the parameters with
 * setCameraParams. A null map unregisters the callback. The overlays' buttons forward to
 * cancelChanges and dismissError, and onResume re-registers the callback and applies any cached
 * settings.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.telvelia.app.LayoutInfo;

import java.util.HashMap;

import telvelia.ezconnect.app.databinding.CsVideoOrientationActivityBinding;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_VideoOrientationActivity extends Activity implements View.OnClickListener {
	private CsVideoOrientationActivityBinding binding;
	private CS_VideoOrientationViewModel viewModel;
	private String groupName;
	private int layoutIndex = -1;
	private LayoutInfo layoutInfo;
	
	private void initViews() {
		// Consumes every touch on the progress overlay, so the toggles beneath it cannot be
		// changed while a save is shown.
		binding.progressLayout.rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		binding.progressLayout.cancelLayout.setOnClickListener(this);
		
		binding.messageLayout.messageLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		binding.messageLayout.messageButton1.setOnClickListener(this);
	}
	
	private void onSettingsChanged(HashMap<String, String> settings) {
		if (settings != null) {
			// The callback must be registered before the request so that isSaving is cleared and
			// the returned settings are applied.
			CameraSettingsManager.getInstance(this).setCallBack(viewModel.callback);
			CameraSettingsManager.getInstance(this).setCameraParams(layoutInfo, settings);
		} else {
			CameraSettingsManager.getInstance(CS_VideoOrientationActivity.this).setCallBack(null);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(binding.progressLayout.cancelLayout)) {
			viewModel.cancelChanges();
		} else if (v.equals(binding.messageLayout.messageButton1)) {
			viewModel.dismissError();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.cs_video_orientation_activity);
		// The lambda implements ViewModelListener, routing the view model's changes back into this
		// activity.
		viewModel = new CS_VideoOrientationViewModel(settings->onSettingsChanged(settings));
		binding.setViewModel(viewModel);
		initViews();
        Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("LayoutIndex")){
				layoutIndex = bundle.getInt("LayoutIndex");
			}
			if (bundle.containsKey("GroupName")){
				groupName = bundle.getString("GroupName");
			}
		}
		// layoutInfo is resolved last. onSettingsChanged and onResume only read it after onCreate
		// has returned.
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
		CameraSettingsManager.getInstance(CS_VideoOrientationActivity.this).setCallBack(viewModel.callback);
		HashMap<String, String> settings = CameraSettingsManager.getInstance(this).getSettings(layoutInfo);
		if (settings != null) {
			// applySettings also sets the view model's settingsLoaded flag, which lets later
			// toggle changes be sent.
			viewModel.applySettings(settings);
		}
	}
}
