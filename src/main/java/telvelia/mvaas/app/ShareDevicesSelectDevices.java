/*
 * Lets the user pick which of their own cloud servers and cameras to share with the accounts
 * passed in the intent, then submits the share request. Candidates are read from locally stored
 * device and layout lists, and the portal is asked which are already shared. Portal replies arrive
 * as messages on a handler attached only between onResume and onPause: the already-shared reply
 * prunes the list and triggers a status query, whose reply fills in counts, sorts and shows the
 * list. Ticking rows fills selectedIds, which the done button sends to the portal, and the share
 * reply closes the screen on success.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.AlphanumComparator;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.Collections;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class ShareDevicesSelectDevices extends Activity implements View.OnClickListener{

	/**
	 * Plain row model; uid is the key matched against selections and portal replies, and
	 * sharedCount stays 0 until the status reply sets it.
	 */
	class SimpleDeviceInfo{
		public int type;
		public String uid;
		public String name;
		public int sharedCount;
		
		public  SimpleDeviceInfo(int Type,  String UID,  String name,  
										int SharedCount)
		{
			this.sharedCount = SharedCount;
			this.uid = UID;
	    	this.type = Type;
	    	this.name = name;
		}
	}	

	/**
	 * Renders devices into rows; reads devices and selectedIds from the enclosing activity.
	 */
	private class DeviceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// New rows are inflated once and wired to checkChangeListener; recycled rows skip this
			// block.
			if(v == null){
				LayoutInflater li = getLayoutInflater();
				v = li.inflate(R.layout.sd_device_item, null);
				CheckBox checkbox = (CheckBox)v.findViewById(R.id.checkbox);
				checkbox.setVisibility(View.VISIBLE);
				checkbox.setOnCheckedChangeListener(checkChangeListener);
				ImageView status = (ImageView)v.findViewById(R.id.status);
				status.setVisibility(View.INVISIBLE);
			}
			
			ImageView icon = (ImageView)v.findViewById(R.id.icon);
			TextView name = (TextView)v.findViewById(R.id.name);
			TextView sharedCount = (TextView)v.findViewById(R.id.shared_count);
			CheckBox checkbox = (CheckBox)v.findViewById(R.id.checkbox);
			
			// Recycled views may still carry the dimmed look and hidden checkbox of an earlier row
			// with a count of 8, so both are reset on every call.
			icon.setAlpha(1.0f);
			name.setAlpha(1.0f);
			sharedCount.setAlpha(1.0f);
			checkbox.setVisibility(View.VISIBLE);
			
			SimpleDeviceInfo sdi = (SimpleDeviceInfo)getItem(position);
			
			if(sdi.type == Config.TYPE_CLOUD_SERVER)
				icon.setImageResource(R.drawable.icon_list_server);
			else if(sdi.type == Config.TYPE_CLOUD_CAMERAS)
				icon.setImageResource(R.drawable.icon_list_camera);
			
			// A count of 3 gives the x_shared text formatted with "3"; a count of 0 gives empty
			// text, which hides the view below.
			sharedCount.setText(sdi.sharedCount==0?"":String.format(getString(R.string.x_shared),String.valueOf(sdi.sharedCount)));
			
			if(sdi.sharedCount==8){	//Special value 8: the item is greyed out and cannot be selected
				v.setBackgroundResource(R.color.shared_item_mask);
				icon.setAlpha(0.4f);
				name.setAlpha(0.25f);
				sharedCount.setAlpha(0.25f);
				checkbox.setVisibility(View.GONE);
			}
			// Falls back to the uid when the name is empty; the tag is always the uid, because the
			// checkbox listener reads it to know which device was toggled.
			name.setText(sdi.name.isEmpty()?sdi.uid:sdi.name);
			name.setTag(sdi.uid);
			name.setVisibility(name.getText().toString().isEmpty()?View.GONE:View.VISIBLE);
			sharedCount.setVisibility(sharedCount.getText().toString().isEmpty()?View.GONE:View.VISIBLE);
			
			boolean beChecked=false;
			for(String id:selectedIds)
				if(id.equals(sdi.uid)){
					beChecked=true;
					break;
				}
			
			//set checked or uncheck to the checkbox according to 'beChecked'
			checkbox.setOnCheckedChangeListener(null);

			v.setBackgroundResource(android.R.color.white);
			// The listener was detached just above so that setChecked on a recycled row does not
			// fire checkChangeListener and add or remove ids; it is attached again afterwards.
			if(beChecked){
				checkbox.setChecked(true);
			} else
				checkbox.setChecked(false);
			
			checkbox.setOnCheckedChangeListener(checkChangeListener);
			
			return v;
		}
		
	};
	
	private Handler handler;
	private IPortalWrapper portalWrapper;
	private DeviceAdapter adapter = new DeviceAdapter();
	private String[] accounts;
	private ArrayList<String> selectedIds = new ArrayList<String>();
	
	private ArrayList<SimpleDeviceInfo> devices = new ArrayList<SimpleDeviceInfo>();
	
	// View components
	private TextView doneButton;
	private ListView listView;
	private RelativeLayout progressLayout;
	private ImageView progressAnimation;
	private RelativeLayout  noSharedDeviceLayout;
	private RelativeLayout messageLayout;
	private TextView messageContext;
	private TextView messageButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_select_devices_activity);
		
		accounts = getIntent().getStringArrayExtra("accounts");
		
		portalWrapper = MVaaSAdapter.getInstance(this).getPortal();
		portalWrapper.querySharedCamera(accounts[0]);
		
		initViews();
		createHandler();
	}

	/**
	 * Finds the row's name view through the checkbox's parent, so the checkbox must sit directly
	 * in a RelativeLayout that also holds the name view.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			android.view.ViewParent vp = buttonView.getParent();
			TextView name = (TextView)((RelativeLayout)vp).findViewById(R.id.name);
			if(isChecked){
				String tag = (String)name.getTag();
				selectedIds.add(tag);
			}else{
				String tag = (String)name.getTag();
				selectedIds.remove(tag);
			}
			
			// The done button is enabled only while at least one id is selected.
			updateDoneButton(selectedIds.size()>0);
		}
	};

	/**
	 * Sets both the enabled state and the text colour, so the disabled look matches.
	 */
	private void updateDoneButton(boolean enabled){
		if(enabled){
			doneButton.setEnabled(true);
			doneButton.setTextColor(getResources().getColor(R.color.button_bg));
		}
		else{
			doneButton.setEnabled(false);
			doneButton.setTextColor(getResources().getColor(R.color.button_disable));
		}
	}
	
	/**
	 * Fills devices from local storage under a key built from the device key, "@" and the
	 * signed-in account id; leaves the list empty when nothing is stored.
	 */
	private void loadDevices(){
		String mvaas_key = LoginActivity.getAccountId(this);
		DeviceInfoList dil = DeviceInfoList.load(this, Config.mvaasDeviceKey+"@"+mvaas_key);
		if(dil==null || dil.datalist.isEmpty()) {
    		return;
    	}
		
		
		for (int i=0; i<dil.datalist.size(); i++) {
    		DeviceInfo di = dil.getItem(i);
    		// Servers are offered only when their owner matches the signed-in account, compared
    		// without case.
    		if(di.Type == Config.TYPE_CLOUD_SERVER){
    			  if(di.OwnerID.equalsIgnoreCase(LoginActivity.getAccountId(this))){
    				  SimpleDeviceInfo sdi = new SimpleDeviceInfo(di.Type, di.UID, di.Name, 0);
    				  devices.add(sdi);
    			  }
    		} else if(di.Type == Config.TYPE_CLOUD_CAMERAS){
				// For a camera-type entry the cameras come from the stored layout list instead,
				// and each owned layout adds one row with CameraID as uid and HostName as name.
				ArrayList<LayoutInfo> layouts = iViewerLayoutEditor.loadLayoutList(TELVELIAApplication.getAppContext(),Config.mvaasCamerasKey+"@"+LoginActivity.getAccountId(this)).getLayouts();
				for(LayoutInfo li:layouts){
					if(li!=null && li.OwnerID.equalsIgnoreCase(LoginActivity.getAccountId(this))){
						SimpleDeviceInfo sdi = new SimpleDeviceInfo(di.Type,li.CameraID, li.HostName, 0);
		    			devices.add(sdi);    				
					}
    			}
    		}
		}
	}
	
	private void initViews(){
		doneButton = ((TextView)findViewById(R.id.done));		
		listView = (ListView)findViewById(R.id.listview);

		progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
		progressAnimation = (ImageView)findViewById(R.id.progress_animation);
		noSharedDeviceLayout = (RelativeLayout)findViewById(R.id.layout_no_shared_device);

		// Sends every selected id with every target account and blocks the screen until the share
		// reply arrives.
		doneButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(selectedIds.size()>0){
					portalWrapper.shareCamera(selectedIds.toArray(new String[0]), accounts);
					showProgress(true);
				}
			}
		});
		
		// Starts disabled because nothing is selected yet.
		updateDoneButton(false);
						
		listView.setAdapter(adapter);

		messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
		messageContext = (TextView)findViewById(R.id.messageContext);
		messageButton = (TextView)findViewById(R.id.messageButton2);
		messageButton.setOnClickListener(this);
		
		// Runs last, after the adapter is set, so the list has data before any portal reply
		// triggers a refresh.
		loadDevices();
	}

	
	private void createHandler(){
		handler = new Handler(){
			
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg){
				switch(msg.what){
					// Drop devices that are already shared
					case 13:{
						// Pruning happens only on a zero result code; a failure keeps every
						// device.
						if(msg.arg1==0){
							ArrayList<PortalWrapper.SharedDeviceInfo> updateInfos = (ArrayList<PortalWrapper.SharedDeviceInfo>)msg.obj;
							if(updateInfos!=null){					
								for(PortalWrapper.SharedDeviceInfo updateInfo:updateInfos){
									for(int i=0;i<devices.size();i++){
										SimpleDeviceInfo sdi = devices.get(i);
										if(updateInfo.CameraID.equals(sdi.uid)){
											// Removes only the first row with a matching id, then
											// moves to the next reply entry.
											devices.remove(i);
											break;
										}
									}
								}
							}
						}
						
						// Called whatever the result, so the count step always follows.
						portalWrapper.querySharedStatusList();
					}
					break;
	
					// Shared counts of the devices
					case 17:{
						if(msg.arg1==0){
							ArrayList<PortalWrapper.SharedDeviceStatus> infos = (ArrayList<PortalWrapper.SharedDeviceStatus>)msg.obj;
							
							if(infos!=null){
								
								for(PortalWrapper.SharedDeviceStatus info:infos){
									for(int i=0;i<devices.size();i++){
										SimpleDeviceInfo sdi = devices.get(i);
										if(info.CameraID.equals(sdi.uid)){
											// Devices with no matching status entry keep a count
											// of 0.
											sdi.sharedCount=info.SharedCount;		
											break;
										}
									}
								}
								
								Collections.sort(devices, new AlphanumComparator(){
									@Override
									public int compare(Object obj1, Object obj2){
										SimpleDeviceInfo sdi1 = (SimpleDeviceInfo)obj1;
	
										SimpleDeviceInfo sdi2 = (SimpleDeviceInfo)obj2;
										// Names are lowercased first, so letter case does not
										// affect the order.
										return super.compare(sdi1.name.toLowerCase(), sdi2.name.toLowerCase());
									}
								});
							}
						}
						// With no devices left the list is not refreshed or shown and the views
						// keep their previous visibility.
						if(devices.size() > 0){
							adapter.notifyDataSetChanged();
							listView.setVisibility(View.VISIBLE);
							noSharedDeviceLayout.setVisibility(View.GONE);
						}
					}
					break;
					case 19:{
						// Hands the result code to the login screen opener.
						TelveliaUtil.openLoginActivity(ShareDevicesSelectDevices.this, msg.arg1);
					}
					break;
					// Result of sharing the selected devices
					case 11:{
						if(msg.arg1==0){
							showProgress(false);
							
							messageLayout.setVisibility(View.VISIBLE);
							messageContext.setText("");
							ImageView warningImage = (ImageView)findViewById(R.id.warningImage);
							warningImage.setImageResource(R.drawable.icon_success_small);
							// Hiding the message button leaves no way to dismiss the overlay
							// during the 2000 ms wait before the activity finishes.
							messageButton.setVisibility(View.GONE);
	
							// Delay 2 seconds to dismiss the dialog and return to previous activity.
							messageLayout.postDelayed(new Runnable(){
								@Override
								public void run() {
									setResult(RESULT_OK);
									finish();
								}
							}, 2000);
						}else{
							showProgress(false);
	
							messageLayout.setVisibility(View.VISIBLE);
							// On failure the overlay shows the portal's text for the result code;
							// messageButton hides it again through onClick.
							messageContext.setText(portalWrapper.getMessage(ShareDevicesSelectDevices.this, msg.arg1));
						}
					}
					break;
				}
			}
		};
	}
	
	/**
	 * The progress image's drawable must be an AnimationDrawable, since both branches cast it.
	 */
	private void showProgress(boolean show){
		if(show){
			listView.setEnabled(false);
			updateDoneButton(false);
			progressLayout.setVisibility(View.VISIBLE);
			AnimationDrawable ad = (AnimationDrawable)progressAnimation.getDrawable();
			ad.start();	
		}
		else{
			listView.setEnabled(true);
			// Hiding progress always re-enables the done button, whatever the selection count.
			updateDoneButton(true);
			AnimationDrawable ad = (AnimationDrawable)progressAnimation.getDrawable();
			ad.stop();
			progressLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Detaching the handler while paused keeps portal replies from updating a screen that is
		// not in the foreground.
		portalWrapper.setHandler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		portalWrapper.setHandler(handler);
	}

	@Override
	public void onClick(View v) {
		// Only messageButton is registered with this listener, so other views never reach this
		// check.
		if(v.equals(messageButton)){
			messageLayout.setVisibility(View.GONE);
		}
	}
}
