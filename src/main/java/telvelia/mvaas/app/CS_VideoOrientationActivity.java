/*
 * Reads and changes a camera's mirror and flip settings over the device's CGI interface. onCreate
 * resolves the target from the LayoutIndex and GroupName extras through DeviceHelper, then
 * requests both current values. Each switch toggle sends a setparam request for its own setting.
 * Every request goes through CommonUtils.sendCgiRequest with the shared VideoOrientationCallback
 * and shows the progress overlay, and the returned task is kept so the cancel control can stop it.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.CommonUtils;

import telvelia.ivewer.app.CgiRequestTask;
import telvelia.ivewer.app.DeviceHelper;
import telvelia.iviewer2.app.R;

public class CS_VideoOrientationActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	RelativeLayout progressLayout;
	private RelativeLayout progressCancelLayout;

	RelativeLayout messageLayout;
	private TextView messageButton;

	Switch mirrorSwitch;
	Switch flipSwitch;

	private String groupName;
	/**
	 * Stays -1 when the LayoutIndex extra is absent, and is passed to DeviceHelper.getLayoutInfo
	 * as is.
	 */
	private int layoutIndex = -1;
	private LayoutInfo layoutInfo;
	
	private VideoOrientationCallback callback = null;
	private CgiRequestTask task = null;
	
	private void initViews()
	{
		mirrorSwitch = (Switch)findViewById(R.id.switch_mirror);
		flipSwitch = (Switch)findViewById(R.id.switch_flip);
		mirrorSwitch.setOnCheckedChangeListener(this);
		flipSwitch.setOnCheckedChangeListener(this);

		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		progressLayout.setOnTouchListener(new OrientationProgressTouchListener(this));

		progressCancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
		progressCancelLayout.setOnClickListener(new OrientationCancelClickListener(this));
		
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		progressLayout.setOnTouchListener(new OrientationProgressTouchBlocker(this));
		
		progressCancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
		// Cancel taps land in onClick, which hides the overlay and cancels the task held in the
		// task field.
		progressCancelLayout.setOnClickListener(this);
		
		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		messageLayout.setOnTouchListener(new OrientationMessageTouchListener(this));
		
		messageButton = (TextView) findViewById(R.id.messageButton);
		messageButton.setOnClickListener(this);

		// One callback instance serves the initial getparam request and every later setparam
		// request.
		callback = new VideoOrientationCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_video_orientation_activity);
		
		initViews();
		
		Bundle extras = getIntent().getExtras();

		if(extras != null) {
			if(extras.containsKey("LayoutIndex")) {
				layoutIndex = extras.getInt("LayoutIndex");
			}
			if(extras.containsKey("GroupName")) {
				groupName = extras.getString("GroupName");
			}
		}

		// layoutInfo is resolved here and reused by onCheckedChanged as the target of every
		// setparam request.
		layoutInfo = DeviceHelper.getLayoutInfo(this, layoutIndex, groupName);
		task = CommonUtils.sendCgiRequest(this,
				"/cgi-bin/admin/getparam.cgi?videoin_mirror&videoin_flip",
				layoutInfo, callback);

		progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A checked switch sends 1 and an unchecked one sends 0; for example, turning flip on
		// requests setparam.cgi?videoin_flip=1.
		String state = (isChecked) ? "1" : "0";

		if (buttonView.equals(flipSwitch)) {
			task = CommonUtils.sendCgiRequest(this,
					"/cgi-bin/admin/setparam.cgi?videoin_flip=" + state, layoutInfo, callback);
			progressLayout.setVisibility(View.VISIBLE);
		} else if (buttonView.equals(mirrorSwitch)) {
			task = CommonUtils.sendCgiRequest(this,
					"/cgi-bin/admin/setparam.cgi?videoin_mirror=" + state, layoutInfo, callback);
			
			progressLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.equals(progressCancelLayout)) {
			progressLayout.setVisibility(View.GONE);
			// Only the most recent request is cancelled, because each send overwrites task.
			task.cancel(true);
			return;
		} else if (view.equals(messageButton)) {
			messageLayout.setVisibility(View.GONE);
			return;
		}
	}
}
