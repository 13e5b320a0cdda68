/*
 * One listener serves every clickable view on the sign-up screen. It finds the clicked view by
 * comparing identity against the activity's fields, and a view that matches none is ignored.
 */
package telvelia.mvaas.app;

import android.view.View;

/**
 * The clicks of the sign-up screen: the sign-up button submits, the privacy link opens the
 * policy dialog and its OK closes it, a tap on the warning hides it and a tap on the result
 * message closes it.
 */
class SignUpClickListener implements View.OnClickListener {
	private final SignUpActivity activity;

	SignUpClickListener(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.signupButton) {
			activity.onSubmit();
		} else if (v == activity.privacyPolicy) {
			activity.privacyDialog.show();
		} else if (v == activity.privacyOkButton) {
			activity.privacyDialog.dismiss();
		} else if (v == activity.warningLayout) {
			// A fresh reset object is made on each tap, so it can never be one that a submit has
			// cancelled.
			new SignUpWarningReset(activity).run();
		} else if (v == activity.messageLayout) {
			new SignUpMessageCloser(activity).run();
		}
	}
}
