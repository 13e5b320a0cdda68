/*
 * Holds no state; each run acts on the message's current visibility.
 */
package telvelia.mvaas.app;

import android.view.View;

/**
 * Closes the reset result message; after a success the screen returns the e-mail.
 */
class ForgetPasswdMessageCloser implements Runnable {
	private final ForgetPasswdActivity activity;

	ForgetPasswdMessageCloser(ForgetPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Because of this check, a second run does nothing, so onMessageClosed fires once for each
		// shown message.
		if (activity.messageLayout.getVisibility() == View.VISIBLE) {
			activity.messageLayout.setVisibility(View.GONE);
			activity.onMessageClosed();
		}
	}
}
