/*
 * Turns posts from other threads into activity calls on the main thread. Messages with any other
 * what value are ignored.
 */
package telvelia.ivewer.app.devicelist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the account session's updates for the old tree list: ACCOUNT_LOADED once the account's
 * device list is stored (the tree is built and the controls come back), DEVICE_REMOVED with the
 * removed row's position in arg1 (the selection follows and the count is updated).
 */
public class UpdateHandler extends Handler {
	public static final int ACCOUNT_LOADED = 0;
	public static final int DEVICE_REMOVED = 1;

	private final DeviceListActivity activity;

	public UpdateHandler(DeviceListActivity activity) {
		// Bound to the main looper explicitly, so the handler may be created on any thread and its
		// messages still run on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ACCOUNT_LOADED) {
			activity.setLoading(false);
			activity.initTree();
		} else if (msg.what == DEVICE_REMOVED) {
			// arg1 must carry the removed row's position. The selection is adjusted before the
			// count is recomputed.
			activity.adjustSelection(msg.arg1);
			activity.updateDeviceCount();
		}
	}
}
