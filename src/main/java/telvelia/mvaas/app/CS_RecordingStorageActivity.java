/*
 * Shows whether the camera has an SD card and lets the user format it. onCreate asks the camera
 * for capability_supportsd through AppUtils.sendCgiRequest with refreshCallback, behind a progress
 * overlay that blocks touches. showSdCardState decides which panel shows and whether the shared
 * button reads REFRESH or FORMAT, and onClick picks its action from that label. Formatting posts
 * formatSD.cgi to a loopback port on a FormatSdCardTask, starts the APNG animation and sends
 * message 1001 to the handler. handleStatus takes each status code and either ends the format view
 * or sends 1001 again, and the paused flag stops that resending.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.telvelia.app.LayoutInfo;
import com.telvelia.util.AppUtils;

import telvelia.ivewer.app.CgiRequestTask;
import telvelia.ivewer.app.DeviceHelper;
import telvelia.iviewer2.app.R;

public class CS_RecordingStorageActivity extends Activity implements OnClickListener {
	/**
	 * Stays -1 until the LayoutIndex extra is read; together with groupName it is passed to
	 * DeviceHelper.getLayoutInfo.
	 */
	private int layoutIndex = -1;
	private String groupName;
	LayoutInfo layoutInfo;

	/**
	 * Last status code kept by handleStatus. An empty code only counts as completion while this is
	 * non-empty, and requestRefresh clears it.
	 */
	private String resultCode;
	/**
	 * Once set, polling stops. Starting a format clears it.
	 */
	private boolean paused = false;

	private LinearLayout noSdCardLayout;
	private LinearLayout sdCardInfoLayout;
	private TextView refreshFormatButton;
	ProgressBar sdCardUsageBar;
	TextView usedText;
	TextView availableText;

	private LinearLayout mainLayout;
	private LinearLayout formatLayout;

	private LinearLayout animationLayout;
	private ImageView formatImage;
	private ImageView successImage;
	private TextView formatButton;
	private TextView cancelButton;
	private TextView formatInfoText;

	RelativeLayout progressLayout;
	private RelativeLayout progressCancelLayout;
	RelativeLayout messageLayout;
	private TextView messageButton;

	/**
	 * Created in initViews and null before it runs; onCreate depends on it being set before its
	 * first request.
	 */
	SdCardStatusCallback refreshCallback = null;
	CgiRequestTask requestTask = null;
	/**
	 * Receives the 1001 messages sent by requestRefresh and handleStatus.
	 */
	private Handler handler = new RecordingStorageHandler(this);

	/**
	 * true shows the usage panel and turns the shared button into FORMAT; false shows the no-card
	 * panel and makes it REFRESH. onClick later compares against this label text, so both branches
	 * must keep setting it.
	 */
	private void showSdCardState(boolean state) {
		mainLayout.setVisibility(View.VISIBLE);
		if (state) {
			noSdCardLayout.setVisibility(View.GONE);
			sdCardInfoLayout.setVisibility(View.VISIBLE);
			refreshFormatButton.setText(getString(R.string.FORMAT));
			refreshFormatButton.setBackgroundResource(R.color.notify);
		} else {
			noSdCardLayout.setVisibility(View.VISIBLE);
			sdCardInfoLayout.setVisibility(View.GONE);
			refreshFormatButton.setText(getString(R.string.REFRESH));
			refreshFormatButton.setBackgroundResource(R.drawable.bkg_button);
		}
	}

	/**
	 * state true starts the formatting animation. state false stops it, and sucess then chooses
	 * between showing the completed check mark and hiding the whole animation area. The drawable
	 * is null-checked because formatImage may not hold an ApngDrawable yet.
	 */
	final void updateFormatProgress(boolean state, boolean sucess) {
		final ApngDrawable apngDrawable = ApngDrawable.getFromView(formatImage);

		if (state) {
			formatInfoText.setText(R.string.Formatting_your_SD_card);
			formatImage.setVisibility(View.VISIBLE);
			animationLayout.setVisibility(View.VISIBLE);

			if (apngDrawable != null) {
				apngDrawable.start();
			}
		} else {
			if (apngDrawable != null) {
				apngDrawable.stop();
			}
			formatImage.setVisibility(View.GONE);
			if (sucess) {
				successImage.setVisibility(View.VISIBLE);
				formatInfoText.setText(R.string.Format_completed);
			} else {
				successImage.setVisibility(View.GONE);
				animationLayout.setVisibility(View.GONE);
			}
		}
	}

	private void initViews() {
		noSdCardLayout = (LinearLayout) findViewById(R.id.layout_no_sd_card);
		sdCardInfoLayout = (LinearLayout) findViewById(R.id.layout_sd_card_info);
		refreshFormatButton = (TextView) findViewById(R.id.btn_refresh_format);
		refreshFormatButton.setOnClickListener(this);

		sdCardUsageBar = (ProgressBar) findViewById(R.id.sd_card_usage);
		usedText = (TextView) findViewById(R.id.text_used);
		availableText = (TextView) findViewById(R.id.text_available);

		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		formatLayout = (LinearLayout) findViewById(R.id.format_layout);
		animationLayout = (LinearLayout) findViewById(R.id.animation_layout);

		formatButton = (TextView) findViewById(R.id.btn_format);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		formatButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		formatInfoText = (TextView) findViewById(R.id.format_info);
		successImage = (ImageView) findViewById(R.id.img_success);
		formatImage = (ImageView) findViewById(R.id.img_format);
		// Loads the APNG from assets into formatImage; updateFormatProgress starts and stops it
		// later.
		ApngImageLoader.getInstance().displayImage("assets://apng/animation_format_SDcard.png", formatImage);

		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		// Returning true consumes every touch, so controls under the overlay can't be used while a
		// request runs.
		progressLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		progressCancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
		progressCancelLayout.setOnClickListener(this);

		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		// The message overlay consumes touches the same way and stays up until messageButton hides
		// it.
		messageLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		messageButton = (TextView) findViewById(R.id.messageButton);
		messageButton.setOnClickListener(this);

		refreshCallback = new SdCardStatusCallback(this);
	}

	/**
	 * Clears resultCode first, so a stale code can't make the next empty reply look like
	 * completion, then posts 1001.
	 */
	public void requestRefresh() {
		resultCode = "";
		Message msg = handler.obtainMessage();
		msg.what = 1001;
		handler.sendMessage(msg);
	}

	/**
	 * Completion is either code 1000 or an empty code right after a non-empty one. Example: after
	 * requestRefresh, the codes "", "abc", "" give a resend with resultCode "", then a resend with
	 * "abc", then completion because "" follows "abc". Any other code sends 1001 again unless
	 * paused; when paused, resultCode is left unchanged.
	 */
	public void handleStatus(String newCode) {
		if (newCode.equals("1000") || (newCode.isEmpty() && !resultCode.isEmpty())) {
			updateFormatProgress(false, true);

			final Runnable doneThread = new Runnable() {
				@Override
				public void run() {
					requestRefresh();
				}
			};

			// The 1.5 s delay leaves the completed check mark visible before the refresh. Posting
			// on formatImage runs the refresh on the UI thread.
			formatImage.postDelayed(doneThread, 1500);

			// Stored as empty so a following empty code isn't taken as a second completion.
			newCode = "";
		} else {
			if (paused) {
				return;
			}
			Message msg = handler.obtainMessage();
			msg.what = 1001;
			handler.sendMessage(msg);
		}

		this.resultCode = newCode;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(refreshFormatButton)) {
			// Refresh or show format view
			if (refreshFormatButton.getText().equals(getString(R.string.REFRESH))) {
				// Refresh
				requestTask = AppUtils.sendCgiRequest(this, "/cgi-bin/admin/getparam.cgi?capability_supportsd", layoutInfo, refreshCallback);

				progressLayout.setVisibility(View.VISIBLE);
			} else {
				// Show format view
				mainLayout.setVisibility(View.GONE);

				formatLayout.setVisibility(View.VISIBLE);
			}

		} else if (v.equals(formatButton)) {
			// Format
			final ServiceManager localService = ServiceManager.getInstance(this);
			int mPort = localService.getLocalHttpPort(layoutInfo.CameraID, layoutInfo.CameraPort, true);
			String url = "http://127.0.0.1:" + mPort + "/cgi-bin/admin/formatSD.cgi";

			// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing
			// behind them on the default serial executor.
			new FormatSdCardTask(this, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

			formatLayout.setVisibility(View.GONE);
			updateFormatProgress(true, false);
			// Cleared before requestRefresh. Otherwise a pause from an earlier back press or
			// onPause would end polling at the first code.
			paused = false;
			requestRefresh();
		} else if (v.equals(cancelButton)) {
			// Cancel
			mainLayout.setVisibility(View.VISIBLE);
			formatLayout.setVisibility(View.GONE);
		} else if (v.equals(progressCancelLayout)) {
			progressLayout.setVisibility(View.GONE);
			// Cancels the request the overlay stands for: whichever one onCreate or the last
			// refresh stored.
			requestTask.cancel(true);
		} else if (v.equals(messageButton)) {
			messageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_recording_storage_activity);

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

		initViews();

		showSdCardState(false);
		layoutInfo = DeviceHelper.getLayoutInfo(CS_RecordingStorageActivity.this, layoutIndex, groupName);

		// Request SD card state
		requestTask = AppUtils.sendCgiRequest(this, "/cgi-bin/admin/getparam.cgi?capability_supportsd", layoutInfo, refreshCallback);
		progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the format confirmation shows returns to the main panel instead of leaving.
		// It also hides any animation and pauses polling.
		if (keyCode == KeyEvent.KEYCODE_BACK && formatLayout.getVisibility() == View.VISIBLE) {
			formatLayout.setVisibility(View.GONE);
			updateFormatProgress(false, false);
			mainLayout.setVisibility(View.VISIBLE);
			this.paused = true;
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Pausing stops the handleStatus resend chain while the activity is in the background.
		this.paused = true;
		super.onPause();
	}
}
