/*
 * Only gaining focus acts. A new reset is made each time, so no earlier cancel applies to it.
 */
package telvelia.mvaas.app;

import android.view.View;

/**
 * Focusing a field clears the warning shown for it.
 */
class SignUpEditFocusListener implements View.OnFocusChangeListener {
	private final SignUpActivity activity;

	SignUpEditFocusListener(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			new SignUpWarningReset(activity).run();
		}
	}
}
