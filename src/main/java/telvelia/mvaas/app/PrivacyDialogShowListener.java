/*
 * Calls SignUpActivity.updateLayout each time the privacy dialog appears, once the dialog's views
 * exist.
 */
package telvelia.mvaas.app;

import android.content.DialogInterface;

/**
 * Lays the sign-up privacy dialog out for the current orientation when it shows.
 */
class PrivacyDialogShowListener implements DialogInterface.OnShowListener {
	private final SignUpActivity activity;

	PrivacyDialogShowListener(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		activity.updateLayout();
	}
}
