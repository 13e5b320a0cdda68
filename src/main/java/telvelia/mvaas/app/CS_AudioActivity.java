/*
 * Shows a microphone volume seek bar with a percentage label and loads device parameters. onCreate
 * resolves layoutInfo from the extras and sends a getparam.cgi request with AudioCallback while a
 * progress overlay is shown. The overlay's cancel row hides it and cancels the request, and the
 * message overlay closes from its button.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.net.CgiRequest;

import telvelia.ivewer.app.DeviceHelper;
import telvelia.ivewer.app.HttpRequestTask;
import telvelia.iviewer2.app.R;

public class CS_AudioActivity extends Activity implements View.OnClickListener {
	SeekBar volumeSeekBar;
	TextView percentText;
	RelativeLayout progressLayout;
	private RelativeLayout progressCancelLayout;
	RelativeLayout messageLayout;
	private TextView messageButton;

	@Override
	public void onClick(View view) {
		if (view.equals(this.progressCancelLayout)) {
			this.progressLayout.setVisibility(View.GONE);
			this.loadTask.cancel(true);
		} else if (view.equals(this.messageButton)) {
			this.messageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_audio_activity);
		// initViews runs first, because it creates callback and finds progressLayout, which the
		// request below uses.
		this.initViews();

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("LayoutIndex")) {
				this.layoutIndex = bundle.getInt("LayoutIndex");
			}
			if (bundle.containsKey("GroupName")) {
				this.groupName = bundle.getString("GroupName");
			}
		}

		// If the extras are missing, layoutIndex stays -1 and groupName stays null.
		this.layoutInfo = DeviceHelper
				.getLayoutInfo(this, this.layoutIndex, this.groupName);
		// The query names no parameters.
		this.loadTask = CgiRequest.send(this, "/cgi-bin/admin/getparam.cgi",
				this.layoutInfo, this.callback);
		this.progressLayout.setVisibility(View.VISIBLE);
	}

	AudioCallback callback = null;
	HttpRequestTask loadTask = null;

	boolean tracking = false;
	// Parameters
	private int layoutIndex = -1;
	private String groupName;
	LayoutInfo layoutInfo;

	private void initViews() {
		this.volumeSeekBar = (SeekBar) this.findViewById(R.id.seekbar_microphone);
		this.percentText = (TextView) this.findViewById(R.id.microphone_percent);
		// The label starts from the seek bar's initial progress, so a progress of 50 shows "50%".
		this.percentText.setText(this.volumeSeekBar.getProgress() + "%");
		this.volumeSeekBar
				.setOnSeekBarChangeListener(new AudioVolumeSeekListener(this));
		this.progressLayout = (RelativeLayout) this
				.findViewById(R.id.progress_layout);
		this.progressLayout.setOnTouchListener(new AudioProgressTouchListener(this));
		this.progressCancelLayout = (RelativeLayout) this.findViewById(R.id.progressCancelLayout);
		this.progressCancelLayout.setOnClickListener(this);
		this.messageLayout = (RelativeLayout) this.findViewById(R.id.messageLayout);
		this.messageLayout.setOnTouchListener(new AudioMessageTouchListener(this));
		this.messageButton = (TextView) this.findViewById(R.id.messageButton);
		this.messageButton.setOnClickListener(this);

		// This callback is the one passed to CgiRequest.send in onCreate.
		this.callback = new AudioCallback(this);
	}
}
