/*
 * One listener serves two views. It tells them apart by identity with activity.messageLayout, and
 * treats every other view as the submit button.
 */
package telvelia.mvaas.app;

import android.view.View;

/**
 * The reset button submits; a tap on the result message closes it.
 */
class ForgetPasswdClickListener implements View.OnClickListener {
	private final ForgetPasswdActivity activity;

	ForgetPasswdClickListener(ForgetPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.messageLayout) {
			new ForgetPasswdMessageCloser(activity).run();
		} else {
			activity.submit();
		}
	}
}
