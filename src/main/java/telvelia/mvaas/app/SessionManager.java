/*
 * Forwards the portal's replies to whichever update handler the list registered last, and carries
 * no device data itself.
 */
package telvelia.mvaas.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The cloud account's session as the old device tree list uses it: loadAccount asks the portal for
 * the account's devices, and once the portal has answered (what 0) the update handler gets an empty
 * message 0, upon which the list reads the stored device list.
 */
public class SessionManager {
	private final Context context;
	private Handler updateHandler;

	SessionManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setUpdateHandler(Handler handler) {
		this.updateHandler = handler;
	}

	public void loadAccount(String account) {
		IPortalWrapper portal = MVaaSAdapter.getInstance(context).getPortal();
		// The main-thread handler is installed on the portal before the query is sent, so the
		// reply cannot arrive with nothing listening.
		portal.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Messages other than what 0 are dropped, and so are replies that arrive before
				// setUpdateHandler; the forwarded message carries no data.
				if (msg.what == 0 && updateHandler != null)
					updateHandler.sendEmptyMessage(0);
			}
		});
		portal.queryAllCameras(account);
	}
}
