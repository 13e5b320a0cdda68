/*
 * Edits which digital-input transitions trigger one camera event, chosen by the "EventIndex"
 * extra. The list has one row per input, sized from "capability_ndi", and each row holds two
 * flags, normal-to-trigger and trigger-to-normal, that the user toggles by tapping. applySettings
 * turns the event's trigger-status keys into those flags, and collectTriggers turns the flags back
 * into keys plus a bitmask of active inputs. On back, the keys are either returned straight to the
 * caller in the "di" extra or first sent to the camera. In the second case the activity finishes
 * once the callback's applySettings runs with exitPending set.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.Serialize;

import java.util.ArrayList;
import java.util.HashMap;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_DIActivity extends Activity implements View.OnClickListener {
	
	private DeviceInfo deviceInfo;
	private int layoutIndex = -1;
	private String groupName;
	private LayoutInfo layoutInfo;
	private ListView listView;
	private DIAdapter adapter;
	/**
	 * Stays zero until applySettings reads "capability_ndi", so the adapter built in initViews
	 * starts with no rows.
	 */
	private int channelCount = 0;
	private RelativeLayout progressLayout, messageLayout, cancelLayout;
	private TextView messageButton;
	/**
	 * Defaults to event 0 and picks the "event_i<n>_" prefix of every key read or written.
	 */
	private int eventIndex = 0;
	/**
	 * Set once the back key has sent the collected triggers. The next applySettings, driven by the
	 * reply, then finishes the activity instead of staying open.
	 */
	private boolean exitPending = false;
	private OnCallback callback = new OnCallback();
	/**
	 * Holds only what collectTriggers produced. It stays empty until the first collection and is
	 * what the back key checks and returns.
	 */
	private HashMap<String, String> settings = new HashMap<String, String>();
	
	private class OnCallback implements CameraSettingsManager.CallBack{
		@Override
		public void onSettingsLoaded(HashMap<String, String> settings) {
			if(settings != null){
				applySettings(settings);
			}
			else{
				messageLayout.setVisibility(View.VISIBLE);
			}
			
			progressLayout.setVisibility(View.GONE);
		}
	}
	
	private void initViews(){
		listView = (ListView)findViewById(R.id.listview);
		adapter = new DIAdapter();
		listView.setAdapter(adapter);
		
		progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
		progressLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;  //block touches underneath
			}
		});
		cancelLayout = (RelativeLayout)findViewById(R.id.progressCancelLayout);
		cancelLayout.setOnClickListener(this);
		
		messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
		messageLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;  //block touches underneath
			}
		});
		messageButton = (TextView) findViewById(R.id.messageButton1);
		messageButton.setOnClickListener(this);
		
	}
	
	
	/**
	 * Rebuilds settings from the row flags. DI0 uses two keys, "_triggerstatus" and
	 * "_exttriggerstatus", each carrying one direction. Input i for i ≥ 1 uses
	 * "_exttriggerstatus<i>", with both directions joined by a comma. Each input with any flag set
	 * adds 2^i to the "_di" mask. For example, DI0 with normal~trigger only, DI1 with both and DI2
	 * with none gives 1 + 2 = 3.
	 */
	private void collectTriggers(){
		settings.clear();
		ArrayList<DIAdapter.DIObject> items = adapter.getItems();
		int bit = 0;
		for(int i=0; i<items.size(); i++){
			DIAdapter.DIObject item = items.get(i);
			boolean isTrigger = false;
			if(i == 0){ //DI0
				if(!(item.normalToTrigger && item.triggerToNormal)){
					if(item.normalToTrigger){
						settings.put("event_i"+eventIndex+"_triggerstatus", "normal~trigger");
						settings.put("event_i"+eventIndex+"_exttriggerstatus", "");
						isTrigger = true;
					}
					else if(item.triggerToNormal){
						settings.put("event_i"+eventIndex+"_triggerstatus", "trigger~normal");
						settings.put("event_i"+eventIndex+"_exttriggerstatus", "");
						isTrigger = true;
					}else{
						if(!item.normalToTrigger && !item.triggerToNormal){
							// Both keys are written as empty strings rather than left out, so the
							// map always carries the DI0 keys.
							settings.put("event_i"+eventIndex+"_triggerstatus", "");
							settings.put("event_i"+eventIndex+"_exttriggerstatus", "");
							isTrigger = false;
						}
						else{
							isTrigger = true;
						}
					}
				}else{
					// With both flags set, DI0 splits them: normal~trigger goes in the first key
					// and trigger~normal in the ext key, which is the split applySettings decodes.
					settings.put("event_i"+eventIndex+"_triggerstatus", "normal~trigger");
					settings.put("event_i"+eventIndex+"_exttriggerstatus", "trigger~normal");
					isTrigger = true;
				}
			}
			else{ //DIx
				if(!(item.normalToTrigger && item.triggerToNormal)){
					if(item.normalToTrigger){
						settings.put("event_i"+eventIndex+"_exttriggerstatus"+i, "normal~trigger");
						isTrigger = true;
					}
					else if(item.triggerToNormal){
						settings.put("event_i"+eventIndex+"_exttriggerstatus"+i, "trigger~normal");
						isTrigger = true;
					}else{
						if(!item.normalToTrigger && !item.triggerToNormal){
							settings.put("event_i"+eventIndex+"_exttriggerstatus"+i, "");
							isTrigger = false;
						}
						else{
							isTrigger = true;
						}
					}
				}else{
					settings.put("event_i"+eventIndex+"_exttriggerstatus"+i, "normal~trigger,trigger~normal");
					isTrigger = true;
				}
			}
			
			if(isTrigger){
				// Math.pow returns a double that is cast back to int. Bit i matches list position
				// i.
				bit = bit + (int)(Math.pow(2, i));
			}
		}
		
		// With no rows, as while the channel count is still 0, neither the "_mdwin" key nor the
		// mask key is written.
		if(!(items.isEmpty())){
			settings.put("event_i"+eventIndex+"_mdwin", "0");
			settings.put("event_i"+eventIndex+"_di", String.valueOf(bit));
		}
	}
	
	/**
	 * Reads the input count first. reload rebuilds every row with both flags false, so the flags
	 * reflect only the incoming map. The two DI0 keys are read without null checks, and row 0 is
	 * fetched whenever either one is non-empty, so the map must carry them and at least one input.
	 * For DI0, "normal~trigger" sets normalToTrigger and any other non-empty value sets
	 * triggerToNormal, mirroring how collectTriggers splits DI0.
	 */
	private void applySettings(HashMap<String, String> hashmap){
		String ndi = hashmap.get("capability_ndi");
		if(ndi!=null){
			channelCount = Integer.valueOf(ndi);
			adapter.reload();
		}
		String triggerstatus = hashmap.get("event_i"+eventIndex+"_triggerstatus");
		String exttriggerstatus = hashmap.get("event_i"+eventIndex+"_exttriggerstatus");
		if(!triggerstatus.isEmpty() || !exttriggerstatus.isEmpty()){
			DIAdapter.DIObject object = adapter.getItems().get(0);
			if(!triggerstatus.isEmpty()){
				if(triggerstatus.equals("normal~trigger")){
					object.normalToTrigger = true;
				}
				else{
					object.triggerToNormal = true;
				}
			}
			if(!exttriggerstatus.isEmpty()){
				if(exttriggerstatus.equals("normal~trigger")){
					object.normalToTrigger = true;
				}
				else{
					object.triggerToNormal = true;
				}
			}
		}
		if(channelCount>1){
			for(int i=1; i<channelCount; i++){
				// For inputs 1 and up, one value may list both directions, so each is tested with
				// contains. For example, "normal~trigger,trigger~normal" sets both flags.
				String exttriggerstatusX = hashmap.get("event_i"+eventIndex+"_exttriggerstatus"+i);
				if(!exttriggerstatusX.isEmpty()){
					DIAdapter.DIObject object = adapter.getItems().get(i);
					if(exttriggerstatusX.contains("normal~trigger")){
						object.normalToTrigger = true;
					}
					if(exttriggerstatusX.contains("trigger~normal")){
						object.triggerToNormal = true;
					}
				}
			}
		}
		
		adapter.notifyDataSetChanged();
		
		// Reached after the reply to the back key's write. The flags just reloaded are collected
		// again and returned to the caller.
		if(exitPending){
			Intent intent = new Intent();
			collectTriggers();
			intent.putExtra("di", settings);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(cancelLayout)){
			progressLayout.setVisibility(View.GONE);
			CameraSettingsManager.getInstance(this).setCallBack(null);
		}
		else if(v.equals(messageButton)){
			messageLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_di_activity);
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			if(extras.containsKey("LayoutIndex"))
				layoutIndex = extras.getInt("LayoutIndex");
			if(extras.containsKey("GroupName"))
				groupName = extras.getString("GroupName");
			if(extras.containsKey("DeviceInfo"))
				deviceInfo = (DeviceInfo)extras.getSerializable("DeviceInfo");
			if(extras.containsKey("EventIndex"))
				eventIndex = extras.getInt("EventIndex");
		}
		initViews();
		layoutInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, groupName);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// settings is empty until a first collection, so the first back press collects and
			// returns the result directly without a write. The camera write path runs only when
			// the map already holds collected keys.
			if(exitPending || settings.isEmpty()){
				Intent intent = new Intent();
				collectTriggers();
				intent.putExtra("di", settings);
				setResult(RESULT_OK, intent);
				finish();
			}
			else{
				// Sends the collected keys, shows the overlay and sets exitPending. The activity
				// then finishes from applySettings when the callback delivers settings. If the
				// reply is null it stays open, and a later back press returns directly because
				// exitPending is set.
				collectTriggers();
				CameraSettingsManager.getInstance(this).setCallBack(callback);
				CameraSettingsManager.getInstance(this).setCameraParams(layoutInfo, settings);
				progressLayout.setVisibility(View.VISIBLE);
				exitPending = true;
			}
			
			// Consumes the back key in both branches, so the default handling does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onPause() {
		super.onPause();
		
		// Detaching here keeps replies from updating this activity's views while it is paused.
		// onResume registers the callback again.
		CameraSettingsManager.getInstance(this).setCallBack(null);
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		
		CameraSettingsManager.getInstance(this).setCallBack(callback);
		// Cached settings, if any, set the channel count and fill the list the first time.
		HashMap<String, String> hashmap = CameraSettingsManager.getInstance(this).getSettings(layoutInfo);
		if(hashmap!=null)
			applySettings(hashmap);
	}
	
	
	private class DIAdapter extends BaseAdapter{
		
		/**
		 * Holds one row's state. index is the input number, counted from 0.
		 */
		public class DIObject extends Serialize{
			
			int index = 0;
			boolean normalToTrigger = false;
			boolean triggerToNormal = false;
		}
		
		private ArrayList<DIObject> items = new ArrayList<DIObject>();
		
		public DIAdapter(){
			for(int i=0; i<channelCount; i++){
				DIObject item = new DIObject();
				item.index = i;
				items.add(item);
			}
		}
		
		/**
		 * Discards all flags, so the caller must set them again afterwards, as applySettings does.
		 */
		public void reload(){
			items.clear();
			for(int i=0; i<channelCount; i++){
				DIObject item = new DIObject();
				item.index = i;
				items.add(item);
			}
			
			super.notifyDataSetChanged();
		}
		
		public ArrayList<DIObject> getItems(){
			return items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			if(view == null){
				view = getLayoutInflater().inflate(R.layout.di_list_item, null);
			}
			TextView name = (TextView)view.findViewById(R.id.name);
			RelativeLayout NtoA = (RelativeLayout)view.findViewById(R.id.NtoA);
			RelativeLayout AtoN = (RelativeLayout)view.findViewById(R.id.AtoN);
			ImageView tickNtoA = (ImageView)view.findViewById(R.id.tickNtoA);
			ImageView tickAtoN = (ImageView)view.findViewById(R.id.tickAtoN);
			tickNtoA.setVisibility(View.INVISIBLE);
			tickAtoN.setVisibility(View.INVISIBLE);
			
			// The position tag tells the shared click listener which row was tapped, since
			// converted views are reused across positions.
			NtoA.setTag(position);
			AtoN.setTag(position);
			// Labels count inputs from 1, while keys and mask bits count from 0.
			name.setText(String.format(getString(R.string.WHEN_DI_x_CHANGE_FROM), String.valueOf(position+1)));
			DIObject item = (DIObject)getItem(position);
			if(item.normalToTrigger){
				tickNtoA.setVisibility(View.VISIBLE);
			}
			else{
				tickNtoA.setVisibility(View.INVISIBLE);
			}
			if(item.triggerToNormal){
				tickAtoN.setVisibility(View.VISIBLE);
			}
			else{
				tickAtoN.setVisibility(View.INVISIBLE);
			}
			
			View.OnClickListener clickListener = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Toggles the tapped direction on the row object itself, and
					// notifyDataSetChanged redraws the ticks.
					int index = (Integer)v.getTag();
					DIObject item = (DIObject)getItem(index);
					if(v.getId() == R.id.NtoA){
						item.normalToTrigger = !item.normalToTrigger;
					}
					else if(v.getId() == R.id.AtoN){
						item.triggerToNormal = !item.triggerToNormal;
					}
					items.set(index, item);
					notifyDataSetChanged();
				}
				
			};
			
			NtoA.setOnClickListener(clickListener);
			AtoN.setOnClickListener(clickListener);
			
			return view;
		}
	}
}
