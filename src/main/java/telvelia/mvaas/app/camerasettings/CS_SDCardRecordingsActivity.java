/*
 * Shows and edits a camera's SD card recording settings for the layout chosen by the LayoutIndex
 * and GroupName extras. onResume registers the shared OnCallback with CameraSettingsManager and
 * renders any settings it already holds through applySettings. The continuous-recording switch and
 * the stream list send changes with setCameraParams and show the progress overlay.
 * onSettingsLoaded then either renders the reply or shows the error message. The storage rows open
 * sub-screens with the same two extras, and the callback is detached in onPause or when the user
 * cancels the progress overlay.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.HashMap;

import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_SDCardRecordingsActivity extends Activity implements View.OnClickListener
{
	private RelativeLayout progressLayout;
	
	private Switch continuousSwitch;
	private ListView streamList;
	private StreamAdapter streamAdapter = new StreamAdapter();
	/**
	 * Display labels for the stream list, one per stream, built once in bindViews; position N in
	 * this list is sent as recording source N.
	 */
	private ArrayList<String> streamNames = new ArrayList<String>();
	private RelativeLayout progressCancelLayout;
	private RelativeLayout messageLayout;
	private TextView messageButton;
	private RelativeLayout storageLayout;
	private ImageView warningIcon;
	private RelativeLayout storageSpaceLayout;
	private RelativeLayout cyclicStorageLayout;
	private RelativeLayout autoCleanupLayout;
	private TextView storageSpaceButton;
	private ImageView storageSpaceArrow;
	private TextView storageSpaceText;
	private TextView noSdCardText;
	private TextView cyclicStorageText;
	private TextView autoCleanText;
	/**
	 * Index of the stream the camera reports as its recording source; -1 until settings arrive, so
	 * no row shows the check icon before then.
	 */
	private int selectedStream = -1;
	
	private LayoutInfo layoutInfo;
	String groupName;
	int layoutIndex = -1;
	
	private OnCallback callback = new OnCallback();
	/**
	 * Unit the camera uses for usedspace and freespace; it stays KB unless a four-part storage
	 * manager version selects MB.
	 */
	private String sizeUnit = "KB";
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private String spaceText = "";
	/**
	 * Full continuous-recording profile sent with every switch toggle; filled by
	 * initDefaultSettings and afterwards changed only in its recording_i0_enable entry.
	 */
	private HashMap<String, String> pendingSettings = new HashMap<String, String>();
	
	private class OnCallback implements CameraSettingsManager.CallBack
	{	
		/**
		 * A null result is treated as a failed load or write and shows the message overlay; the
		 * progress overlay is hidden in both cases.
		 */
		@Override
		public void onSettingsLoaded(HashMap<String, String> data)
		{
			if (data != null)
				applySettings(data);
			else
				messageLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		}
	}
	
	AdapterView.OnItemClickListener streamClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
		{
			// Only the source key is sent, and the position is 0-based, so the first row, labelled
			// with stream 1, sends "0". The check mark moves only once the reply is applied,
			// because selectedStream is not changed here.
			HashMap<String, String> setting = new HashMap<String, String>();
			setting.put("recording_i0_source", String.valueOf(pos));
			CameraSettingsManager.getInstance(CS_SDCardRecordingsActivity.this).setCallBack(callback);
			CameraSettingsManager.getInstance(CS_SDCardRecordingsActivity.this).setCameraParams(layoutInfo, setting);
			streamAdapter.notifyDataSetChanged();
			progressLayout.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * Must run before the switch can be toggled, since the switch listener sends this whole map
	 * together with the enable flag.
	 */
	private void initDefaultSettings()
	{
		pendingSettings.put("recording_i0_name", "ContinuousRecording");
		pendingSettings.put("recording_i0_adaptive_enable", "0");
		pendingSettings.put("recording_i0_adaptive_preevent", "5");
		pendingSettings.put("recording_i0_adaptive_postevent", "5");
		pendingSettings.put("recording_i0_priority", "1");
		pendingSettings.put("recording_i0_trigger", "schedule");
		pendingSettings.put("recording_i0_weekday", "127");
		pendingSettings.put("day", "on");
		pendingSettings.put("method", "on");
		pendingSettings.put("recording_i0_begintime", "00:00");
		pendingSettings.put("recording_i0_endtime", "24:00");
		pendingSettings.put("recording_i0_dest", "cf");
		pendingSettings.put("recording_i0_limitsize", "0");
		pendingSettings.put("recording_i0_reserveamount", "100");
		pendingSettings.put("recording_i0_cyclic", "0");
		pendingSettings.put("recording_i0_maxduration", "1800");
		pendingSettings.put("recording_i0_maxsize", "100");
		pendingSettings.put("recording_i0_prefix", "");
		pendingSettings.put("disk_i0_cyclic_enabled", "1");
		pendingSettings.put("disk_i0_autocleanup_enabled", "1");
		pendingSettings.put("disk_i0_autocleanup_maxage", "7");
	}
	
	private void bindViews()
	{
		continuousSwitch = (Switch) findViewById(R.id.switch_continuous_recording);
		streamList = (ListView) findViewById(R.id.list_stream);
		checkedListener = new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked)
			{
				// Each toggle sends the whole pendingSettings map, not just the enable flag, and
				// the same map is reused, so it always carries the latest switch state.
				String value = checked ? "1" : "0";
				pendingSettings.put("recording_i0_enable", value);
				CameraSettingsManager.getInstance(CS_SDCardRecordingsActivity.this).setCallBack(callback);
				CameraSettingsManager.getInstance(CS_SDCardRecordingsActivity.this).setCameraParams(layoutInfo, pendingSettings);
				progressLayout.setVisibility(View.VISIBLE);
			}
		};
		continuousSwitch.setOnCheckedChangeListener(checkedListener);
		
		streamList.setAdapter(streamAdapter);
		streamList.setOnItemClickListener(streamClickListener);
		// Builds one label per stream from layoutInfo, so layoutInfo must already be loaded;
		// Resolutin is read at i-1 and needs at least Stream entries.
		for (int i = 1; i <= layoutInfo.Stream; i++)
		{
			String streatText = String.format(getResources().getString(R.string.Stream_x), String.valueOf(i));
			streamNames.add(streatText+" - "+layoutInfo.Resolutin[i-1]); 
		}
		
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		// Consuming every touch keeps the controls underneath from reacting while a request is in
		// progress.
		progressLayout.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent arg1)
			{
				return true;
			}
		});
		progressCancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
		progressCancelLayout.setOnClickListener(this);
		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		// Same touch blocking while the error message is shown.
		messageLayout.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent arg1)
			{
				return true;
			}
		});
		messageButton = (TextView) findViewById(R.id.messageButton1);
		messageButton.setOnClickListener(this);
		storageLayout = (RelativeLayout)findViewById(R.id.layout_storage);
		storageLayout.setOnClickListener(this);
		warningIcon = (ImageView) findViewById(R.id.warning_icon);
		storageSpaceLayout = (RelativeLayout) findViewById(R.id.layout_storage_space);
		storageSpaceLayout.setOnClickListener(this);
		cyclicStorageLayout = (RelativeLayout) findViewById(R.id.layout_cyclic_storage);
		cyclicStorageLayout.setOnClickListener(this);
		autoCleanupLayout = (RelativeLayout) findViewById(R.id.layout_automatic_disk_cleanup);
		autoCleanupLayout.setOnClickListener(this);
		storageSpaceButton = (TextView) findViewById(R.id.btn_storage_space);
		storageSpaceArrow = (ImageView) findViewById(R.id.arrow_storage_space);
		cyclicStorageText = (TextView) findViewById(R.id.text_cyclic_storage);
		autoCleanText = (TextView) findViewById(R.id.text_auto_clean_up);
		storageSpaceText = (TextView) findViewById(R.id.text_storage_space);
		noSdCardText = (TextView) findViewById(R.id.text_no_sd_card_detected);
	}
	
	/**
	 * Passes the same two extras this screen was started with, so the sub-screen loads the same
	 * layout's camera.
	 */
	private void openActivity(Class clazz)
	{
		Intent intent = new Intent();
		intent.putExtra("LayoutIndex", layoutIndex);
		intent.putExtra("GroupName", groupName);
		intent.setClass(CS_SDCardRecordingsActivity.this, clazz);
		startActivity(intent);
	}
	
	private class StreamAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return streamNames.size();
		}

		@Override
		public Object getItem(int pos)
		{
			return streamNames.get(pos);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2)
		{
			// The icon is reset to invisible on every call; otherwise a recycled row could keep
			// the check mark of the position it showed before.
			if (view == null)
				view = getLayoutInflater().inflate(R.layout.cs_recording_item, null);
			
			TextView streamName = (TextView) view.findViewById(R.id.stream_name);
			ImageView selectedIcon = (ImageView) view.findViewById(R.id.img_selected);
			selectedIcon.setVisibility(View.INVISIBLE);
			
			streamName.setText((String) getItem(pos));
			
			if (pos == selectedStream)
			{
				selectedIcon.setVisibility(View.VISIBLE);
			}
			return view;
		}
		
	}
	
	/**
	 * Each key is applied only when present, so a partial map updates only the views it mentions.
	 */
	private void applySettings(HashMap<String, String> data)
	{
		String resource = data.get("recording_i0_source");
		if (resource != null)
		{
			selectedStream = Integer.valueOf(resource);
			streamAdapter.notifyDataSetChanged();
		}
		
		String enable = data.get("recording_i0_enable");
		if (enable != null)
		{
			// The listener is detached while the state is set from camera data; otherwise
			// setChecked would fire onCheckedChanged and send the settings straight back to the
			// camera.
			continuousSwitch.setOnCheckedChangeListener(null);
			if (enable.equals("1"))
			{
				continuousSwitch.setChecked(true);
			}
			else
			{
				continuousSwitch.setChecked(false);
			}
			continuousSwitch.setOnCheckedChangeListener(checkedListener);
		}
		
		// parseBoolean gives false for null or anything but "true", so a missing SDCardReady flag
		// shows the no-card warning.
		if (Boolean.parseBoolean(data.get("SDCardReady")))
		{
			warningIcon.setVisibility(View.GONE);
			String version = data.get("capability_localstorage_stormgrversion");
			if (version != null)
			{
				String[] item = version.split("\\.");
				if (item.length == 4)
				{
					int item0 = TelveliaUtil.isNumber(item[0])?Integer.valueOf(item[0]):0;
					int item1 = TelveliaUtil.isNumber(item[1])?Integer.valueOf(item[1]):0;
					int item2 = TelveliaUtil.isNumber(item[2])?Integer.valueOf(item[2]):0;
					int item3 = TelveliaUtil.isNumber(item[3])?Integer.valueOf(item[3]):0;
					// newer storage manager versions report space in MB instead of KB
					if (item0 > 1 || item1 > 0 || item2 > 11 || (item2 == 11 && item3 > 0))
						sizeUnit = "MB";
					else
						sizeUnit = "KB";
				}
			}
			String supportSd = data.get("capability_supportsd");
			if (supportSd != null && supportSd.equals("1"))
			{
				// Divisor turns the camera's figure into GB: 1024 from MB, or 1024*1024 from KB.
				float unit = sizeUnit.equals("MB") ? 1024 : 1024f*1024f;
				String usedspace = data.get("usedspace");
				if (usedspace != null)
				{
					Float used = Float.valueOf(usedspace) / unit;
					// Rounds to one decimal: 2.46 becomes round(24.6) = 25, then 2.5.
					Float tmpUsed = (float) ((Math.round(used * 10)) / 10f);
					// The used text replaces spaceText, and the free text below is appended to it.
					spaceText = String.format(getString(R.string.Used_x_GB), String.valueOf(tmpUsed));
				}
				
				String freespace = data.get("freespace");
				if (freespace != null)
				{
					float available = Float.valueOf(freespace) / unit;
					float tmpAvailable = (float) ((Math.round(available * 10)) / 10f);
					String aviableText = getApplication().getString(R.string.Available_x_GB);
					spaceText += " "+String.format(aviableText, String.valueOf(tmpAvailable));
				}
				noSdCardText.setText(spaceText);
			}
		}
		else
		{
			warningIcon.setVisibility(View.VISIBLE);
			noSdCardText.setText(R.string.No_SD_cards_can_be_detected);
		}
		
		String reserve = data.get("disk_i0_cyclic_reserve");
		// An empty reserve disables the storage space row: its click listener is removed, the
		// label is greyed, and the value and arrow are hidden. A null reserve changes nothing.
		if ("".equals(reserve))
		{
			storageSpaceLayout.setOnClickListener(null);
			
			storageSpaceText.setTextColor(Color.GRAY);
			storageSpaceButton.setVisibility(View.GONE);
			storageSpaceArrow.setVisibility(View.GONE);
		}
		else if (reserve != null)
			storageSpaceButton.setText(reserve+"%");
		
		// Values other than "1" or "0" leave the label as it was; the auto cleanup block below
		// works the same way.
		String cyclicEnable = data.get("disk_i0_cyclic_enabled");
		if (cyclicEnable != null)
		{
			if (cyclicEnable.equals("1"))
				cyclicStorageText.setText(R.string.ON);
			else if (cyclicEnable.equals("0"))
				cyclicStorageText.setText(R.string.OFF);
		}
		
		String cleanUpEnable = data.get("disk_i0_autocleanup_enabled");
		if (cleanUpEnable != null)
		{
			if (cleanUpEnable.equals("1"))
				autoCleanText.setText(R.string.ON);
			else if (cleanUpEnable.equals("0"))
				autoCleanText.setText(R.string.OFF);
		}
	}

	@Override
	public void onClick(View view)
	{
		// Cancel only hides the overlay and detaches the callback; nothing here withdraws a
		// request already sent.
		if (view.equals(progressCancelLayout))
		{
			progressLayout.setVisibility(View.GONE);
			CameraSettingsManager.getInstance(this).setCallBack(null);
		}
		else if (view.equals(messageButton))
		{
			messageLayout.setVisibility(View.GONE);
		}
		else if (view.equals(storageLayout))
		{
			openActivity(CS_RecordingStorageActivity.class);
		}
		else if (view.equals(storageSpaceLayout))
		{
			openActivity(CS_StorageSpaceActivity.class);
		}
		else if (view.equals(cyclicStorageLayout))
		{
			openActivity(CS_CyclicStorageActivity.class);
		}
		else if (view.equals(autoCleanupLayout))
		{
			openActivity(CS_AutoDiskCleanupActivity.class);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_sd_card_recordings_activity);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey("LayoutIndex"))  layoutIndex = (int) bundle.getInt("LayoutIndex");
			if (bundle.containsKey("GroupName"))  groupName = (String) bundle.getString("GroupName");
		}
		
		// Must run before bindViews, which reads the stream count and resolutions from layoutInfo.
		layoutInfo = iViewerLayoutEditor.getLayoutInfo(this, layoutIndex, groupName);
		bindViews();
		initDefaultSettings();
	}
	
	protected void onPause()
	{
		super.onPause();
		// Detaches the callback while the screen is not in front; onResume attaches it again.
		CameraSettingsManager.getInstance(this).setCallBack(null);
	}
	
	protected void onResume()
	{
		super.onResume();
		CameraSettingsManager.getInstance(this).setCallBack(callback);
		// Renders settings the manager already holds; a null result leaves the views as they are,
		// and no request or progress overlay is started here.
		HashMap<String, String> data = CameraSettingsManager.getInstance(this).getSettings(layoutInfo);
		if (data != null)
			applySettings(data);
	}
}
