/*
 * Edits a camera's tampering-detection duration and sensitivity. Settings are read from
 * CameraSettingsManager on resume and also arrive through OnCallback. Picking a duration or
 * releasing the seek bar sends one parameter through setCameraParams and shows a touch-blocking
 * progress overlay. The overlay is hidden when the callback reports back. A null report shows an
 * error message instead. The callback is registered before each request and on resume, and cleared
 * on pause or cancel, so results only reach this screen while it is active.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.HashMap;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_TamperingDetectionActivity extends Activity implements View.OnClickListener {
	private TextView durationText, sensitivityPercent;
	private LinearLayout durationPicker;
	private ListView durationListView;
	private SeekBar sensitivitySeekBar;
	private SeekBar.OnSeekBarChangeListener sensitivityListener;
	private RelativeLayout progressLayout, progressCancelLayout, messageLayout;
	private TextView messageButton;
	/**
	 * eventIndex and deviceInfo are read from the launch extras. A layoutIndex of -1 is kept when
	 * the "LayoutIndex" extra is absent.
	 */
	private int eventIndex = 0, layoutIndex = -1;
	private String groupName;
	private LayoutInfo layoutInfo;
	private DeviceInfo deviceInfo;
	private OnCallback callback = new OnCallback();
	
	private void initViews() {
		durationText = (TextView)findViewById(R.id.duration);
		sensitivitySeekBar = (SeekBar)findViewById(R.id.seekbar_sensitivity);
		sensitivityPercent = (TextView)findViewById(R.id.sensitivity_percent);
		durationPicker = (LinearLayout)findViewById(R.id.pickDurationLayout);
		durationListView = (ListView)findViewById(R.id.durationListView);
		
		// Tapping the duration label toggles the picker list, handled in onClick.
		durationText.setOnClickListener(this);
		
		durationListView.setAdapter(new DurationAdapter());
		durationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row is the TextView inflated by DurationAdapter, so its text is the
				// duration in whole numbers, from "10" to "600".
				String duration = ((TextView)view).getText().toString();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("tampering_c0_duration", duration);
				// The callback is registered before the request so that onSettingsLoaded can hide
				// the progress overlay and apply the camera's answer.
				CameraSettingsManager.getInstance(CS_TamperingDetectionActivity.this).setCallBack(callback);
				CameraSettingsManager.getInstance(CS_TamperingDetectionActivity.this).setCameraParams(layoutInfo, params);		
				// The picker closes at once. The label is updated only when the callback applies
				// the returned settings.
				durationPicker.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
			}
		});
		
		sensitivityListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This only relabels the percentage while dragging. Nothing is sent until the
				// touch ends.
				sensitivityPercent.setText(progress+"%");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				HashMap<String, String> params = new HashMap<String, String>();
				// The threshold is sent as the raw progress value, for example "45" for a thumb at
				// 45.
				params.put("tampering_c0_threshold", String.valueOf(seekBar.getProgress()));
				CameraSettingsManager.getInstance(CS_TamperingDetectionActivity.this).setCallBack(callback);
				CameraSettingsManager.getInstance(CS_TamperingDetectionActivity.this).setCameraParams(layoutInfo, params);		
				progressLayout.setVisibility(View.VISIBLE);
			}
		};
		sensitivitySeekBar.setOnSeekBarChangeListener(sensitivityListener);
		
		// layouts
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        // Returning true consumes every touch, so controls under the visible overlay cannot be
        // used while a request is pending.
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
        
        messageButton = (TextView)findViewById(R.id.messageButton1);
        messageButton.setOnClickListener(this);
	}
	
	/**
	 * Applies only the keys present, so a partial map leaves the other control unchanged.
	 */
	private void applySettings(HashMap<String, String> settings) {
		String duration = settings.get("tampering_c0_duration");
		if (duration != null) {
			// The adapter is refreshed so that the row equal to the new label gets the highlight
			// background.
			durationText.setText(duration);
			((DurationAdapter)durationListView.getAdapter()).notifyDataSetChanged();
		}
		String threshold = settings.get("tampering_c0_threshold");
		if (threshold != null) {
			// The listener is detached so the programmatic setProgress does not run
			// onProgressChanged. The percentage text is then set directly. The threshold must be a
			// decimal integer string for Integer.valueOf.
			sensitivitySeekBar.setOnSeekBarChangeListener(null);
			sensitivitySeekBar.setProgress(Integer.valueOf(threshold));
			sensitivitySeekBar.setOnSeekBarChangeListener(sensitivityListener);
			sensitivityPercent.setText(threshold+"%");
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.equals(durationText)) {
			if (durationPicker.getVisibility() == View.GONE) {
				durationPicker.setVisibility(View.VISIBLE);
			} else {
				durationPicker.setVisibility(View.GONE);
			}
		} else if (view.equals(progressCancelLayout)) {
			progressLayout.setVisibility(View.GONE);
			// Unregisters the callback, so this screen stops reacting to the request it was
			// waiting on.
			CameraSettingsManager.getInstance(CS_TamperingDetectionActivity.this).setCallBack(null);
		} else if (view.equals(messageButton)){
			messageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_tampering_detection_activity);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("LayoutIndex")){
				layoutIndex = bundle.getInt("LayoutIndex");
			}
			if (bundle.containsKey("GroupName")){
				groupName = bundle.getString("GroupName");
			}
			if (bundle.containsKey("DeviceInfo")){
				deviceInfo = (DeviceInfo) bundle.getSerializable("DeviceInfo");
			}
			if (bundle.containsKey("EventIndex")) {
				eventIndex = bundle.getInt("EventIndex");
			}
		}
		initViews();
		// layoutInfo is resolved after initViews. This works because the listeners read it only
		// when the user acts, and onResume runs after onCreate.
		layoutInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, groupName);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open duration picker and only leaves the activity when the
			// picker is already hidden.
			if (durationPicker.getVisibility() == View.VISIBLE) {
				durationPicker.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the callback while the activity is not in the foreground. onResume registers it
		// again.
		CameraSettingsManager.getInstance(this).setCallBack(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CameraSettingsManager.getInstance(CS_TamperingDetectionActivity.this).setCallBack(callback);
		// Cached settings, if the manager has any, are shown immediately. A null map leaves the
		// views as they are.
		HashMap<String, String> settings = CameraSettingsManager.getInstance(this).getSettings(layoutInfo);
        if (settings != null) {
        	applySettings(settings);
        }
	}
	
	private class OnCallback implements CameraSettingsManager.CallBack {

		@Override
		public void onSettingsLoaded(HashMap<String, String> settings) {
			// A null map signals a failed load or save, so the error message layer is shown. In
			// both cases the progress overlay is hidden.
			if (settings != null) {
				applySettings(settings);
        	} else {
    			messageLayout.setVisibility(View.VISIBLE);
        	}
        	progressLayout.setVisibility(View.GONE);
		}

	}
	
	private class DurationAdapter extends BaseAdapter {
		private ArrayList<String> durations;

		public DurationAdapter() {
			durations = new ArrayList<String>();
			// Builds 591 entries, "10" through "600" inclusive. Position 0 is "10" and position
			// 590 is "600".
			for (int i=10; i<=600; i++) {
				durations.add(String.valueOf(i));
			}
		}
		
		@Override
		public int getCount() {
			return durations.size();
		}

		@Override
		public Object getItem(int position) {
			return durations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// New rows get a 48dp minimum height, converted to pixels for the current screen.
				convertView = getLayoutInflater().inflate(R.layout.simple_list_item, null);
				convertView.setMinimumHeight((int)TelveliaUtil.dpToPx(48.0F, CS_TamperingDetectionActivity.this));
			}
			TextView name = (TextView) convertView.findViewById(R.id.textView);
			name.setText((String)getItem(position));
			
			// The background is reset to white on every bind because convertView is recycled.
			// Without this, an old highlight would stay on a reused row.
			name.setBackgroundResource(android.R.color.white);
			if (durationText.getText().equals(name.getText())) {
				name.setBackgroundResource(R.color.button_bg);
			}
			
			return convertView;
		}
		
	}
}
