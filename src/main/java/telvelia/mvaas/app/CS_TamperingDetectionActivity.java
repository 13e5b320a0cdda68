/*
 * Shows the camera's tampering detection threshold and duration. onCreate builds the views,
 * resolves the camera through DeviceHelper.getLayoutInfo and asks getparam.cgi for
 * tampering_c0_threshold and tampering_c0_duration. The reply goes to TamperingDetectionCallback
 * while an overlay blocks touches. The sensitivity slider mirrors its value into a percent label,
 * and tapping the duration text toggles a picker list whose adapter and item listener are set up
 * in initViews.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.AppUtils;

import telvelia.ivewer.app.CgiRequestTask;
import telvelia.ivewer.app.DeviceHelper;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.iviewer2.app.R;

public class CS_TamperingDetectionActivity extends Activity implements OnClickListener {
	LayoutInfo layoutInfo;

	private int layoutIndex = -1;
	private int eventIndex = 0;
	private String groupName;
	private DeviceInfo deviceInfo;

	TextView durationText;

	SeekBar sensitivitySeekBar;
	TextView sensitivityPercent;

	LinearLayout durationPickerLayout;
	ListView durationList;

	/**
	 * Kept in a field, but only the sensitivity slider is registered with it.
	 */
	SeekBar.OnSeekBarChangeListener seekBarListener;

	RelativeLayout progressLayout;
	private RelativeLayout progressCancelLayout;
	RelativeLayout messageLayout;
	private TextView messageButton;

	/**
	 * Set in initViews; onCreate must run initViews before its request, or the request would be
	 * given null.
	 */
	TamperingDetectionCallback requestCallback = null;
	CgiRequestTask requestTask = null;

	private void initViews() {
		durationText = (TextView) findViewById(R.id.duration);
		sensitivitySeekBar = (SeekBar) findViewById(R.id.seekbar_sensitivity);
		sensitivityPercent = (TextView) findViewById(R.id.sensitivity_percent);
		durationPickerLayout = (LinearLayout) findViewById(R.id.pickDurationLayout);
		durationList = (ListView) findViewById(R.id.durationListView);

		durationText.setOnClickListener(this);
		durationList.setAdapter(new DurationListAdapter(this));
		durationList.setOnItemClickListener(new DurationItemClickListener(this));

		seekBarListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Fires for setProgress calls from code as well as for drags, so a value set
				// programmatically also updates the label. Example: progress 40 shows "40%".
				if (seekBar.getId() == R.id.seekbar_sensitivity) {
					final String sensitivity = String.valueOf(progress);
					sensitivityPercent.setText(sensitivity + "%");
				}

			}
		};

		sensitivitySeekBar.setOnSeekBarChangeListener(seekBarListener);

		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		// Consumes all touches so the screen under the overlay stays inert while the request runs.
		progressLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		progressCancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
		progressCancelLayout.setOnClickListener(this);

		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		messageLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		messageButton = (TextView) findViewById(R.id.messageButton);
		messageButton.setOnClickListener(this);

		requestCallback = new TamperingDetectionCallback(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(durationText)) {
			// Each tap on the duration text flips the picker between shown and gone.
			if (durationPickerLayout.getVisibility() == View.GONE) {
				durationPickerLayout.setVisibility(View.VISIBLE);
			} else {
				durationPickerLayout.setVisibility(View.GONE);
			}
		} else if (v.equals(progressCancelLayout)) {
			progressLayout.setVisibility(View.GONE);
			// Cancels the getparam request started in onCreate, the only request stored here.
			requestTask.cancel(true);
		} else if (v.equals(messageButton)) {
			messageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_tampering_detection_activity);

		// Receive intent data
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("LayoutIndex")) {
				layoutIndex = bundle.getInt("LayoutIndex");
			}

			if (bundle.containsKey("GroupName")) {
				groupName = bundle.getString("GroupName");
			}

			if (bundle.containsKey("DeviceInfo")) {
				deviceInfo = (DeviceInfo) bundle.getSerializable("DeviceInfo");
			}

			if (bundle.containsKey("EventIndex")) {
				eventIndex = bundle.getInt("EventIndex");
			}
		}

		// Initialize views
		initViews();

		// Query current params
		layoutInfo = DeviceHelper.getLayoutInfo(this, layoutIndex, groupName);

		// Reads channel 0's tampering threshold and duration in one request.
		String url = "/cgi-bin/admin/getparam.cgi?tampering_c0_threshold&tampering_c0_duration";
		requestTask = AppUtils.sendCgiRequest(this, url, layoutInfo, requestCallback);

		progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open duration picker and is consumed; only a second back reaches
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && durationPickerLayout.getVisibility() == View.VISIBLE) {
			durationPickerLayout.setVisibility(View.GONE);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
