/*
 * Adapts a list of DeviceInfo to a RecyclerView. On each bind it builds a fresh item model through
 * DeviceListItem2ViewModel and draws it with DeviceListViewHolder. The two observables from the
 * constructor go unchanged into every item model, so all rows share them. Drag moves reorder the
 * backing list in place.
 */
package telvelia.ivewer.app.devicelist;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;

public class DeviceListAdapter2 extends RecyclerView.Adapter implements DeviceListActivity2.ItemTouchHelperAdapter{

	private Activity activity;
	private List<DeviceInfo> devices;
	/**
	 * Static, so one selection is shared by every adapter; buildItemModel reads it to mark the
	 * selected row and its server.
	 */
	private static DeviceInfo selectedDevice;
	private DeviceInfoList deviceInfoList;
	ObservableInt menuVisibility;
	ObservableBoolean editingEnabled;


	public DeviceListAdapter2(Activity activity, List<DeviceInfo> devices, DeviceInfoList deviceInfoList, ObservableInt menuVisibility, ObservableBoolean editingEnabled){
		this.activity = activity;
		this.devices = devices;
		this.deviceInfoList = deviceInfoList;
		this.menuVisibility = menuVisibility;
		this.editingEnabled = editingEnabled;
	}

	public static DeviceInfo getSelectedDevice() {
		return selectedDevice;
	}

	public static void setSelectedDevice(DeviceInfo selectedDevice) {
		DeviceListAdapter2.selectedDevice = selectedDevice;
	}


	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Swaps just the two positions instead of shifting the items between them, and changes the
		// list the caller handed in.
		Collections.swap(devices, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);

	}


	public List<DeviceInfo> getDevices() {
		return devices;
	}

	public void setDevices(List<DeviceInfo> devices) {
		// Replaces the list without notifying, so rows change only once the caller notifies the
		// adapter.
		this.devices = devices;
	}

	public void setDeviceInfoList(DeviceInfoList mainDeviceList) {
		deviceInfoList = mainDeviceList;
	}

	@Override
	public int getItemCount(){
		return devices.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
		DeviceInfo device = devices.get(position);
		// A new model is built on every bind, so the selection and the shared observables are read
		// again each time. The cast below holds because onCreateViewHolder only makes
		// DeviceListViewHolder.
		DeviceListItem2Model deviceListItem2Model = DeviceListItem2ViewModel.buildItemModel(this.activity, device, deviceInfoList, menuVisibility, editingEnabled);
		((DeviceListViewHolder)holder).bind(deviceListItem2Model);
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
		return DeviceListViewHolder.create(activity.getLayoutInflater(), parent);
	}
}
