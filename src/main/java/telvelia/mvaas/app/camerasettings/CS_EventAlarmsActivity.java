/*
 * Lists up to three event alarm slots of one camera and lets the user open, add or swipe-delete
 * them. The slots are read from the key-value settings map that CameraSettingsManager caches or
 * loads. onResume registers the callback and applies any cached map, and onPause unregisters it.
 * Adding and opening start other activities, and any RESULT_OK on return reloads the settings
 * through the callback. A delete writes blank values for one slot and shows the progress overlay.
 * The callback that follows starts a fresh load instead of redrawing, so the list is rebuilt from
 * what the camera reports.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.view.SwipeListViewTouchListener;

import java.util.ArrayList;
import java.util.HashMap;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_EventAlarmsActivity extends Activity implements View.OnClickListener
{
	/**
	 * Holds one entry per non-empty slot, in slot order 0 to 2. It is rebuilt on each settings
	 * load and read by the adapter.
	 */
	private ArrayList<EventInfo> eventItems = new ArrayList<EventInfo>();

	private EventAlarmAdapter adapter = new EventAlarmAdapter();
	private SwipeListViewTouchListener swipeListener = null;
	private int layoutIndex = -1;
	private String groupName;
	private DeviceInfo deviceInfo;
	private LayoutInfo layoutInfo;

	private LinearLayout emptyLayout;
	private ListView eventList;
	private TextView addButton;

	/**
	 * Holds the slot being deleted, or -1 when no delete is in flight. It decides whether the next
	 * settings callback reloads or redraws.
	 */
	private int pendingDeleteIndex = -1;

	private void updateEmptyState()
	{
		if (eventItems.isEmpty())
		{
			emptyLayout.setVisibility(View.VISIBLE);
			eventList.setVisibility(View.GONE);
		}
		else
		{
			emptyLayout.setVisibility(View.GONE);
			eventList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Picks the lowest slot from 0 to 2 that no listed event holds; with slots 0 and 2 in use it
	 * returns 1. When all three are used it returns 0, but applyEventSettings disables the add
	 * button in that state.
	 */
	private int findFreeEventIndex()
	{
		boolean[] used = new boolean[3];
		used[0] = false;
		used[1] = false;
		used[2] = false;
		for (int i = 0; i < eventItems.size(); i++)
		{
			used[eventItems.get(i).index] = true;
		}
		for (int i = 0; i < 3; i++)
		{
			if (used[i] == false)
			{
				return i;
			}
		}
		return 0;
	}

	private void initViews()
	{
		addButton = (TextView) findViewById(androidx.appcompat.R.id.add);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_no_event);
		eventList = (ListView) findViewById(R.id.event_list);

		addButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent();
				i.putExtra("source", "CS_EventAlarmsActivity");
				i.setClass(CS_EventAlarmsActivity.this, CS_AddEventAlarmActivity.class);
				i.putExtra("LayoutIndex", layoutIndex);
				i.putExtra("GroupName", groupName);
				i.putExtra("DeviceInfo", deviceInfo);

				// Tells the new alarm which slot to write, so it does not overwrite an existing
				// event.
				int eventIndex = findFreeEventIndex();
				i.putExtra("EventIndex", eventIndex);

				// The request code is not checked on return; any RESULT_OK reloads the settings.
				startActivityForResult(i, 1000);
			}
		});

		eventList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				Intent i = new Intent();
				i.setClass(CS_EventAlarmsActivity.this, CS_EventAlarmDetailActivity.class);
				i.putExtra("LayoutIndex", layoutIndex);
				i.putExtra("GroupName", groupName);
				i.putExtra("DeviceInfo", deviceInfo);
				// Passes the camera slot, not the list position: with slots 0 and 2 filled,
				// tapping the second row sends 2.
				i.putExtra("EventIndex", eventItems.get(position).index);
				i.putExtra("EventName", eventItems.get(position).name);

				startActivityForResult(i, 2000);
			}
		});

		eventList.setAdapter(adapter);

		swipeListener = new SwipeListViewTouchListener(eventList, new SwipeListViewTouchListener.SwipeCallback()
		{
			@Override
			public boolean isSwipeable(int position)
			{
				return true;
			}

			@Override
			public View getFrontView(int position, View listItem)
			{
				if (listItem != null)
					return listItem.findViewById(R.id.swipe_view);
				return listItem;
			}

			@Override
			public View getBackView(int position, View listItem)
			{
				View backView = listItem.findViewById(R.id.delete_btn);
				return backView;
			}

			@Override
			public View getAccessoryView(int position, View listItem)
			{
				return null;
			}
		});

		eventList.setOnTouchListener(swipeListener);

		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		// Consumes every touch so the list beneath cannot be used while progress or the message
		// shows.
		progressLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		progressCancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
		progressCancelLayout.setOnClickListener(this);

		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		messageLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		messageButton1 = (TextView) findViewById(R.id.messageButton1);
		messageButton1.setOnClickListener(this);
	}

	/**
	 * Showing progress also hides the empty placeholder; hiding progress leaves the placeholder to
	 * the next updateEmptyState.
	 */
	private void setProgressVisible(boolean visible)
	{
		if (visible)
		{
			progressLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}

		else
		{
			progressLayout.setVisibility(View.GONE);
		}
	}

	private void applyEventSettings(HashMap<String, String> map)
	{
		// After a delete, the map passed in is ignored and a new load is requested. Its callback
		// arrives with pendingDeleteIndex back at -1, so it takes the redraw branch.
		if (pendingDeleteIndex != -1)
		{
			CameraSettingsManager.getInstance(this).requestEventSettings();
			pendingDeleteIndex = -1;
			eventList.setEnabled(true);
		}
		else
		{
			eventItems.clear();

			for (int i = 0; i < 3; i++)
			{
				// Keys run from event_i0_ to event_i2_. A slot counts as present only when its
				// name is non-null and non-empty, which is why a delete blanks the name.
				String eventName = map.get("event_i" + i + "_name");
				String enableValue = map.get("event_i" + i + "_enable");

				// Only the exact string "1" means enabled; a missing or different value shows OFF.
				boolean enabled = (enableValue != null && enableValue.equals("1")) ? true : false;

				if (eventName != null && !eventName.isEmpty())
				{
					eventItems.add(new EventInfo(i, eventName, enabled));
				}
			}

			adapter.notifyDataSetChanged();
			updateEmptyState();

			// With all three slots filled, no slot is free to add.
			if (eventItems.size() == 3)
			{
				addButton.setEnabled(false);
			}
			else
			{
				addButton.setEnabled(true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK)
		{
			// Registers the callback again before loading, so the result reaches this screen.
			CameraSettingsManager.getInstance(this).setCallBack(callback);
			CameraSettingsManager.getInstance(this).requestEventSettings();
		}
	}

	private OnCallback callback = new OnCallback();
	private RelativeLayout progressLayout, progressCancelLayout, messageLayout;
	private TextView messageButton1;

	/**
	 * Receives the loads started by onResume's registration, by onActivityResult and by deletes. A
	 * null map shows the message overlay, and progress is hidden either way.
	 */
	private class OnCallback implements CameraSettingsManager.CallBack
	{
		@Override
		public void onSettingsLoaded(HashMap<String, String> settingsMap)
		{
			if (settingsMap != null)
			{
				applyEventSettings(settingsMap);
			}
			else
			{
				messageLayout.setVisibility(View.VISIBLE);
			}

			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view)
	{
		// Cancel hides progress and drops the callback, so a pending result is no longer applied
		// here until the callback is registered again.
		if (view.equals(progressCancelLayout))
		{
			setProgressVisible(false);
			CameraSettingsManager.getInstance(this).setCallBack(null);
		}
		else if (view.equals(messageButton1))
		{
			messageLayout.setVisibility(View.GONE);
		}
	}

	private class EventAlarmAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return eventItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			return eventItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				// The delete listener is attached once per inflated row. Recycled rows keep it and
				// read the slot from the tag set on each bind below.
				convertView = getLayoutInflater().inflate(R.layout.cs_event_swipe_item, null);
				ImageView imag = (ImageView) convertView.findViewById(R.id.delete_btn);

				imag.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						pendingDeleteIndex = (Integer) v.getTag();
						HashMap<String, String> map = new HashMap<String, String>();
						// Blanking the name drops the slot from the list once the settings reload;
						// the other keys clear its enable state, trigger and actions.
						map.put("event_i" + pendingDeleteIndex + "_name", "");
						map.put("event_i" + pendingDeleteIndex + "_enable", "0");
						map.put("event_i" + pendingDeleteIndex + "_trigger", "");
						map.put("event_i" + pendingDeleteIndex + "_action_custom0_enable", "0");
						map.put("event_i" + pendingDeleteIndex + "_action_cf_enable", "0");

						CameraSettingsManager.getInstance(CS_EventAlarmsActivity.this).setCallBack(callback);
						CameraSettingsManager.getInstance(CS_EventAlarmsActivity.this).setCameraParams(layoutInfo, map);

						swipeListener.closeOpenItem();
						// The list stays disabled until applyEventSettings handles the delete's
						// callback.
						eventList.setEnabled(false);
						setProgressVisible(true);
					}
				});
			}

			// Closes any swiped-open row whenever a row is bound, so a reused view does not stay
			// open.
			swipeListener.closeOpenItem();

			EventInfo item = (EventInfo) getItem(position);

			TextView nameText = (TextView) convertView.findViewById(R.id.event_name);
			nameText.setText(item.name);

			TextView enableText = (TextView) convertView.findViewById(R.id.enable);
			enableText.setText(item.enabled ? getString(R.string.ON) : getString(R.string.OFF));

			ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.delete_btn);
			deleteBtn.setTag(item.index);

			return convertView;
		}
	}

	private class EventInfo
	{
		public int index;
		public String name;
		public boolean enabled;

		public EventInfo(int index, String name, boolean enabled)
		{
			this.index = index;
			this.name = name;
			this.enabled = enabled;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_event_alarms_activity);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey("LayoutIndex"))
			{
				this.layoutIndex = bundle.getInt("LayoutIndex");
			}

			if (bundle.containsKey("GroupName"))
			{
				this.groupName = bundle.getString("GroupName");
			}

			if (bundle.containsKey("DeviceInfo"))
			{
				this.deviceInfo = (DeviceInfo) bundle.getSerializable("DeviceInfo");
			}
		}

		// The empty placeholder shows until settings arrive in onResume or through the callback.
		initViews();
		updateEmptyState();

		// onResume's settings lookup and the delete both need layoutInfo; initViews does not read
		// it.
		layoutInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, groupName);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		CameraSettingsManager.getInstance(this).setCallBack(null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		CameraSettingsManager.getInstance(this).setCallBack(callback);

		// A cached map is shown at once; when the map is null, nothing is applied here.
		HashMap<String, String> map = CameraSettingsManager.getInstance(this).getSettings(layoutInfo);
		if (map != null)
		{
			applyEventSettings(map);
		}
	}
}
