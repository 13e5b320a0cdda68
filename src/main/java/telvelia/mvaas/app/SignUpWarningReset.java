/*
 * Each reset is a one-off object. Its flag is set only through cancel, and once set, run does
 * nothing.
 */
package telvelia.mvaas.app;

import android.view.View;
import android.widget.EditText;

import telvelia.iviewer2.app.R;

/**
 * Hides the sign-up warning and gives every field marked invalid (tag -1) its normal border
 * back, unless cancelled by a newer submit.
 */
class SignUpWarningReset implements Runnable {
	private final SignUpActivity activity;
	private boolean cancelled;

	SignUpWarningReset(SignUpActivity activity) {
		this.activity = activity;
	}

	void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		activity.warningLayout.setVisibility(View.GONE);
		for (EditText edit : new EditText[]{activity.mailEdit, activity.passwordEdit, activity.confirmPasswordEdit}) {
			// Each field's tag must already hold an Integer. A tag of -1 is switched back to 0 and
			// gets the normal border; any other value is left alone.
			if ((Integer) edit.getTag() == -1) {
				edit.setTag(Integer.valueOf(0));
				edit.setBackgroundResource(R.drawable.edittext_white_normal);
			}
		}
	}
}
