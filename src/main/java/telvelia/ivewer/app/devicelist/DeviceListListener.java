/*
 * One instance serves every expand mark in the tree, because each row's identity travels in the
 * clicked view's tag rather than in the listener.
 */
package telvelia.ivewer.app.devicelist;

import android.view.View;

/**
 * Clicks on a tree row's expand mark: opens or closes the device's sub-stations (the mark's tag is
 * the row's node id) and updates the device count.
 */
public class DeviceListListener implements View.OnClickListener {
	private final DeviceListActivity activity;

	public DeviceListListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The count is updated only after the adapter has toggled the node and refilled its rows.
		activity.adapter.handleItemClick(view, view.getTag());
		activity.updateDeviceCount();
	}
}
