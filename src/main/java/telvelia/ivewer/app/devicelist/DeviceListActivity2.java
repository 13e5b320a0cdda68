/*
 * Shows one stored device list, picked by the DeviceListName extra, and lets the user choose the
 * current device, step into sub-stations, and swipe rows to favorite, remove or delete them. Most
 * actions reload the list from storage with DeviceInfoList.load, change it, save it and push it
 * into DeviceListAdapter2, whose static selected device is shared state read and written across
 * the class. When the list key matches the portal key, deletes and queries go through the portal
 * wrapper, and its replies come back as messages on serviceHandler. That handler is attached in
 * onResume and detached in onPause. Leaving goes through finishWithResult, which reports
 * needReload and layoutIndex to the caller.
 */
package telvelia.ivewer.app.devicelist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.camkeeper.P2PServerInfo;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.tutk.P2PConnectionManager;
import com.telvelia.view.SwipeRecyclerViewTouchListener;

import java.util.ArrayList;
import java.util.List;

import telvelia.ezconnect.app.databinding.DeviceListActivity2Binding;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.LiveViewActivity;
import telvelia.ivewer.app.OldDeviceInfo;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.IPortalWrapper;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.PortalWrapper;

public class DeviceListActivity2 extends Activity{

	private DeviceListActivity2Binding binding;
	private DeviceListActivity2ViewModel viewModel;

	private MVaaSAdapter mvaasAdapter;
	private IPortalWrapper portalWrapper;
	private DeviceListAdapter2 adapter;
	private Handler serviceHandler;

	private SwipeRecyclerViewTouchListener touchListener;
	private ItemClickListener clickListener;
	/**
	 * Taken from the application configuration in onCreate and handed to the swipe touch listener.
	 */
	private int layoutDirection;

	/**
	 * Station whose sub-stations are on screen; set in onNextStationClick and reused to rebuild
	 * that level after LiveViewActivity returns.
	 */
	private DeviceInfo currentStation;
	private RecyclerView recyclerView;
	/**
	 * Storage key for DeviceInfoList.load and save; onCreate compares it with the portal key to
	 * set bPortalDeviceList.
	 */
	private String deviceListName = "";
	boolean bPortalDeviceList = false;
	/**
	 * Index in datalist of the device whose portal delete is in flight; the serviceHandler reply
	 * removes this index, so it must not change between the request and the reply.
	 */
	private int selectedIndex = -1;
	private boolean needReload = false;
	/**
	 * Adapter position recorded by every swipe view callback; onClickFavorite and onClickRemove
	 * index with it, so it refers to the row touched last.
	 */
	private int selectedPosition = -1;
	/**
	 * Snapshot of the current device taken before a portal operation; replies compare it with the
	 * adapter's selection to decide whether the caller must reload.
	 */
	private DeviceInfo selectedDevice = null;
	/**
	 * Returned to the caller as the LayoutIndex extra, both from finishWithResult and to
	 * LiveViewActivity.
	 */
	private int layoutIndex = -1;
	/**
	 * Set after a requery from uiHandler; the next camera-list reply then starts a P2P connection
	 * instead of reloading, and clears the flag.
	 */
	private boolean isPortalLoginPending = false;

	public interface ItemTouchHelperAdapter {
		void onItemMove(int fromPosition, int toPosition);
	}

