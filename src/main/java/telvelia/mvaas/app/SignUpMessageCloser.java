/*
 * Closing the message calls onDone once; the visibility check makes any later run do nothing.
 */
package telvelia.mvaas.app;

import android.view.View;

/**
 * Closes the sign-up result message; after a success the screen returns the account.
 */
class SignUpMessageCloser implements Runnable {
	private final SignUpActivity activity;

	SignUpMessageCloser(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.messageLayout.getVisibility() == View.VISIBLE) {
			activity.messageLayout.setVisibility(View.GONE);
			activity.onDone();
		}
	}
}
