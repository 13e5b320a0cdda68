/*
 * Shows the camera's live stream next to its motion detection sensitivity. onCreate resolves the
 * camera with iViewerLayoutEditor.getLayoutInfo and queries motion_c0_win_sensitivity through an
 * AddCameraTask; MotionDetectionCallback puts the reply on the slider. onCreate then starts
 * streaming: startStreaming asks MVaaSAdapter for a local RTSP port and hands it to the
 * StreamingController. When no port or stream name is available, or the stream later disconnects,
 * StreamFailedRunnable calls startStreaming again after 3 s, repeating until the activity is
 * finishing. onStop stops the stream, onRestart starts it again, and configuration changes
 * rearrange the stream and slider for the current orientation.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.telvelia.app.LayoutInfo;
import com.telvelia.camkeeper.StreamingController;
import com.telvelia.camkeeper.StreamingController.DisconnectType;
import com.telvelia.camkeeper.StreamingController.StreamType;
import com.telvelia.camkeeper.StreamingListener;
import com.telvelia.util.AppUtils;

import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.MVaaSAdapter;

public class CS_MotionDetectionActivity extends Activity implements OnClickListener, StreamingListener {
	private MVaaSAdapter portService;

	private int layoutIndex = -1;
	private int eventIndex = 0;
	private String groupName;
	private DeviceInfo deviceInfo;
	LayoutInfo layoutInfo;

	/**
	 * Added into streamingLayout by initViews; startStreaming and onStop drive it.
	 */
	StreamingController streamingController;

	SeekBar sensitivitySeekBar;
	TextView sensitivityPercent;

	private LinearLayout contentLayout;
	private FrameLayout streamingLayout;
	private RelativeLayout sensitivityLayout;

	MotionDetectionCallback requestCallback = null;
	AddCameraTask requestTask = null;

	SeekBar.OnSeekBarChangeListener seekBarListener;

	RelativeLayout progressLayout;
	private RelativeLayout progressCancelLayout;
	RelativeLayout messageLayout;
	private TextView messageButton;

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		streamingLayout = (FrameLayout) findViewById(R.id.streamingLayout);
		sensitivityLayout = (RelativeLayout) findViewById(R.id.layout_sensitivity);

		sensitivitySeekBar = (SeekBar) findViewById(R.id.seekbar_sensitivity);
		sensitivityPercent = (TextView) findViewById(R.id.sensitivity_percent);

		seekBarListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs for programmatic setProgress too, so the callback's update also refreshes
				// the label.
				if (seekBar.getId() == R.id.seekbar_sensitivity) {
					final String sensitivity = String.valueOf(progress);
					sensitivityPercent.setText(sensitivity + "%");
				}

			}
		};
		sensitivitySeekBar.setOnSeekBarChangeListener(seekBarListener);

		// Created in code and sized to fill streamingLayout; it must exist before onCreate calls
		// startStreaming.
		streamingController = new StreamingController(this, true, com.telvelia.app.Config.streamingMode, "");
		RelativeLayout.LayoutParams layoutParams;
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		streamingController.setLayoutParams(layoutParams);
		streamingLayout.addView(streamingController);

		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		// Consumes touches so the controls beneath are blocked while the query runs.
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

		requestCallback = new MotionDetectionCallback(this);
	}

	/**
	 * Orientation comes from AppUtils.isLandscape, not from newConfig. Only onConfigurationChanged
	 * calls this, so the first layout after onCreate is the one from XML.
	 */
	private void updateLayoutForOrientation(Configuration newConfig) {
		LinearLayout.LayoutParams layoutParams;
		boolean orientationIsAuto = AppUtils.isLandscape(this);
		if (orientationIsAuto) {
			// Landscape: stream and settings side by side
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			// The stream takes the screen height left below the status bar and action bar.
			// Example: screen height 1080, status bar 60 and action bar 120 give 900 px.
			int height = AppUtils.getScreenHeight(this) - AppUtils.getStatusBarHeight(this) - findViewById(R.id.action_bar).getLayoutParams().height;
			layoutParams = (LinearLayout.LayoutParams) streamingLayout.getLayoutParams();
			layoutParams.height = height;
			streamingLayout.setLayoutParams(layoutParams);

			layoutParams = (LinearLayout.LayoutParams) sensitivityLayout.getLayoutParams();
			// A 32 dp top margin spaces the slider in the side-by-side layout; portrait resets it
			// to 0.
			layoutParams.topMargin = (int) AppUtils.dpToPx(32, this);
			sensitivityLayout.setLayoutParams(layoutParams);

		} else {
			// Portrait: stream above settings
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			layoutParams = (LinearLayout.LayoutParams) streamingLayout.getLayoutParams();
			// Portrait uses a fixed stream height of 270 dp, converted to pixels.
			layoutParams.height = (int) AppUtils.dpToPx(270, this);
			streamingLayout.setLayoutParams(layoutParams);

			layoutParams = (LinearLayout.LayoutParams) sensitivityLayout.getLayoutParams();
			layoutParams.topMargin = 0;
			sensitivityLayout.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateLayoutForOrientation(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_motion_detection_activity);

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

		// Query current motion detection parameters
		layoutInfo = iViewerLayoutEditor.getLayoutInfo(this, layoutIndex, groupName);

		requestTask = AppUtils.startAddCameraTask(this, "/cgi-bin/admin/getparam.cgi?motion_c0_win_sensitivity", layoutInfo, requestCallback);

		// Must follow getLayoutInfo, since startStreaming reads layoutInfo's camera fields.
		startStreaming();
		progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts the stream that onStop stopped when the activity comes back to the foreground.
		startStreaming();
	}

	@Override
	protected void onStop() {
		streamingController.stop();
		super.onStop();
	}

	final void startStreaming() {
		// Stopping first keeps a retry or restart from running a second stream over the current
		// one.
		streamingController.stop();

		portService = MVaaSAdapter.getInstance(this);

		// Local port for the camera's RTSP port; 0 or below means none.
		int localPort = portService.resolveConnection(layoutInfo.CameraID, layoutInfo.CameraRTSPPort, true);

		// Both a port and a stream name list are needed; layoutInfo.UserSetStream picks the name.
		if (localPort > 0 && layoutInfo.RtspName != null) {

			streamingController.configureMvaasCameraV2(layoutInfo.CameraID, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, localPort, layoutInfo.RtspName[layoutInfo.UserSetStream]);
			streamingController.setStreamType(StreamType.LIVE);
			streamingController.start();
		} else {
			// Configures port 0 and an empty stream name so the view can still show this camera as
			// disconnected.
			streamingController.configureMvaasCameraV2(layoutInfo.CameraID, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, 0, "");
			streamingController.showDisconnected(DisconnectType.DISCONNECT);

			// Each failed attempt schedules the next one 3 s later, so retries continue until a
			// stream starts or the activity is finishing.
			AQUtility.postDelayed(new StreamFailedRunnable(this), 3000);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(progressCancelLayout)) {
			progressLayout.setVisibility(View.GONE);
			// Cancels the sensitivity query from onCreate and removes its overlay.
			requestTask.cancel(true);
		} else if (v.equals(messageButton)) {
			messageLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Of the streaming events, only onDisconnected does anything; the rest are empty.
	 */
	@Override
	public void onConnected(Object obj) {}

	@Override
	public void onTimeUpdate(Object obj, long l) {}

	@Override
	public void onStreamStarted(Object obj) {}

	@Override
	public void onStreamStopped(Object obj) {}

	@Override
	public void onPaused(Object obj) {}

	@Override
	public void onResumed(Object obj) {}

	@Override
	public void onDisconnected(Object obj, DisconnectType disconnecttype) {
		// A dropped stream gets the same 3 s retry as a failed start.
		AQUtility.postDelayed(new StreamFailedRunnable(this), 3000);
	}

	@Override
	public void onError(Object obj, int i) {}

	@Override
	public void onVideoSizeChanged(Object obj, int i, int j) {}

	@Override
	public void onStatusChanged(Object obj, int i) {}

	/** Shows the camera's motion sensitivity. */
	static class MotionDetectionCallback implements AddCameraTask.Callback {
		private final CS_MotionDetectionActivity activity;

		MotionDetectionCallback(CS_MotionDetectionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPostExecute(int status, String response) {
			// The overlay is hidden first so it closes on error as well as on success.
			activity.progressLayout.setVisibility(View.GONE);
			String sensitivity = com.telvelia.util.http.HttpClientUtil.extractValue(response, "motion_c0_win_sensitivity=");
			// A non-200 status or a value that isn't a number shows the message overlay and leaves
			// the slider as it was. Example: a reply value of 75 sets the slider to 75 and the
			// label to "75%".
			if (status != java.net.HttpURLConnection.HTTP_OK || !com.telvelia.util.TelveliaUtil.isNumber(sensitivity)) {
				activity.messageLayout.setVisibility(View.VISIBLE);
				return;
			}
			activity.sensitivitySeekBar.setProgress(Integer.parseInt(sensitivity));
			activity.sensitivityPercent.setText(sensitivity + "%");
		}
	}

	/** Tries the stream again. */
	static class StreamFailedRunnable implements Runnable {
		private final CS_MotionDetectionActivity activity;

		StreamFailedRunnable(CS_MotionDetectionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Skipped once the activity is finishing, which ends the retry chain.
			if (!activity.isFinishing())
				activity.startStreaming();
		}
	}
}
