/*
 * Lets the user pick the camera's IR-cut mode from three rows. The rows, the tick icons and the
 * ircutcontrol_mode values auto, night and day share the indexes 0 to 2, so one index links a row,
 * its icon and the value sent. onCreate queries the current mode and each row tap sends setparam
 * with its value. Both replies go through NightViewCallback, which ticks the row whose value the
 * reply carries.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.AppUtils;

import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_NightViewActivity extends Activity implements OnClickListener {

	/**
	 * Indexes 0, 1 and 2 are auto, always on and always off; modeIcons follows the same order.
	 */
	private RelativeLayout[] modeLayouts = new RelativeLayout[3];
	private ImageView[] modeIcons = new ImageView[3];

	private int layoutIndex = -1;
	private String groupName;
	private LayoutInfo layoutInfo;

	RelativeLayout progressLayout;
	private RelativeLayout progressCancelLayout;
	RelativeLayout messageLayout;
	private TextView messageButton;

	private NightViewCallback requestCallback = null;
	private AddCameraTask requestTask = null;

	private void initViews() {
		modeLayouts[0] = (RelativeLayout) findViewById(R.id.auto);
		modeLayouts[1] = (RelativeLayout) findViewById(R.id.always_on);
		modeLayouts[2] = (RelativeLayout) findViewById(R.id.always_off);

		modeIcons[0] = (ImageView) findViewById(R.id.img_auto);
		modeIcons[1] = (ImageView) findViewById(R.id.img_always_on);
		modeIcons[2] = (ImageView) findViewById(R.id.img_always_off);

		for (RelativeLayout modeLayout : modeLayouts) {
			modeLayout.setOnClickListener(this);
		}

		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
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

		requestCallback = new NightViewCallback(this);
	}

	/**
	 * Shows the tick only at targetIndex. Any index outside 0 to 2, such as -1 for an unknown
	 * mode, hides every tick; INVISIBLE keeps the rows' spacing.
	 */
	final void highlightMode(int targetIndex) {
		for (int i = 0; i <= 2; ++i) {
			if (i == targetIndex) {
				modeIcons[i].setVisibility(View.VISIBLE);
			} else {
				modeIcons[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Set night view
		for (int i = 0; i <= 2; ++i) {
			// Only the tapped row goes on. The overlay buttons match none of the rows and fall
			// through to the checks below.
			if (!modeLayouts[i].equals(v)) {
				continue;
			}

			String params = "/cgi-bin/admin/setparam.cgi?ircutcontrol_mode=";
			if (i == 0) {
				params = params + "auto";
			} else if (i == 1) {
				params = params + "night";
			} else if (i == 2) {
				params = params + "day";
			}

			// Send setparam request
			requestTask = AppUtils.startAddCameraTask(this, params, layoutInfo, requestCallback);

			progressLayout.setVisibility(View.VISIBLE);
			break;
		}

		if (v.equals(progressCancelLayout)) {
			progressLayout.setVisibility(View.GONE);
			requestTask.cancel(true);
		} else if (v.equals(messageButton)) {
			messageLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_night_view_activity);
		// initViews needs no intent data, so it can run before the extras are read.
		initViews();

		// Receive intent data
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("LayoutIndex")) {
				layoutIndex = bundle.getInt("LayoutIndex");
			}
			if (bundle.containsKey("GroupName")) {
				groupName = bundle.getString("GroupName");
			}
		}

		// Request current night view mode
		layoutInfo = iViewerLayoutEditor.getLayoutInfo(this, layoutIndex, groupName);

		requestTask = AppUtils.startAddCameraTask(this, "/cgi-bin/admin/getparam.cgi?ircutcontrol_mode", layoutInfo, requestCallback);
		progressLayout.setVisibility(View.VISIBLE);
	}

	/** Ticks the mode the camera reports (auto, night = always on, day = always off). */
	static class NightViewCallback implements AddCameraTask.Callback {
		private final CS_NightViewActivity activity;

		NightViewCallback(CS_NightViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPostExecute(int status, String response) {
			activity.progressLayout.setVisibility(View.GONE);
			// A failed request shows the message overlay and leaves the current tick unchanged.
			if (status != java.net.HttpURLConnection.HTTP_OK) {
				activity.messageLayout.setVisibility(View.VISIBLE);
				return;
			}
			String mode = com.telvelia.util.http.HttpClientUtil.extractValue(response, "ircutcontrol_mode=");
			// Maps the value to its row: "night" gives 1 and ticks always on. A missing or unknown
			// value gives -1 and clears all ticks.
			activity.highlightMode(java.util.Arrays.asList("auto", "night", "day").indexOf(mode));
		}
	}
}
