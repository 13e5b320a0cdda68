/*
 * Holds the observable state that the video-orientation layout binds to: saving, load failure,
 * flip and mirror. The binding adapters turn changes to the flip and mirror state into single-key
 * parameter maps with "1" or "0" values and pass them to the listener. Nothing is sent until
 * applySettings has run once. OnCallback applies the camera's reply or flags a failure, and clears
 * isSaving either way.
 */
package telvelia.mvaas.app.camerasettings;

import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;

import java.util.HashMap;

public class CS_VideoOrientationViewModel {
	public ObservableBoolean isSaving = new ObservableBoolean(false);
	public ObservableBoolean isLoadFailed = new ObservableBoolean(false);
	public ObservableBoolean flipChecked = new ObservableBoolean();
	public ObservableBoolean mirrorChecked = new ObservableBoolean();
	
	public OnCallback callback = new OnCallback();
	private ViewModelListener listener;
	/**
	 * Stays false until the first applySettings call, so bindings that run before the camera's
	 * values are known are ignored.
	 */
	private boolean settingsLoaded = false;
	
	public interface ViewModelListener {
		void onSettingsChanged(HashMap<String, String> settings);
	}
	
	/**
	 * With this constructor the listener is null, so toggle changes only set isSaving and nothing
	 * is sent.
	 */
	public CS_VideoOrientationViewModel() {}
	
	public CS_VideoOrientationViewModel(ViewModelListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Runs as a binding adapter whenever the bound view model is rebound, and, once the camera
	 * settings have loaded, sends the current flip state as "1" or "0".
	 */
	@BindingAdapter("onFlipCheckedChanged")
	public static void onFlipCheckedChanged(View v, CS_VideoOrientationViewModel viewModel) {
		// Skips the binding pass that runs before settings are loaded, so the default unchecked
		// state is not written to the camera.
		if (!viewModel.settingsLoaded) {
			return;
		}
		String enabled = (viewModel.flipChecked.get()) ? "1" : "0";
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("videoin_flip", enabled);
		// isSaving is set before notifying the listener, so the progress overlay is already
		// showing when the request is sent.
		viewModel.isSaving.set(true);
		if (viewModel.listener != null) {
			viewModel.listener.onSettingsChanged(settings);
		}
	}
	
	@BindingAdapter("onMirrorCheckedChanged")
	public static void onMirrorCheckedChanged(View v, CS_VideoOrientationViewModel viewModel) {
		// Same gate as for flip: mirror changes are sent only after applySettings has run.
		if (!viewModel.settingsLoaded) {
			return;
		}
		String enabled = (viewModel.mirrorChecked.get()) ? "1" : "0";
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("videoin_mirror", enabled);
		viewModel.isSaving.set(true);
		if (viewModel.listener != null) {
			viewModel.listener.onSettingsChanged(settings);
		}
	}
	
	public void cancelChanges() {
		isSaving.set(false);
		if (listener != null) {
			// A null map tells the listener to drop the pending request instead of sending one.
			listener.onSettingsChanged(null);
		}
	}
	
	public void dismissError() {
		isLoadFailed.set(false);
	}
	
	public void applySettings(HashMap<String, String> settings) {
		String flipEnabled = settings.get("videoin_flip");
		// "1" checks the box and any other non-empty value unchecks it. A missing or empty value
		// leaves the current state as it is.
		if (flipEnabled != null && !flipEnabled.isEmpty()) {
			if (flipEnabled.equals("1")) {
				flipChecked.set(true);
			} else {
				flipChecked.set(false);
			}
		}
		String mirrorEnabled = settings.get("videoin_mirror");
		if (mirrorEnabled != null && !mirrorEnabled.isEmpty()) {
			if (mirrorEnabled.equals("1")) {
				mirrorChecked.set(true);
			} else {
				mirrorChecked.set(false);
			}
		}
		// Set even when neither key is present, so any successful load enables sending later
		// changes.
		settingsLoaded = true;
	}
	
	public class OnCallback implements CameraSettingsManager.CallBack {

		@Override
		public void onSettingsLoaded(HashMap<String, String> settings) {
			// A null map means the load or save failed, and isLoadFailed shows the error layer.
			// isSaving is cleared in both cases.
			if (settings != null) {
				applySettings(settings);
        	} else {
        		isLoadFailed.set(true);
        	}
			isSaving.set(false);
		}
	}
}