	/**
	 * Receives messages from the view model, which gets this handler in onCreate. Message 1001
	 * carries a Boolean that enables or disables list input, and any other payload is ignored.
	 * 1002 closes an open swipe row, 1003 reloads the list, 1004 requeries the portal (portal list
	 * only) and 1005 deletes the device behind the view in obj.
	 */
	protected Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ( msg.what == 1001 ) {
				if ( msg.obj instanceof Boolean ) {
					boolean enabled = (Boolean) msg.obj;
					setListEnabled(enabled);
				}
			} else if ( msg.what == 1002 ) {
				touchListener.closeOpenItem();
			} else if ( msg.what == 1003 ) {
				refreshDeviceList();
			}
			else if ( msg.what == 1004 ) {
				if ( bPortalDeviceList ) {
					viewModel.setLoadingVisibilityDelayed(true);
					portalWrapper.queryAllCameras(LoginActivity.getUserId(DeviceListActivity2.this));
					// Marks the pending query so its reply connects to the selected device rather
					// than only reloading.
					isPortalLoginPending = true;
				}
			} else if ( msg.what == 1005 ) {
				// obj must be a view whose parent is tagged with the DeviceInfo to delete.
				handleDeviceAction((View) msg.obj);
			}
		}
	};

	/**
	 * Reloads the stored list and shows the favorites when the list container is visible and
	 * favorites are selected; otherwise it shows the root devices. For the portal list, the first
	 * datalist entry becomes the selected device, or null when the list is empty.
	 */
	private void refreshDeviceList() {
		DeviceInfoList deviceList = DeviceInfoList.load(this, deviceListName);

		adapter.setDeviceInfoList(deviceList);

		List<DeviceInfo> devices;
		if ( binding.listContainer.getVisibility() == View.VISIBLE && DeviceListActivity2ViewModel.myFavoritesSelected.get() ) {
			devices = new ArrayList<>();
			for(DeviceInfo d: deviceList.myFavoriteList)
				devices.add(d);
		} else
			devices = deviceList.getRootDevices();

		adapter.setDevices(devices);

		if ( bPortalDeviceList ) {
			DeviceInfo currentDev = deviceList.datalist.size() > 0 ? deviceList.datalist.get(0) : null;
			DeviceListAdapter2.setSelectedDevice(currentDev);
		}

		adapter.notifyDataSetChanged();

		// The adapter now shows a top-level list, so saved sub-station levels are dropped and the
		// next back press finishes the activity.
		viewModel.getDeviceListStack().clear();
	}

	/**
	 * Returns false for an empty list or for a list whose only entry is a camera group; for
	 * example, one entry of type TYPE_CAMERA_GROUP gives false, while any two entries give true.
	 * The result drives whether refresh is enabled.
	 */
	private boolean hasManageableDevices(DeviceInfoList deviceList){
		if ( deviceList.getCount() < 1 )
			return false;

		if ( deviceList.getCount() == 1 ) {
			OldDeviceInfo dev = deviceList.getDevice(0);
			if ( dev.Type == Config.TYPE_CAMERA_GROUP)
				return false;
		}

		return true;
	}

	/**
	 * Runs after a portal reply or a session broadcast. It hides the loading view, shows the
	 * portal section only when the wrapper holds devices, and displays the whole datalist rather
	 * than only root devices.
	 */
	private void reloadDevices() {
		viewModel.setLoadingVisibilityDelayed(false);
		
		if ( portalWrapper.getDeviceList().isEmpty() )
			viewModel.portalListVisibility.set(View.GONE);
		else
			viewModel.portalListVisibility.set(View.VISIBLE);

		DeviceInfoList deviceList = DeviceInfoList.load(this, deviceListName);

		List<DeviceInfo> devices = new ArrayList<>();
		for(DeviceInfo d: deviceList.datalist)
			devices.add(d);

		updateDeviceList(devices);

		viewModel.hasUpdates = false;
		// Clearing these means a later finishWithResult reports no reload unless another action
		// sets needReload again.
		needReload = false;	
	}

	/**
	 * Sets the device count hint, the title, the refresh state and the adapter contents from the
	 * given list.
	 */
	private void updateDeviceList(List<DeviceInfo> devices) {
		int iOrgDevcnt = devices.size();

		//update the device count:
		int iLayoutCnt = 0;
		if ( bPortalDeviceList ) {
			iLayoutCnt = iViewerLayoutEditor.countLayouts(DeviceListActivity2.this, Config.mvaasCamerasKey + "@" + LoginActivity.getUserId(this), bPortalDeviceList);
		} else {
			iLayoutCnt = iViewerLayoutEditor.countLayouts(DeviceListActivity2.this, Config.camerasGroupName, bPortalDeviceList);
		}
		// Each layout past the first counts as one more device, and the local list then subtracts
		// one entry. Example: 3 devices and 2 layouts in a local list give 3 + 1 - 1 = 3, shown as
		// "3 Devices"; a portal list with no layouts shows just the device count.
		if ( iLayoutCnt > 0 ) {
			iOrgDevcnt += (iLayoutCnt - 1);
		}

		if ( !bPortalDeviceList ) {
			iOrgDevcnt--;
		}

		// Counts of 1 or less use the singular form, so zero reads "0 Device".
		viewModel.hintText.set(String.format(iOrgDevcnt > 1 ? "%d Devices" : "%d Device", iOrgDevcnt));

		DeviceInfo cur = devices.isEmpty() ? null : devices.get(0);
		// An empty list passes null, and updateTitle then leaves the title as it was.
		updateTitle(cur);

		DeviceInfoList deviceList = DeviceInfoList.load(this, deviceListName);
		boolean hasDevices = hasManageableDevices(deviceList);
		viewModel.refreshEnabled.set(hasDevices);

		adapter.setDeviceInfoList(deviceList);

		// In favorites mode the caller's list is replaced with the stored favorites, so the passed
		// list only shows in all-devices mode or while the container is hidden.
		if ( binding.listContainer.getVisibility() == View.VISIBLE && DeviceListActivity2ViewModel.myFavoritesSelected.get() ) {
			devices = new ArrayList<>();
			for(DeviceInfo d: deviceList.myFavoriteList) {
				devices.add(d);
			}
		} 
		adapter.setDevices(devices);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Clears the default-layout entry for each layout stored under uid; the layout file itself is
	 * removed separately with deleteLayoutFile.
	 */
	private void deleteLayouts(String uid) {
		LayoutInfoList layoutInfoList = iViewerLayoutEditor.reloadLayoutList(this, uid);
		List<LayoutInfo> layouts = layoutInfoList.getLayouts();
		for(LayoutInfo l: layouts) {
			iViewerLayoutEditor.removeDefaultLayout(this, l);
		}
	}

	/**
	 * The caller reads Reload to decide whether to rebuild its view; RESULT_OK is returned even
	 * when nothing changed.
	 */
	private void finishWithResult() {
		Bundle data = new Bundle();
		data.putBoolean("Reload", needReload);
		data.putInt("LayoutIndex", layoutIndex);

		Intent i = new Intent();
		i.putExtras(data);

		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Needs viewModel and deviceListName set first, because the adapter binds to the view model's
	 * editorVisibility and the favorites flag. The adapter must exist before updateDeviceList
	 * runs.
	 */
	private void setupRecyclerView() {
		DeviceInfoList deviceList = DeviceInfoList.load(this, deviceListName);
		List<DeviceInfo> devices = deviceList.getRootDevices();

		adapter = new DeviceListAdapter2(this, devices, deviceList, viewModel.editorVisibility, DeviceListActivity2ViewModel.myFavoritesSelected);

		updateDeviceList(devices);

		recyclerView = findViewById(R.id.device_list);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// Each view getter stores its position in selectedPosition and returns a part of the row
		// binding, or null when the holder is missing or not a DeviceListViewHolder. The favorite
		// icon acts as the delete button and the favorite button as the back view.
		touchListener = new SwipeRecyclerViewTouchListener(recyclerView, layoutDirection, adapter,new SwipeRecyclerViewTouchListener.SwipeCallback() {

			@Override
			public View getRefreshView(int position, RecyclerView.ViewHolder holder) {
				return null;
			}

			@Override
			public View getMenuView(int position, RecyclerView.ViewHolder holder) {
				View view = null;
				if ( holder != null ) {
					if ( holder instanceof DeviceListViewHolder) {
						selectedPosition = position;
						DeviceListViewHolder vh = (DeviceListViewHolder) holder;
						view = vh.getBinding().removeBtn;
					}
				}
				return view;
			}

			@Override
			public View getFrontView(int position,RecyclerView.ViewHolder holder) {
				View view = null;
				if ( holder != null ) {
					if ( holder instanceof DeviceListViewHolder) {
						selectedPosition = position;
						DeviceListViewHolder vh = (DeviceListViewHolder) holder;
						view = vh.getBinding().contentLayout;
					}
				}
				return view;
			}

			@Override
			public View getDeleteButton(int position, RecyclerView.ViewHolder holder) {
				View view = null;
				if ( holder != null ) {
					if ( holder instanceof DeviceListViewHolder) {
						selectedPosition = position;
						DeviceListViewHolder vh = (DeviceListViewHolder) holder;
						view = vh.getBinding().favoriteIcon;
					}
				}
				return view;
			}

			@Override
			public int getSwipeMode() {
				// Returns mode 0 in the same state where item clicks are ignored (device list gone
				// while favorites are selected), and mode 1 otherwise.
				boolean bDeviceListGone = (viewModel.deviceListVisibility.get() == View.GONE);
				boolean bInFavoriteMode = DeviceListActivity2ViewModel.myFavoritesSelected.get();
				if ( bDeviceListGone && bInFavoriteMode )
					return 0;

				return 1;
			}

			@Override
			public boolean isMenuOnly() {
				return DeviceListActivity2ViewModel.myFavoritesSelected.get();
			}

			@Override
			public View getBackView(int position, RecyclerView.ViewHolder holder) {
				View view = null;
				if ( holder != null ) {
					if ( holder instanceof DeviceListViewHolder) {
						selectedPosition = position;
						DeviceListViewHolder vh = (DeviceListViewHolder) holder;
						view = vh.getBinding().favoriteBtn;
					}
				}
				return view;
			}
		});

		// The same listener handles raw touches and also serves as the ItemTouchHelper callback.
		recyclerView.setOnTouchListener(touchListener);

		ItemTouchHelper touchHelper = new ItemTouchHelper(touchListener);
		touchHelper.attachToRecyclerView(recyclerView);

		// Ignored in the same hidden-list favorites state. Otherwise it selects the tapped device,
		// marks a reload and registers this phone's device name and Android ID with the device. A
		// device with no sub-station path finishes at once; one with a path opens LiveViewActivity
		// for result 10003.
		clickListener = new ItemClickListener(this, new ItemClickListener.ItemClickCallBack() {
			@Override
			public void onItemClick(View view, int position) {
				boolean bDeviceListGone = (viewModel.deviceListVisibility.get() == View.GONE);
				boolean bInFavoriteMode = DeviceListActivity2ViewModel.myFavoritesSelected.get();
				if ( bDeviceListGone && bInFavoriteMode )
					return;

				// Each row's view carries its DeviceInfo as a tag; the adapter is expected to set
				// it.
				DeviceInfo devInfo = (DeviceInfo) view.getTag();

				// set current device
				DeviceListAdapter2.setSelectedDevice(devInfo);
				adapter.notifyDataSetChanged();
				needReload = true;

				String deviceName = Settings.Global.getString(getContentResolver(), Settings.Global.DEVICE_NAME);
				String androidID = Settings.Secure.getString(DeviceListActivity2.this.getContentResolver(), Settings.Secure.ANDROID_ID);
				LiveViewActivity.sendDeviceToken(devInfo, "add", deviceName, androidID);

				// to check if devices has child station
				if (devInfo.SubStatonID == null || devInfo.SubStatonID.isEmpty()) {
					finishWithResult();
				} else {
					LiveViewActivity.exitApp = true;
					Bundle data = new Bundle();
					data.putSerializable("DeviceInfo", devInfo);
					data.putBoolean("Reload", needReload);
					data.putInt("LayoutIndex", layoutIndex);
					Intent intent = new Intent();
					intent.setClass(DeviceListActivity2.this, LiveViewActivity.class);
					intent.putExtras(data);
					startActivityForResult(intent, 10003);
				}
			}
		});

		recyclerView.addOnItemTouchListener(clickListener);

		// Swallowing every touch stops the list underneath from reacting while the overlay is
		// shown.
		binding.overlay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consume all touches on this view.
				return true;
			}
		});

        if ("iviewer2".toLowerCase().contains("cloud")) {
            viewModel.headerButtonVisibility.set(View.GONE);
        }
	}

	/**
	 * Only the portal list gets a handler; for a local list serviceHandler stays null, and
	 * onResume hands null to the wrapper. Messages come from portal wrapper calls made elsewhere
	 * in this class.
	 */
	private void createServiceHandler() {
		if ( bPortalDeviceList ) {
			serviceHandler = new Handler(){			
				public void handleMessage(Message msg) {
					// Message 9 snapshots the selected device by UID and requeries; it assumes the
					// adapter has a selected device.
					if ( msg.what == 9 ) {
						DeviceInfoList deviceList = DeviceInfoList.load(DeviceListActivity2.this, deviceListName);
						DeviceInfo currentDevice = DeviceListAdapter2.getSelectedDevice();
						selectedDevice = deviceList.findDevice(currentDevice.UID);

						portalWrapper.queryAllCameras(LoginActivity.getUserId(DeviceListActivity2.this));
					} else if ( msg.what == 0 ) {
						if ( viewModel.hasUpdates )
							return;

						if ( msg.arg1 == 0 && msg.obj != null) {
							if ( ((ArrayList<String>) msg.obj).size() > 0 ) {
								DeviceInfoList deviceList = DeviceInfoList.load(DeviceListActivity2.this, deviceListName);
								if ( selectedDevice != null ) {
									DeviceInfo currentDev = DeviceListAdapter2.getSelectedDevice();
									if (currentDev != null && !selectedDevice.UID.equals(currentDev.UID) ) {
										DeviceListAdapter2.setSelectedDevice(selectedDevice);
										needReload = true;
									}
								} else {
									DeviceInfo newDev = DeviceListAdapter2.getSelectedDevice();

									if (newDev != null) {
										needReload = true;
										selectedDevice = newDev;
									} else {

										if ( !deviceList.datalist.isEmpty() ) {
											DeviceListAdapter2.setSelectedDevice(deviceList.datalist.get(0));

											selectedDevice = DeviceListAdapter2.getSelectedDevice();
											needReload = true;
										}
									}
								}
							} else {							
								DeviceListAdapter2.setSelectedDevice(null);
							}
						}

						// After a requery from message 1004, it connects to the selected device
						// with its credentials, the session id and the portal's P2P servers; the
						// server array stays null when there are none.
						if ( isPortalLoginPending && selectedDevice != null ) {
							P2PServerInfo[] p2pInfo = null;
							List<P2PServerInfo> p2pServerList = ((PortalWrapper) portalWrapper).getP2PServers();
							if (p2pServerList != null && p2pServerList.size() > 0) {
								p2pInfo = new P2PServerInfo[p2pServerList.size()];
								p2pServerList.toArray(p2pInfo);
							}
							String sid = TelveliaUtil.getSessionId(DeviceListActivity2.this);
							mvaasAdapter.getP2pHelper().connect(selectedDevice.UID, selectedDevice.UserName, selectedDevice.UserPassword, sid, p2pInfo);
							needReload = true;
							isPortalLoginPending = false;
						} else {
							reloadDevices();					
						}					
					} else if ( msg.what == 3 ) {//delete
						DeviceInfo currentDevice = null;
						if ( msg.arg1 != 0 || msg.obj == null) {

							viewModel.showDialog(R.string.Failed_to_delete_device, portalWrapper.getMessage(DeviceListActivity2.this, msg.arg1), R.string.OK, 0, false);					
						} else {
							String id = (String) msg.obj;
							iViewerLayoutEditor.deleteLayoutFile(DeviceListActivity2.this, id);

							DeviceInfoList deviceList = DeviceInfoList.load(DeviceListActivity2.this, deviceListName);
							deviceList.datalist.remove(selectedIndex);

							DeviceInfoList.save(DeviceListActivity2.this, deviceList, deviceListName);

							refreshDeviceList();

							if ( DeviceListAdapter2.getSelectedDevice() != null ) 
								currentDevice = deviceList.findDevice(DeviceListAdapter2.getSelectedDevice().UID);

							if (currentDevice == null || !selectedDevice.UID.equals(currentDevice.UID)) {
								needReload = true;
							}
						}

						viewModel.setLoadingVisibilityDelayed(false);
					} else if ( msg.what == 6 ) {
						DeviceInfo currentDevice = null;

						if ( msg.arg1 != 0 || msg.obj == null) {
							viewModel.showDialog(R.string.Failed_to_delete_devices, portalWrapper.getMessage(DeviceListActivity2.this, msg.arg1), R.string.OK, 0, false);					
						} else {
							DeviceInfoList deviceList = DeviceInfoList.load(DeviceListActivity2.this, deviceListName);
							OldDeviceInfo newDevice = deviceList.getDevice(selectedIndex);
							ArrayList<String> cameras = new ArrayList<String>();
                            // collect the cameras of layouts not owned by the current user
                            LayoutInfoList layoutInfoList = iViewerLayoutEditor.loadLayoutList(DeviceListActivity2.this, newDevice.UID);
                            List<LayoutInfo> layouts = layoutInfoList.getLayouts();
                            int size = layouts.size();
                            for (int i = 0; i < size; i++) {
                                LayoutInfo layout = layouts.get(i);
                                if (layout != null && !layout.OwnerID.equalsIgnoreCase(LoginActivity.getUserId(DeviceListActivity2.this))) {
                                    cameras.add(layout.CameraID);
                                }
                            }

                            if (cameras.size() > 0) {
                                portalWrapper.undoShareCamera(cameras.toArray(new String[0]), new String[]{LoginActivity.getUserId(DeviceListActivity2.this)});
                            } else {
                                // no such cameras: remove the local layouts and the device
                                iViewerLayoutEditor.deleteLayoutFile(DeviceListActivity2.this, newDevice.UID);
                                mvaasAdapter.getP2pHelper().stop();
                                deviceList.datalist.remove(selectedIndex);
                                DeviceInfoList.save(DeviceListActivity2.this, deviceList, deviceListName);
                                refreshDeviceList();
                            }
	
							if ( DeviceListAdapter2.getSelectedDevice() != null ) {
								currentDevice = deviceList.findDevice(DeviceListAdapter2.getSelectedDevice().UID);
							}

							if ( currentDevice == null || !selectedDevice.UID.equals(currentDevice.UID) ) {							
								needReload = true;
							}
						}
						viewModel.setLoadingVisibilityDelayed(false);
					} else if ( msg.what == 12 ) {//delete one device
						DeviceInfo currentDevice = null;
						if ( msg.arg1 != 0 ) {
							viewModel.showDialog(R.string.Failed_to_delete_device, portalWrapper.getMessage(DeviceListActivity2.this, msg.arg1), R.string.OK, 0, false);					
						} else {
							DeviceInfoList deviceList = DeviceInfoList.load(DeviceListActivity2.this, deviceListName);
							OldDeviceInfo newDevice = deviceList.getDevice(selectedIndex);

							if ( newDevice.Type == Config.TYPE_CLOUD_CAMERAS ){
								iViewerLayoutEditor.deleteLayoutFile(DeviceListActivity2.this, newDevice.UID);
								mvaasAdapter.getP2pHelper().stop();
							}

							deviceList.datalist.remove(selectedIndex);
							DeviceInfoList.save(DeviceListActivity2.this, deviceList, deviceListName);

							refreshDeviceList();								

							if ( DeviceListAdapter2.getSelectedDevice() != null ) 
								currentDevice = deviceList.findDevice(DeviceListAdapter2.getSelectedDevice().UID);

							if ( currentDevice == null || !selectedDevice.UID.equals(currentDevice.UID) ) {							
								needReload = true;
							}
						}
						viewModel.setLoadingVisibilityDelayed(false);					
					} else if ( msg.what == 19 ) {
						// Message 19 opens the login screen, passing arg1 through.
						TelveliaUtil.openLoginActivity(DeviceListActivity2.this, msg.arg1);
					}
				}
			};

		}
	}

	/**
	 * Handles a confirmed delete. For a local list, favorites of the device and of its children go
	 * first. Groups and servers are removed locally and the selection is repaired. Cloud types
	 * only send a portal request and return, and the serviceHandler reply finishes the work at
	 * selectedIndex.
	 */
	private void handleDeviceAction(View view) {
		touchListener.closeOpenItem();

		DeviceInfoList deviceList = DeviceInfoList.load(this, deviceListName);

		View parent = (View)view.getParent();
		DeviceInfo dev = (DeviceInfo) parent.getTag();
		int index = deviceList.indexOf(dev.UID);

		if ( !bPortalDeviceList ) {
			deviceList.removeFavorite(dev.UID);
			deviceList.removeFavoritesByParent(dev.UID);
		}

		if ( dev.Type == Config.TYPE_FAVORITE) {
			// nothing to delete for this type
		} else if ( dev.Type == Config.TYPE_CAMERA_GROUP || dev.Type == Config.TYPE_SERVER ) {
			deleteLayouts(dev.UID);
			iViewerLayoutEditor.deleteLayoutFile(this, dev.UID);

			deviceList.datalist.remove(index);
			if ( dev.Type == Config.TYPE_SERVER ) {
				deviceList.removeDeviceTree(this, dev);
				if ( dev.sProtocol != null ) {
					P2PConnectionManager.getInstance(this).disconnect(dev.UID);					
				}
			} 

			DeviceInfoList.save(this, deviceList, deviceListName);
			DeviceInfo currentDevice = DeviceListAdapter2.getSelectedDevice();
			List<DeviceInfo> devices = deviceList.getRootDevices();

			// If the selected device was just deleted, selection moves to the first remaining root
			// device, or to null when none remain.
			if ( currentDevice != null && deviceList.indexOf(currentDevice.UID) == -1 ) {					
				currentDevice = devices.isEmpty() ? null : devices.get(0);
				DeviceListAdapter2.setSelectedDevice(currentDevice);
			}

			// With no root devices left but favorites present, the first favorite becomes the
			// selection.
			if ( devices.isEmpty() && !deviceList.myFavoriteList.isEmpty() ) {
				DeviceInfo newCurrentDevice = deviceList.myFavoriteList.get(0);
				DeviceListAdapter2.setSelectedDevice(newCurrentDevice);
			}

			updateDeviceList(devices);
			LiveViewActivity.sendDeviceToken(dev, "delete", "", "");
		} else if ( dev.Type == Config.TYPE_CLOUD_CAMERAS ) {

			selectedIndex = index;
			viewModel.setLoadingVisibilityDelayed(true);
			DeviceInfo currentDev = DeviceListAdapter2.getSelectedDevice();
			if ( currentDev != null ) {
				selectedDevice = deviceList.findDevice(currentDev.UID);
			}
			ArrayList<String> groupOwnerCameras = new ArrayList<String>();
			ArrayList<String> cameras = new ArrayList<String>();
			LayoutInfoList layoutInfoList = iViewerLayoutEditor.loadLayoutList(DeviceListActivity2.this, dev.UID);
			List<LayoutInfo> layouts = layoutInfoList.getLayouts();
			int size = layouts.size();
			for (int i = 0; i < size; i++) {
				LayoutInfo layout = layouts.get(i);
				if (layout == null) continue;
				
				// Ownership is compared with the logged-in user id, ignoring case.
				boolean created = layout.OwnerID.equalsIgnoreCase(LoginActivity.getUserId(DeviceListActivity2.this));

				if ( created )
					groupOwnerCameras.add(layout.CameraID);
				else
					cameras.add(layout.CameraID);
			}

			// Owned cameras are removed first; shared cameras are only unshared when the device
			// has no owned ones.
			if ( groupOwnerCameras.size() > 0 ) {
				portalWrapper.removeCameras(LoginActivity.getUserId(DeviceListActivity2.this), groupOwnerCameras);
			} else if ( cameras.size() > 0 ) {
				portalWrapper.undoShareCamera(cameras.toArray(new String[0]), new String[]{LoginActivity.getUserId(DeviceListActivity2.this)});
			}
			return;

		} else if ( dev.Type == Config.TYPE_CLOUD_SERVER ) {
			selectedIndex = index;
			viewModel.setLoadingVisibilityDelayed(true);
			DeviceInfo currentDev = DeviceListAdapter2.getSelectedDevice();
			if ( currentDev != null ) {
				selectedDevice = deviceList.findDevice(currentDev.UID);
			}

			// The owner deletes the server from the portal; anyone else only drops their share of
			// it.
			if ( dev.OwnerID.equalsIgnoreCase(LoginActivity.getUserId(DeviceListActivity2.this)) )
				portalWrapper.removeCamera(LoginActivity.getUserId(this), dev.UID);
			else
				portalWrapper.undoShareCamera(new String[]{dev.UID}, new String[]{LoginActivity.getUserId(DeviceListActivity2.this)});
			return;
		}
		// Reached for favorite, camera-group and server types; a favorite still flags a reload,
		// even though nothing is deleted for it.
		needReload = true;
	 }

	/**
	 * A device with no sub-station path gets the default title with the header button and search
	 * bar. Otherwise the title is the name of the last parent in its path, and both are hidden.
	 * Null leaves everything unchanged.
	 */
	public void updateTitle(DeviceInfo device) {
		if ( device == null )
			return;

		if ( device.SubStatonID == null ||  device.SubStatonID.isEmpty() ) {
			viewModel.toolbarTitle.set(getString(R.string.Device_list));
			viewModel.headerButtonVisibility.set(View.VISIBLE);
			viewModel.searchBarVisibility.set(View.VISIBLE);
			return;
		} 

		DeviceInfo.ParentInfo parent = device.SubStatonID.getLast();
		viewModel.toolbarTitle.set(parent.Name);		
		viewModel.headerButtonVisibility.set(View.GONE);
		viewModel.searchBarVisibility.set(View.GONE);			
	}

	/**
	 * Only RESULT_OK is handled. 10001 refreshes and finishes when the child reports ItemClicked.
	 * 10002 requeries the portal. 10003 rebuilds the current station's sub-stations, unless
	 * favorites mode is on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		if ( resultCode == RESULT_OK ) {
			 if ( requestCode == 10001 || requestCode == 10002 ) {
				if ( requestCode == 10001 ) {
					refreshDeviceList();

					if ( data != null ) {
						boolean isItemClicked = data.getBooleanExtra("ItemClicked", false);
						if ( isItemClicked ) {
							needReload = true;
							finishWithResult();
						}
					}
				} else if ( requestCode == 10002 ) {
					viewModel.setLoadingVisibilityDelayed(true);
					portalWrapper.queryAllCameras(LoginActivity.getUserId(DeviceListActivity2.this));
				}
			 } else if ( requestCode == 10003 ) {
				DeviceInfoList deviceList = DeviceInfoList.load(this, deviceListName);
				boolean bFavoriteMode = DeviceListActivity2ViewModel.myFavoritesSelected.get();
				if ( !bFavoriteMode ) {
					List<DeviceInfo> devices = deviceList.getSubStations(currentStation);
					updateDeviceList(devices);
				}
			}
		}
	}	

	/**
	 * Shows a confirmation dialog and passes the tapped view to the view model along with it.
	 */
	public  void onClickDelete(View view) {
		viewModel.showDialog(0, getString(R.string.The_devices_will_be_deleted_permanently_Are_you_sure_you_want_to_delete), R.string.DELETE, view, true);
	}

	/**
	 * Uses the adapter's current list at selectedPosition, so a swipe callback must have recorded
	 * that row first.
	 */
	public void onClickFavorite(View v) {
		DeviceInfoList deviceList = DeviceInfoList.load(DeviceListActivity2.this, deviceListName);		
		deviceList.addFavorite((DeviceInfo) adapter.getDevices().get(selectedPosition));
		DeviceInfoList.save(this, deviceList, deviceListName);
		touchListener.closeOpenItem();
	}

	/**
	 * A favorite-type row only has its layouts cleared. Other rows are removed from myFavoriteList
	 * at selectedPosition, which matches only while the favorites list is what the adapter shows.
	 */
	public void onClickRemove(View v) {		
		DeviceInfoList deviceList = DeviceInfoList.load(DeviceListActivity2.this, deviceListName);
		View parent = (View)v.getParent();
		DeviceInfo dev = (DeviceInfo) parent.getTag();
		if ( dev.Type == Config.TYPE_FAVORITE ) {
			iViewerLayoutEditor.clearLayouts(this, dev.UID);
			adapter.notifyDataSetChanged();
		} else {
			deviceList.myFavoriteList.remove(selectedPosition);
			DeviceInfoList.save(this, deviceList, deviceListName);
			refreshDeviceList();
		}
		touchListener.closeOpenItem();						
		needReload = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout direction is read before the swipe listener is built in setupRecyclerView.
		layoutDirection = getApplicationContext().getResources().getConfiguration().getLayoutDirection();
		binding = DataBindingUtil.setContentView(this, R.layout.device_list_activity_2);

        deviceListName = getIntent().getStringExtra("DeviceListName");


		// The portal list is recognised by a key built from the portal prefix and the logged-in
		// user id, compared without case.
		if ( deviceListName.equalsIgnoreCase(Config.mvaasDeviceKey + "@" + LoginActivity.getUserId(this)) ) {
			bPortalDeviceList = true;
		} else {
			bPortalDeviceList = false;
		}

		// The listener switches edit mode. Entering it blocks the header controls; leaving it
		// restores them and writes the adapter's order back into myFavoriteList slot by slot,
		// which saves any reordering.
		viewModel = new DeviceListActivity2ViewModel(this, deviceListName, uiHandler, bPortalDeviceList, new DeviceListActivity2ViewModel.listener() {
			@Override
			public void setDoneVisibility(int vis) {
				binding.allRadio.setClickable(true);
				binding.headerButton.setClickable(true);
				binding.actionButton.setClickable(true);

				viewModel.editorVisibility.set(View.GONE);

				DeviceInfoList deviceList = DeviceInfoList.load(DeviceListActivity2.this, deviceListName);
				List<DeviceInfo> devices = adapter.getDevices();
				int size = devices.size();
				for(int i = 0; i < size; i++) {
					deviceList.myFavoriteList.set(i, devices.get(i));
				}
				DeviceInfoList.save(DeviceListActivity2.this, deviceList, deviceListName);
			}

			@Override
			public void setEditorVisibility(int vis) {
				binding.allRadio.setClickable(false);
				binding.headerButton.setClickable(false);
				binding.actionButton.setClickable(false);

				viewModel.editorVisibility.set(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		});

		binding.setViewModel(viewModel);

		if ( bPortalDeviceList ) {
			viewModel.searchBarVisibility.set(View.GONE);								
		}

		mvaasAdapter = MVaaSAdapter.getInstance(this);
		portalWrapper = mvaasAdapter.getPortal();

		setupRecyclerView();

		DeviceInfoList deviceList = DeviceInfoList.load(this, deviceListName);

		// Snapshots the current selection so later portal replies can tell whether it changed.
		DeviceInfo currentDevice = DeviceListAdapter2.getSelectedDevice();
		if ( currentDevice != null ) {
			selectedDevice = deviceList.findDevice(currentDevice.UID);
		}	

		if ( bPortalDeviceList ) {
			viewModel.setLoadingVisibilityDelayed(true);
			portalWrapper.queryAllCameras(LoginActivity.getUserId(DeviceListActivity2.this));
		}	
		createServiceHandler();

		int favoritesCnt = deviceList.myFavoriteList.size();
		LayoutInfoList layoutInfoList = iViewerLayoutEditor.loadLayoutList(this, Config.favoriteGroupName);

		// The tab picked earlier is kept through the view model's static flags. With neither flag
		// set, all devices open when there is exactly one favorite and no favorite-group layouts
		// (count 1 with 0 layouts); otherwise favorites open.
		if ( DeviceListActivity2ViewModel.myFavoritesSelected.get() || DeviceListActivity2ViewModel.allDevicesSelected.get()) {
			if ( DeviceListActivity2ViewModel.myFavoritesSelected.get() ) {
				viewModel.onMyFavoritesClick.onClick(binding.listRadio);
			} else if(DeviceListActivity2ViewModel.allDevicesSelected.get()) {
				viewModel.onAllDevicesClick.onClick(binding.allRadio);
			}
		} else {
			if ( favoritesCnt == 1 && layoutInfoList.getLayoutCount() == 0 )
				viewModel.onAllDevicesClick.onClick(binding.allRadio);
			else
				viewModel.onMyFavoritesClick.onClick(binding.listRadio);
		}
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			if ( viewModel.getDeviceListStack().isEmpty() )
				finishWithResult();
			else {

				List<DeviceInfo> devices = (List<DeviceInfo>) viewModel.getDeviceListStack().pop();
				updateDeviceList(devices);
			}

			viewModel.updateEmptyVisibility();
			touchListener.closeOpenItem();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 

	/**
	 * Saves the shown list for back navigation; the tapped icon's grandparent view carries the
	 * station's DeviceInfo tag.
	 */
	public void onNextStationClick(View view) {		
		List<DeviceInfo> devices = adapter.getDevices();
		viewModel.getDeviceListStack().push(devices);

		View parent = (View) view.getParent().getParent();
		currentStation = (DeviceInfo) parent.getTag();

		updateDeviceList(DeviceInfoList.load(this, deviceListName).getSubStations(currentStation));
		viewModel.updateEmptyVisibility();
	}

	/**
	 * Detaching the handler stops portal replies from reaching a paused screen; the receiver is
	 * unregistered under the same flag that onResume uses to register it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		portalWrapper.setHandler(null);
		if ( bPortalDeviceList )
			LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		portalWrapper.setHandler(serviceHandler);

		if ( bPortalDeviceList )
			LocalBroadcastManager.getInstance(this).registerReceiver(sessionReceiver, new IntentFilter("session.update.notification"));
	}	

	/**
	 * Reloads whenever a session update is broadcast locally, which happens only while the
	 * activity is resumed.
	 */
	private BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {		
			// reload
			reloadDevices();
		}
	};

	/**
	 * Toggles item clicks, swipe touches, the action button and the next-station icon of each
	 * bound row; rows without a bound holder are skipped and take the clickable state from their
	 * next bind.
	 */
	public void setListEnabled(boolean enabled) {
		if ( enabled ) {
			recyclerView.addOnItemTouchListener(clickListener);
			recyclerView.setOnTouchListener(touchListener);
			recyclerView.setEnabled(true);
			for(int i=0; i<recyclerView.getAdapter().getItemCount();i++){
				RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
				if ( holder != null ) {
					holder.itemView.findViewById(R.id.next_station_icon).setClickable(true);
				}
			}
			binding.actionButton.setClickable(true);
		} else {
			recyclerView.removeOnItemTouchListener(clickListener);
			recyclerView.setOnTouchListener(null);
			recyclerView.setEnabled(false);
			for(int i=0; i<recyclerView.getAdapter().getItemCount();i++){
				RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
				if ( holder != null ) {
					holder.itemView.findViewById(R.id.next_station_icon).setClickable(false);
				}
			}
			binding.actionButton.setClickable(false);
		}
	}	

}
