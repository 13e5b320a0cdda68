/*
 * Creates a new reset for each tap; that instance is never cancelled, so the warning is always
 * hidden.
 */
package telvelia.mvaas.app;

import android.view.View;

/**
 * A tap on the warning hides it.
 */
class ForgetPasswdWarningClickListener implements View.OnClickListener {
	private final ForgetPasswdActivity activity;

	ForgetPasswdWarningClickListener(ForgetPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ForgetPasswdWarningReset(activity).run();
	}
}
