/*
 * Holds no state. On every show it hands the sizing to the activity's updateDialogLayout, so
 * reopening the dialog sizes it again.
 */
package telvelia.ivewer.app.devicelist;

import android.content.DialogInterface;

/**
 * Sizes the share dialog for the current orientation when it shows.
 */
public class DialogShowListener implements DialogInterface.OnShowListener {
	private final DeviceListActivity activity;

	public DialogShowListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		activity.updateDialogLayout();
	}
}
