/*
 * A cancellable one-shot action. cancel only sets a flag, so it has an effect only before run
 * executes; after cancel, run changes nothing.
 */
package telvelia.mvaas.app;

import android.view.View;

import telvelia.iviewer2.app.R;

/**
 * Hides the e-mail warning and gives the field its normal border back, unless cancelled by a
 * newer submit.
 */
class ForgetPasswdWarningReset implements Runnable {
	private final ForgetPasswdActivity activity;
	/**
	 * Never cleared, so a cancelled instance stays inert; a later reset needs a new instance.
	 */
	private boolean cancelled;

	ForgetPasswdWarningReset(ForgetPasswdActivity activity) {
		this.activity = activity;
	}

	void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		if (!cancelled) {
			activity.warningLayout.setVisibility(View.GONE);
			// The tag goes back to 0 together with the normal border.
			activity.mailEdit.setTag(Integer.valueOf(0));
			activity.mailEdit.setBackgroundResource(R.drawable.edittext_white_normal);
		}
	}
}
