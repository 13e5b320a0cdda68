/*
 * Turns the camera's continuous recording on or off and picks which stream it records. onCreate
 * resolves the camera, builds one list label per stream from layoutInfo, then reads
 * recording_i0_name, source and enable. The switch and stream taps call sendParams, which posts
 * setparam and routes the reply to RecordingsCallback, as the first query's reply is. That
 * callback sets enabled and selectedIndex from the reply, updates the switch without firing its
 * listener, and redraws the list through StreamListAdapter.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.AppUtils;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClientUtil;

import java.util.ArrayList;

import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_RecordingsActivity extends Activity implements OnClickListener {
	private int layoutIndex = -1;
	private String groupName;
	LayoutInfo layoutInfo;

	Switch continuousRecordingSwitch;
	private ListView streamList;

	RelativeLayout progressLayout;
	private RelativeLayout progressCancelLayout;
	RelativeLayout messageLayout;
	private TextView messageButton;

	StreamListAdapter streamAdapter = new StreamListAdapter(this);
	/**
	 * One label per stream, built once in initViews and read by the adapter.
	 */
	ArrayList streamLabels = new ArrayList();
	/**
	 * Index of the recorded stream. It stays -1 until a reply gives a numeric source, and no row
	 * is ticked while it is -1.
	 */
	int selectedIndex = -1;

	/**
	 * Mirrors recording_i0_enable. While it is false, stream taps are ignored and rows are drawn
	 * disabled.
	 */
	boolean enabled = true;

	RecordingsCallback requestCallback = null;
	AddCameraTask requestTask = null;

	CompoundButton.OnCheckedChangeListener checkedChangeListener;

	/**
	 * Fixed setparam body for the ContinuousRecording entry with a 00:00 to 24:00 schedule; the
	 * switch listener appends the enable flag and the source stream.
	 */
	String defaultRecordingParams = "recording_i0_name=ContinuousRecording&recording_i0_adaptive_enable=0&recording_i0_adaptive_preevent=5&recording_i0_adaptive_postevent=5&recording_i0_priority=1&recording_i0_trigger=schedule&recording_i0_weekday=127&day=on&day=on&day=on&day=on&day=on&day=on&day=on&method=on&recording_i0_begintime=00:00&recording_i0_endtime=24:00&recording_i0_dest=cf&recording_i0_limitsize=0&recording_i0_reserveamount=100&recording_i0_cyclic=0&recording_i0_maxduration=1800&recording_i0_maxsize=100&recording_i0_prefix=&disk_i0_cyclic_enabled=1&disk_i0_autocleanup_enabled=1&disk_i0_autocleanup_maxage=7";

	private void initViews() {
		continuousRecordingSwitch = (Switch) findViewById(R.id.switch_continuous_recording);
		streamList = (ListView) findViewById(R.id.list_stream);

		checkedChangeListener = new ContinuousRecordingSwitchListener(this);
		continuousRecordingSwitch.setOnCheckedChangeListener(checkedChangeListener);

		streamList.setAdapter(streamAdapter);
		streamList.setOnItemClickListener(new StreamItemClickListener(this));

		// Example: with Stream 2 the labels are "Stream 1 - " plus Resolutin[0] and "Stream 2 - "
		// plus Resolutin[1]. layoutInfo must already be loaded here, which is why onCreate fetches
		// it before initViews.
		for (int i = 1; i <= layoutInfo.Stream; ++i) {
			streamLabels.add("Stream " + i + " - " + layoutInfo.Resolutin[i - 1]);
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

		requestCallback = new RecordingsCallback(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(progressCancelLayout)) {
			progressLayout.setVisibility(View.GONE);
			// Cancels whichever request sendParams or onCreate stored last.
			requestTask.cancel(true);
		} else if (v.equals(messageButton)) {
			messageLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_recordings_activity);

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

		layoutInfo = iViewerLayoutEditor.getLayoutInfo(this, layoutIndex, groupName);

		initViews();

		// One query reads the name, source and enable flag of recording entry i0.
		String params = "/cgi-bin/admin/getparam.cgi?recording_i0_name&recording_i0_source&recording_i0_enable";
		requestTask = AppUtils.startAddCameraTask(this, params, layoutInfo, requestCallback);
		progressLayout.setVisibility(View.VISIBLE);
	}

	/** Sends recording parameters and shows the reply through requestCallback. */
	final void sendParams(String params) {
		// Replacing requestTask keeps the overlay's cancel on the newest request.
		requestTask = AppUtils.startAddCameraTask(this, "/cgi-bin/admin/setparam.cgi?" + params, layoutInfo, requestCallback);
		progressLayout.setVisibility(View.VISIBLE);
	}

	/** Lists the stream labels and ticks the recorded one. */
	static class StreamListAdapter extends BaseAdapter {
		private final CS_RecordingsActivity activity;

		StreamListAdapter(CS_RecordingsActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.streamLabels.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.streamLabels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Inflates only when no recycled row is passed in; a reused row gets its text, tick
			// and enabled state set again below.
			if (view == null)
				view = activity.getLayoutInflater().inflate(R.layout.cs_recording_item, parent, false);
			((TextView) view.findViewById(R.id.stream_name)).setText((String) getItem(position));
			// INVISIBLE keeps the tick's space reserved on unselected rows.
			view.findViewById(R.id.img_selected).setVisibility(position == activity.selectedIndex ? View.VISIBLE : View.INVISIBLE);
			view.setEnabled(activity.enabled);
			return view;
		}
	}

	/** On: the continuous recording schedule with the chosen stream; off: recording disabled. */
	static class ContinuousRecordingSwitchListener implements CompoundButton.OnCheckedChangeListener {
		private final CS_RecordingsActivity activity;

		ContinuousRecordingSwitchListener(CS_RecordingsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			// On sends the whole default schedule with enable=1 and the selected stream, using 0
			// while none is known: selectedIndex -1 gives source=0. Off sends only
			// recording_i0_enable=0.
			activity.sendParams(checked ? activity.defaultRecordingParams + "&recording_i0_enable=1&recording_i0_source=" + Math.max(activity.selectedIndex, 0)
					: "recording_i0_enable=0");
		}
	}

	/** A tap records the tapped stream. */
	static class StreamItemClickListener implements AdapterView.OnItemClickListener {
		private final CS_RecordingsActivity activity;

		StreamItemClickListener(CS_RecordingsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps send nothing while recording is off; otherwise the tapped position is sent as
			// the source stream index.
			if (activity.enabled)
				activity.sendParams("recording_i0_source=" + position);
		}
	}

	/** Shows the camera's recording state: the switch, and the recorded stream while it is on. */
	static class RecordingsCallback implements AddCameraTask.Callback {
		private final CS_RecordingsActivity activity;

		RecordingsCallback(CS_RecordingsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPostExecute(int status, String response) {
			CS_RecordingsActivity a = activity;
			a.progressLayout.setVisibility(View.GONE);
			// On failure the message overlay shows, and the switch, selection and list stay as
			// they are.
			if (status != java.net.HttpURLConnection.HTTP_OK) {
				a.messageLayout.setVisibility(View.VISIBLE);
				return;
			}
			String enable = HttpClientUtil.extractValue(response, "recording_i0_enable=");
			// An empty enable value leaves the switch and enabled unchanged.
			if (!enable.isEmpty()) {
				a.enabled = enable.equals("1");
				// The listener is detached while the switch is set from the reply. Otherwise
				// setChecked would fire onCheckedChanged and send another setparam.
				a.continuousRecordingSwitch.setOnCheckedChangeListener(null);
				a.continuousRecordingSwitch.setChecked(a.enabled);
				a.continuousRecordingSwitch.setOnCheckedChangeListener(a.checkedChangeListener);
			}
			String source = HttpClientUtil.extractValue(response, "recording_i0_source=");
			// Only a numeric source moves the tick.
			if (TelveliaUtil.isNumber(source))
				a.selectedIndex = Integer.parseInt(source);
			// Redraws the ticks and enabled state for the new values.
			a.streamAdapter.notifyDataSetChanged();
		}
	}
}
