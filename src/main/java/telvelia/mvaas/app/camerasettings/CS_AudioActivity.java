/*
 * Shows and sets the microphone volume for one camera channel through a seek bar. Loaded settings
 * set the bar position and choose whether it controls the internal or the external microphone.
 * Releasing the bar sends one volume key and shows a blocking progress overlay until OnCallback
 * reports back. The channel index is UserSetChannel minus one, so channel 1 writes
 * "audioin_c0_volume_internal" or "audioin_c0_volume_external".
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;

import java.util.HashMap;

import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_AudioActivity extends Activity implements View.OnClickListener{
	private SeekBar microphoneSeekBar;
	private TextView percentText;
	private RelativeLayout progressLayout;
	private RelativeLayout progressCancelLayout;
	
	private RelativeLayout messageLayout;
	private TextView messageButton;
	
	private int layoutIndex = -1;
	private String groupName;
	private LayoutInfo layoutInfo;
	
	/**
	 * Chosen by applySettings from the active input; it selects which volume key the seek bar
	 * writes.
	 */
	private boolean externalMic = false;
	
	private OnCallback callback = new OnCallback();

	private void initViews() {
		microphoneSeekBar = (SeekBar) findViewById(R.id.seekbar_microphone);
		percentText = (TextView) findViewById(R.id.microphone_percent);
		
		percentText.setText(microphoneSeekBar.getProgress()+"%");
		microphoneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sends only on release, not on every progress step, with one key in a fresh map.
				HashMap<String, String> params = new HashMap<String, String>();
				if(!externalMic)
					params.put("audioin_c"+(layoutInfo.UserSetChannel-1)+"_volume_internal", String.valueOf(seekBar.getProgress()));
				else
					params.put("audioin_c"+(layoutInfo.UserSetChannel-1)+"_volume_external", String.valueOf(seekBar.getProgress()));
				
				CameraSettingsManager.getInstance(CS_AudioActivity.this).setCallBack(callback);
				CameraSettingsManager.getInstance(CS_AudioActivity.this).setCameraParams(layoutInfo, params);
				
				progressLayout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Keeps the percentage label in step with both user drags and setProgress calls
				// from applySettings.
				percentText.setText(String.valueOf(progress)+"%");
				
			}
		});
		
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		// Consumes all touches so the seek bar cannot be moved while a save is pending.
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

	private void applySettings(HashMap<String, String> settings){
		
		String hasIntMic = settings.get("capability_audio_intmic");
		String hasExtMic = settings.get("capability_audio_extmic");
		String audioInput = settings.get("audioin_c"+(layoutInfo.UserSetChannel-1)+"_input");
		String intmicVolume = settings.get("audioin_c"+(layoutInfo.UserSetChannel-1)+"_volume_internal");
		String extmicVolume = settings.get("audioin_c"+(layoutInfo.UserSetChannel-1)+"_volume_external");
		
		// A setting is applied only when the active input is a microphone the device reports; for
		// example "extmic" with capability_audio_extmic "1" loads the external volume and sets
		// externalMic. In every other case the bar and externalMic stay unchanged.
		if(audioInput!=null){
			if(hasIntMic!=null && audioInput.equals("intmic") && hasIntMic.equals("1")){
				if(intmicVolume!=null){
					microphoneSeekBar.setProgress(Integer.valueOf(intmicVolume));
					percentText.setText(intmicVolume+"%");
				}
				externalMic = false;
			}else if(hasExtMic!=null && audioInput.equals("extmic") && hasExtMic.equals("1")){
				if(extmicVolume!=null){
					microphoneSeekBar.setProgress(Integer.valueOf(extmicVolume));
					percentText.setText(extmicVolume+"%");
				}
					
				externalMic = true;
			}
		}
		
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_audio_activity);
		
		// Runs before layoutInfo is assigned; that is fine because the listener reads layoutInfo
		// only when the user releases the bar.
		initViews();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			if (bundle.containsKey("LayoutIndex"))
				layoutIndex = bundle.getInt("LayoutIndex");
			if (bundle.containsKey("GroupName"))
				groupName = bundle.getString("GroupName");
		}
		
		layoutInfo = iViewerLayoutEditor.getLayoutInfo(this, layoutIndex, groupName);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detached so a reply arriving while paused does not update the views.
		CameraSettingsManager.getInstance(CS_AudioActivity.this).setCallBack(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CameraSettingsManager.getInstance(CS_AudioActivity.this).setCallBack(callback);
		// Reloaded on each resume; a null result leaves the bar where it is until the callback
		// supplies settings.
		HashMap<String, String> settings = CameraSettingsManager.getInstance(CS_AudioActivity.this).getSettings(layoutInfo);
		if(settings!=null)
			applySettings(settings);
		
	}
	
	private class OnCallback implements CameraSettingsManager.CallBack {

		@Override
		public void onSettingsLoaded(HashMap<String, String> paramHashMap) {
			// A save reply that carries settings re-applies them, so the bar shows the values the
			// camera returned.
			if(paramHashMap!=null){
				applySettings(paramHashMap);
			}else{
				messageLayout.setVisibility(View.VISIBLE);
			}
			progressLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		// Cancel only hides the overlay and drops the callback; it does not undo a value already
		// sent.
		if(v.equals(progressCancelLayout)){
			progressLayout.setVisibility(View.GONE);
			CameraSettingsManager.getInstance(this).setCallBack(null);
		}else if(v.equals(messageButton)){
			messageLayout.setVisibility(View.GONE);
		}
		
	}
}
